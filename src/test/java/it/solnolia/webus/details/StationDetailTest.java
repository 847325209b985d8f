/*
 * Robolectric tests that drive StationDetailActivity against a TransitServer on a clock each test
 * can move, with the timetable installed before every test. Each test opens the screen through
 * open, which records the activity for tearDown and blocks until the adapter has rows. trains
 * turns the adapter's items into train ids for comparison. The tests cover the rows and their
 * delay labels, timed refresh, a failed request, the favourite toggle with undo, the history entry
 * and the result handed back to the caller.
 */
package it.solnolia.webus.details;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.activity.ui.StationDetailActivity;
import it.solnolia.webus.database.room.extra.favourite.FavouriteTrainStopsUtilsKt;
import it.solnolia.webus.network.response.train.TrainPassage;
import it.solnolia.webus.util.PreferenceKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station screen, opened from the Train tab's list or with the intent that it builds, on the stand-in's data at 07:55. */
@RunWith(RobolectricTestRunner.class)
public class StationDetailTest {

    /**
     * The server is built from this clock in setUp, so setting now before a refresh changes the
     * passages the screen receives, as 08:15 does in the refresh test.
     */
    private final Screens.MovableClock clock = new Screens.MovableClock(Screens.at(7, 55));
    private TransitServer server;
    /**
     * Assigned by open and by the failed-request test so tearDown can reach the view model; it
     * stays null when a test fails before any activity starts.
     */
    private StationDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the timetable and before any activity; the failed-request test stops it
        // straight away so the first request fails.
        server = Screens.server(clock);
        Screens.installTimetable();
    }

    @After
    public void tearDown() {
        // The view model's refresh timer outlives the test otherwise.
        if (activity != null) activity.getStationDetailViewModel().cancelTimer();
        server.stop();
    }

    /**
     * The "stop_id" extra is the same key the screen puts in its result intent, as the last test
     * checks.
     */
    private StationDetailActivity open(int stationId) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class).putExtra("stop_id", stationId));
    }

    private StationDetailActivity open(Intent intent) throws Exception {
        // The chained assignment keeps the activity in the field for tearDown and in a local that
        // the wait lambda below captures.
        StationDetailActivity activity = this.activity = Screens.start(StationDetailActivity.class, intent);
        // Waiting for at least one row ensures that callers assert on a completed first load
        // rather than on an empty list.
        Screens.waitFor(() -> activity.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static List<String> trains(StationDetailActivity activity) {
        List<String> trains = new ArrayList<>();
        for (Object passage : activity.getAdapter().getItems()) {
            // Adapter items come back as plain Objects and are cast here, so an item of any other
            // type would throw ClassCastException.
            trains.add(((TrainPassage) passage).getTrainId());
        }
        return trains;
    }

    @Test
    public void trainsOfTheStationAreShown() throws Exception {
        // Making 501 a favourite gives the main list a row that fromTheMainList(0) can open.
        FavouriteTrainStopsUtilsKt.addTrainStopToFavourite(RuntimeEnvironment.getApplication(), 501, null);
        StationDetailActivity activity = open(Screens.fromTheMainList(0));
        assertEquals(Arrays.asList("6417", "11469", "6430"), trains(activity));
        assertTrue(activity.getStationDetailBinding().stationDetailRecyclerView.isShown());
        assertEquals(View.GONE, activity.getStationDetailBinding().stationDetailRealtimeShimmerConstraintLayout.getVisibility());
        // 11469 is 4 minutes late (the server's delay): its row says so, where the others are on time.
        RecyclerView list = activity.getStationDetailBinding().stationDetailRecyclerView;
        // Measuring and laying out with fixed bounds makes the RecyclerView create its child views
        // in Robolectric; without it getChildAt would return null. Index 4 inside a row is the
        // delay label, so reordering the row layout breaks these checks.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("on time", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(4)).getText().toString());
        assertEquals("+ 4 min", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(4)).getText().toString());
    }

    @Test
    public void trainsRefreshEveryRefreshFrequencySeconds() throws Exception {
        // commit writes synchronously, so the 30-second frequency is saved before the activity
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(PreferenceKeys.Companion.getRefreshFrequencyKey(), 30).commit();
        StationDetailActivity activity = open(501);
        // At 08:15 the refreshed answer no longer includes 6417. Advancing the main looper by the
        // full 30 seconds fires the refresh timer.
        clock.now = Screens.at(8, 15);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Screens.waitFor(() -> trains(activity).equals(Arrays.asList("11469", "6430")));
    }

    @Test
    public void aFailedRequestEndsTheRefreshSpinner() throws Exception {
        server.stop();
        // Uses Screens.start rather than open, because with the server down the adapter never gets
        // rows and open would keep waiting.
        StationDetailActivity activity = this.activity = Screens.start(StationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class).putExtra("stop_id", 501));
        SwipeRefreshLayout swipe = activity.getStationDetailBinding().stationDetailSwipeRefreshLayout;
        // Waits for FALSE, not merely non-null, so the request is known to have ended before the
        // spinner is checked.
        Screens.waitFor(() -> Boolean.FALSE.equals(activity.getStationDetailViewModel().getRequesting().getValue()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void favouriteToggleIsUndone() throws Exception {
        StationDetailActivity activity = open(501);
        activity.getStationDetailBinding().stationDetailFooterFavouriteImageButton.performClick();
        // The result is read from the database through Screens.extra, not from the view, so this
        // also proves the favourite was saved.
        Screens.waitFor(() -> Screens.extra("SELECT stop_id FROM fav_stations").equals(Arrays.asList("501")));
        // The snackbar's action is the undo, which removes the row again.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Screens.waitFor(() -> Screens.extra("SELECT stop_id FROM fav_stations").isEmpty());
    }

    @Test
    public void openedStationIsRecordedInHistory() throws Exception {
        open(502);
        // contains is used instead of equals, so other history rows do not affect the check.
        Screens.waitFor(() -> Screens.extra("SELECT stop_id FROM history_train_stops").contains("502"));
    }

    @Test
    public void stationIsReturnedToTheCaller() throws Exception {
        StationDetailActivity activity = open(501);
        // Tapping this image finishes the screen with result code 4001 and the station id; the
        // stop screen uses 4000 for the same action.
        activity.getStationDetailBinding().stationDetailIndicationsImageView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(4001, shadowOf(activity).getResultCode());
        assertEquals(501, shadowOf(activity).getResultIntent().getIntExtra("stop_id", 0));
    }
}
