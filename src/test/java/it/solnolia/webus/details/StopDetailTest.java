/*
 * Robolectric tests of StopDetailActivity against a TransitServer whose clock starts at 07:55,
 * with the timetable installed before each test. The screen is opened with a "stop_id" intent from
 * stop or from the main list. start only launches it and records it so tearDown can cancel the
 * view model's retry. open also waits for the first passages. rows lays out the passage list and
 * reads route and time from each laid-out holder, so the assertions check what the screen renders.
 * setRefresh stores the refresh frequency, and the timing tests then move the clock and advance
 * the main looper to trigger a refresh or to show that none happens. The remaining tests cover
 * route filters, notices, favourites, the intents the screen launches, history, the result code
 * and error messages.
 */
package it.solnolia.webus.details;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.activity.ui.OrariPrevistiActivity;
import it.solnolia.webus.activity.ui.StopDetailActivity;
import it.solnolia.webus.activity.ui.TripActivity;
import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.databinding.ActivityStopDetailBinding;
import it.solnolia.webus.databinding.ItemBusPassageNewBinding;
import it.solnolia.webus.lists.adapter.BusPassageAdapter;
import it.solnolia.webus.lists.adapter.NoticeAdapter;
import it.solnolia.webus.util.PreferenceKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stop screen, opened from the Bus tab's list or with the intent that it builds, on the stand-in's data at 07:55. */
@RunWith(RobolectricTestRunner.class)
public class StopDetailTest {

    /**
     * Moving now changes what the server returns on its next request, for example 08:05 drops the
     * 8:00 passage.
     */
    private final Screens.MovableClock clock = new Screens.MovableClock(Screens.at(7, 55));
    private TransitServer server;
    /**
     * Set by start, so every opened screen, even one that never loads passages, has its retry
     * cancelled in tearDown.
     */
    private StopDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Screens.server(clock);
        Screens.installTimetable();
    }

    @After
    public void tearDown() {
        // The view model's refresh timer outlives the test otherwise.
        if (activity != null) activity.getStopDetailViewModel().cancelRetry();
        // Stops the server once the retry is cancelled, so the next test can start its own.
        server.stop();
    }

    /**
     * Does not wait for data, for screens that show an error, a dialog or notices instead of
     * passages.
     */
    private StopDetailActivity start(Intent intent) {
        activity = Screens.start(StopDetailActivity.class, intent);
        return activity;
    }

    /**
     * Returns only once the adapter has at least one passage.
     */
    private StopDetailActivity open(Intent intent) throws Exception {
        StopDetailActivity activity = start(intent);
        Screens.waitFor(() -> activity.getBusPassagesAdapter().getItemCount() > 0);
        return activity;
    }

    private static Intent stop(int stopId) {
        return new Intent(RuntimeEnvironment.getApplication(), StopDetailActivity.class).putExtra("stop_id", stopId);
    }

    /** Route and time of each passage row shown. */
    private static List<String> rows(StopDetailActivity activity) {
        // The 1000×3000 layout decides which children exist, so rows lists only the rows laid out
        // in that space, not every adapter item.
        RecyclerView list = activity.findViewById(R.id.stop_detail_passages_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            BusPassageAdapter.BusPassageViewHolder holder = (BusPassageAdapter.BusPassageViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // Each entry is route and time joined by a space, such as "11 8:00 AM" for the 08:00
            // passage on route 11.
            rows.add(holder.getItemBusPassageBinding().lineName.getText() + " " + holder.getItemBusPassageBinding().timeText.getText());
        }
        return rows;
    }

    private static void setRefresh(int seconds) {
        // commit, not apply, so the value is stored before the activity that follows reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(PreferenceKeys.Companion.getRefreshFrequencyKey(), seconds).commit();
    }

    @Test
    public void passagesOfTheStopAreShown() throws Exception {
        // Making 101 a favourite lets fromTheMainList(2) find and open it from the main list.
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(RuntimeEnvironment.getApplication(), 101, null);
        StopDetailActivity activity = open(Screens.fromTheMainList(2));
        assertTrue(activity.findViewById(R.id.stop_detail_passages_recyclerView).isShown());
        // Stop 101 has three passages left after 07:55, shown in 12-hour form, so 18:00 reads
        // "6:00 PM".
        assertEquals(Arrays.asList("11 8:00 AM", "11 8:30 AM", "11 6:00 PM"), rows(activity));
        // The badge is its route's colour (11: red): the card's, with nothing of the label's own over it.
        ItemBusPassageNewBinding badge = ((BusPassageAdapter.BusPassageViewHolder) ((RecyclerView) activity
                .findViewById(R.id.stop_detail_passages_recyclerView)).findViewHolderForAdapterPosition(0)).getItemBusPassageBinding();
        // A null label background means the only colour on the badge is the card's, which is red
        // for route 11.
        assertNull(badge.lineName.getBackground());
        assertEquals(Color.parseColor("#E53935"), badge.card.getCardBackgroundColor().getDefaultColor());
        // The last stop is named once, after the arrow: a passage carries no next stop.
        assertEquals("Ospedale", badge.destination.getText().toString());
        assertFalse(badge.subtitle.isShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutShowsThePassagesToo() throws Exception {
        // The "land" qualifier picks the landscape layout, which must still use the same
        // RecyclerView id for rows to find it.
        StopDetailActivity activity = open(stop(101));
        assertTrue(activity.findViewById(R.id.stop_detail_passages_recyclerView).isShown());
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void passagesRefreshEveryRefreshFrequencySeconds() throws Exception {
        // With a 30-second frequency and the clock at 08:05, a refresh drops the 8:00 passage, so
        // which row comes first shows whether a refresh has run.
        setRefresh(30);
        StopDetailActivity activity = open(stop(101));
        clock.now = Screens.at(8, 5);
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        Screens.waitFor(() -> true);
        // After 29 seconds the first row still reads 8:00, so no refresh has happened before the
        // period ends.
        assertEquals("11 8:00 AM", rows(activity).get(0));
        // One more second makes 30 and the refresh fires, so 8:30 becomes the first row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.waitFor(() -> rows(activity).get(0).equals("11 8:30 AM"));
    }

    @Test
    public void noRefreshWhenTheFrequencyIsZero() throws Exception {
        // A frequency of 0 is expected to turn timed refresh off completely.
        setRefresh(0);
        StopDetailActivity activity = open(stop(101));
        clock.now = Screens.at(8, 5);
        // Ten simulated minutes would cover many periods. The 500 ms real sleep leaves time for
        // any background request to finish, and the final idle delivers whatever it posted, so an
        // unwanted refresh would show up in the first row.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("11 8:00 AM", rows(activity).get(0));
    }

    @Test
    public void pullRefreshesThePassages() throws Exception {
        // Timed refresh is off, so only the pull below can change the rows.
        setRefresh(0);
        StopDetailActivity activity = open(stop(101));
        clock.now = Screens.at(8, 5);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.stop_detail_swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, which stands in for the gesture.
        Screens.waitFor(() -> rows(activity).get(0).equals("11 8:30 AM"));
    }

    @Test
    public void routeFromTheCallerFiltersThePassages() throws Exception {
        // The route and agency extras limit stop 102 to route 27's two passages, 8:22 and 5:52 PM,
        // and the route label shows the filter.
        StopDetailActivity activity = open(stop(102).putExtra("selected_route_id", "27").putExtra("selected_route_agency_id", "TPERBO"));
        assertEquals(Arrays.asList("27 8:22 AM", "27 5:52 PM"), rows(activity));
        assertEquals("27", ((TextView) activity.findViewById(R.id.stop_detail_realtime_selected_route_textView)).getText().toString());
    }

    /** At a phone's size the route card, below the stop's five passages, scrolls on screen and its route button filters them. */
    @Test
    public void routeChosenAtTheStopFiltersThePassages() throws Exception {
        // 102 must be a favourite for fromTheMainList(2) to open it.
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(RuntimeEnvironment.getApplication(), 102, null);
        StopDetailActivity activity = open(Screens.fromTheMainList(2));
        // Waits for the three routes served at 102 today before reading the passages, of which
        // there are five unfiltered.
        Screens.waitFor(() -> activity.getRoutesAdapter().getItemCount() == 3);
        assertEquals(5, activity.getBusPassagesAdapter().getItemCount());
        View card = activity.findViewById(R.id.stop_detail_linee_cardView);
        // With immediate set to true the scroll happens at once. The card is then expected to be
        // fully visible, because its visible rect height equals its full height.
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        assertTrue(card.getGlobalVisibleRect(shown));
        assertEquals(card.getHeight(), shown.height());
        RecyclerView routes = activity.findViewById(R.id.stop_detail_linee_recyclerView);
        int position = -1;
        // Looks for route 27 by id because the order of the routes list is not fixed here. If 27
        // were missing, position would stay -1, no holder would be found and the next line would
        // throw NullPointerException.
        for (int i = 0; i < activity.getRoutesAdapter().getRoutesInStopToday().size(); i++) {
            if ("27".equals(activity.getRoutesAdapter().getRoutesInStopToday().get(i).getRouteId())) position = i;
        }
        // The route row's first child is the button whose tap sets the filter. It too must be on
        // screen after the scroll.
        View button = ((ViewGroup) routes.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
        assertTrue(button.getGlobalVisibleRect(shown));
        button.performClick();
        // Advances 200 ms of main-looper time after the tap, then waits for the list to shrink to
        // route 27's passages.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Screens.waitFor(() -> rows(activity).equals(Arrays.asList("27 8:22 AM", "27 5:52 PM")));
    }

    @Test
    public void stopNoticeOpensItsLink() throws Exception {
        // Started without waiting for passages, because this test only needs stop 104's single
        // notice.
        StopDetailActivity activity = start(stop(104));
        RecyclerView notices = activity.findViewById(R.id.stop_detail_avvisi_bottom_recyclerView);
        Screens.waitFor(() -> activity.getAvvisiAdapter().getItems().size() == 1);
        // Tapping the banner leaves the notices sheet collapsed, which the next line checks.
        activity.getStopDetailBinding().bannerLayout.performClick();
        assertEquals(AnchorBottomSheetBehavior.STATE_COLLAPSED, activity.getAvvisiBottomSheetBehavior().getState());
        // Laying out the notice list makes the holder at position 0 exist so its row can be
        // tapped.
        notices.measure(0, 0);
        notices.layout(0, 0, 1000, 1000);
        ((NoticeAdapter.NoticeViewHolder) notices.findViewHolderForAdapterPosition(0)).getItemAvvisiBinding().rootLayout.performClick();
        // Robolectric records the intent the tap started, which is a plain ACTION_VIEW on the
        // notice's link.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://transit.example/avvisi/3", view.getDataString());
    }

    @Test
    public void favouriteToggleIsUndone() throws Exception {
        StopDetailActivity activity = open(stop(101));
        ActivityStopDetailBinding binding = activity.getStopDetailBinding();
        // On this screen emptyIcon is the favourite toggle. The view model's flag is awaited
        // before the database is read.
        binding.emptyIcon.performClick();
        Screens.waitFor(() -> Boolean.TRUE.equals(activity.getStopDetailViewModel().getFavoriteEnabled().getValue()));
        assertEquals(Arrays.asList("101"), Screens.extra("SELECT stop_id FROM fav_stops"));
        // The snackbar action undoes the toggle, and both the flag and the table are then expected
        // to be empty or off again.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Screens.waitFor(() -> Boolean.FALSE.equals(activity.getStopDetailViewModel().getFavoriteEnabled().getValue()));
        assertTrue(Screens.extra("SELECT stop_id FROM fav_stops").isEmpty());
    }

    @Test
    public void timetableOpensForTheStop() throws Exception {
        StopDetailActivity activity = open(stop(101));
        // actionLayout opens the timetable screen for the same stop id.
        activity.getStopDetailBinding().actionLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrariPrevistiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("stop_id", 0));
    }

    @Test
    public void passageOpensItsTrip() throws Exception {
        StopDetailActivity activity = open(stop(101));
        // rows is called for its layout side effect, so child 0 exists to be clicked.
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.stop_detail_passages_recyclerView)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        // The trip id "11_0800" belongs to the first passage, route 11 at 08:00.
        assertEquals("11_0800", next.getStringExtra("trip_id"));
        assertEquals(101, next.getIntExtra("stop_id", 0));
    }

    @Test
    public void passageNoticesOpenTheNoticesScreen() throws Exception {
        StopDetailActivity activity = open(stop(101));
        rows(activity);
        BusPassageAdapter.BusPassageViewHolder holder = (BusPassageAdapter.BusPassageViewHolder)
                ((RecyclerView) activity.findViewById(R.id.stop_detail_passages_recyclerView)).findViewHolderForAdapterPosition(0);
        // Tapping the card, not the whole row, opens the notices screen. The notices travel as a
        // string extra that includes the notice text.
        holder.getItemBusPassageBinding().card.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvvisiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("view_notices", next.getStringExtra("avvisi_mode"));
        assertTrue(next.getStringExtra("notices").contains("Lavori in Via Roma"));
    }

    @Test
    public void openedStopIsRecordedInHistory() throws Exception {
        open(stop(102));
        // contains is used so that other history rows do not matter.
        Screens.waitFor(() -> Screens.extra("SELECT stop_id FROM history_bus_stops").contains("102"));
    }

    @Test
    public void stopIsReturnedToTheCaller() throws Exception {
        StopDetailActivity activity = open(stop(101));
        // alertsLayout finishes the screen with result code 4000 and the stop id, where the
        // station screen uses 4001.
        activity.getStopDetailBinding().alertsLayout.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(4000, shadowOf(activity).getResultCode());
        assertEquals(101, shadowOf(activity).getResultIntent().getIntExtra("stop_id", 0));
    }

    @Test
    public void unknownStopIsReportedAndClosesTheScreen() throws Exception {
        // 999 has no stop. The screen shows a dialog whose message is errors_stopNotFound filled
        // with "999" as a string.
        StopDetailActivity activity = start(stop(999));
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.errors_stopNotFound, "999"), shadowOf(dialog).getMessage().toString());
        // The positive button closes the screen, but only after the main looper runs the posted
        // work.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPassagesLeftTodayIsSaid() throws Exception {
        // The clock is moved before the screen starts, so the very first load at 23:00 finds no
        // trips left at stop 101.
        clock.now = Screens.at(23, 0);
        StopDetailActivity activity = start(stop(101));
        ActivityStopDetailBinding binding = activity.getStopDetailBinding();
        Screens.waitFor(() -> binding.errorText.isShown());
        // The message names the stop, and the alerts list stays hidden.
        assertEquals(activity.getString(R.string.errors_noMoreTripsAtStop, "Stazione Centrale"), binding.errorText.getText().toString());
        assertFalse(binding.alertsList.isShown());
    }

    @Test
    public void fallbackStopIsReadThroughTheOperatorFeed() throws Exception {
        // Stop 103 is answered through the operator feed, and its first row is route 11 at 8:07.
        StopDetailActivity activity = open(stop(103));
        assertEquals("11 8:07 AM", rows(activity).get(0));
    }
}
