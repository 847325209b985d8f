/*
 * Robolectric tests of FavouriteActivity. setUp resets the app, starts a TransitServer on the
 * system clock and installs the timetable through DBService. It then saves stops 101 and 103 and
 * stations 502 and 501, waiting after each save, and opens the activity with its stop list laid
 * out. The list's ItemTouchHelper callback is pulled out by reflection so tests can call onSwiped
 * and onMove directly instead of simulating gestures. savedOrder reads the stored stops sorted by
 * their order field, so each test can compare what is saved with what the list shows.
 */
package it.solnolia.webus.favourites;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.settings.SettingsScreenTest;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.FavouriteActivity;
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop;
import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.database.room.extra.favourite.FavouriteTrainStopsUtilsKt;
import it.solnolia.webus.services.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites manager lists the favourite stops, reorders them by drag and removes them by swipe with undo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavouritesManagerTest {
    private TransitServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private FavouriteActivity activity;
    private RecyclerView list;
    private ItemTouchHelper.Callback touch;

    @Before
    public void start() throws Exception {
        SettingsScreenTest.freshApp();
        // The system clock is used because these tests never move time.
        server = Screens.server(Clock.systemDefaultZone());
        installTimetable();
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(app, 101, 1);
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(app, 103, 2);
        // Saves finish in the background, so both must be readable before the activity opens.
        waitFor(() -> FavouriteBusStopsUtilsKt.getAllFavouriteBusStops(app).size() == 2);
        // Stations in an order other than their ids'.
        FavouriteTrainStopsUtilsKt.addTrainStopToFavourite(app, 502, null);
        waitFor(() -> FavouriteTrainStopsUtilsKt.getAllFavouriteTrainStops(app).size() == 1);
        FavouriteTrainStopsUtilsKt.addTrainStopToFavourite(app, 501, null);
        waitFor(() -> FavouriteTrainStopsUtilsKt.getAllFavouriteTrainStops(app).size() == 2);
        activity = Robolectric.buildActivity(FavouriteActivity.class, new Intent(app, FavouriteActivity.class)).setup().get();
        list = activity.findViewById(R.id.favourite_stops_recyclerView);
        waitFor(() -> activity.favouriteStopsAdapter.getItems().size() == 2);
        list.measure(0, 0);
        // A 320×470 layout creates holders for positions 0 and 1, which swipe and move need.
        list.layout(0, 0, 320, 470);
        // Reads ItemTouchHelper's private mCallback from the list's last item decoration, which
        // must be the attached ItemTouchHelper for the cast to hold.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        touch = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(list.getItemDecorationCount() - 1));
    }

    /** Installs the timetable database by the app's own download. */
    public static void installTimetable() throws InterruptedException {
        // Starts DBService with the download action, flags 0 and start id 1. It then waits until
        // the service stops itself, which marks the end of the install.
        ServiceController<DBService> download = Robolectric.buildService(DBService.class,
                new Intent(RuntimeEnvironment.getApplication(), DBService.class).setAction("it.solnolia.webus.DB_DOWNLOAD")).create().startCommand(0, 1);
        waitFor(() -> shadowOf(download.get()).isStoppedBySelf());
    }

    @After
    public void stop() {
        // System properties live for the whole JVM, so the property is cleared here to keep later
        // tests from seeing it.
        System.clearProperty("webus.apiBaseUrl");
        server.stop();
    }

    private List<Integer> savedOrder() {
        List<FavouriteBusStop> saved = new ArrayList<>(FavouriteBusStopsUtilsKt.getAllFavouriteBusStops(app));
        // Sorting by getOrder gives the saved order, not the order in which the database returns
        // rows.
        saved.sort(Comparator.comparingInt(FavouriteBusStop::getOrder));
        List<Integer> ids = new ArrayList<>();
        for (FavouriteBusStop f : saved) ids.add(f.getStopId());
        return ids;
    }

    @Test
    public void swipeRemovesAndUndoRestores() throws Exception {
        // Either stop may be shown first, so the stop that remains is worked out from the swiped
        // id, for example 101 swiped leaves [103].
        int swiped = activity.favouriteStopsAdapter.getItems().get(0).getId();
        touch.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        waitFor(() -> activity.favouriteStopsAdapter.getItems().size() == 1);
        assertEquals(List.of(swiped == 101 ? 103 : 101), savedOrder());
        Button undo = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        // The row comes back in the list, as in the database.
        waitFor(() -> activity.favouriteStopsAdapter.getItems().size() == 2);
        // After undo both stops are saved again in their original order 1 and 2, and the restored
        // row is back at position 0.
        assertEquals(List.of(101, 103), savedOrder());
        assertEquals(swiped, activity.favouriteStopsAdapter.getItems().get(0).getId());
    }

    /** The stations card sits below the stops card, its stations in their saved order. */
    @Test
    public void stationsBelowTheStopsInTheirOrder() throws Exception {
        waitFor(() -> activity.favouriteStationsAdapter.getItems().size() == 2);
        assertEquals(502, activity.favouriteStationsAdapter.getItems().get(0).getId());
        int[] stops = new int[2];
        int[] stations = new int[2];
        activity.findViewById(R.id.favourite_stops_cardView).getLocationInWindow(stops);
        activity.findViewById(R.id.favourite_stations_cardView).getLocationInWindow(stations);
        // The stations card's top must lie at or below the stops card's bottom, measured in window
        // coordinates.
        assertTrue(stations[1] >= stops[1] + activity.findViewById(R.id.favourite_stops_cardView).getHeight());
    }

    /** A drag saves the list's new order. */
    @Test
    public void favouriteOrderAfterAMove() throws Exception {
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // onMove followed by onMoved stands in for a finished drag of row 0 onto row 1.
        touch.onMove(list, first, second);
        touch.onMoved(list, first, 0, second, 1, 0, 0);
        // Right after the move the stored order is still 101, 103, so the new order is saved
        // asynchronously. The wait below lets 103, 101 be written.
        assertEquals(List.of(101, 103), savedOrder());
        waitFor(() -> savedOrder().equals(List.of(103, 101)));
        assertEquals(List.of(103, 101), savedOrder());
    }
}
