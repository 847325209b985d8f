/*
 * Drives the main screen's search bar under Robolectric, checking which entries a typed text
 * produces, in what order, and what tapping one of them does. setUp starts a TransitServer on the
 * contract test's clock, clears the app-wide last location, installs the timetable and marks
 * onboarding done. Only then does each test call type, which launches a fresh MainActivity.
 * Results come from the SearchViewModel's searchResults value: a pair of the searched text and its
 * SearchItem list. Tests read that value through titles, and read the rows through the search
 * RecyclerView, which they tap with synthetic touches.
 */
package it.solnolia.webus.main;

import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.StopDetailActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.search.SearchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's search bar, places from the stand-in's autocomplete and stops from the timetable. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Started in setUp for every test and stopped in tearDown.
     */
    private TransitServer server;
    /**
     * Set only by type, so titles and every view lookup must come after a call to type.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Screens.server(TransitServerContractTest.CLOCK);
        // The last location is held on the application's companion and so outlives a test;
        // clearing it means only a test that sets a location gets the current-location entry.
        WeBusApplication.Companion.setLastLocation(null);
        Screens.installTimetable();
        Screens.pastOnboarding();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each text overwrites the previous one in the same field, so several arguments model quick
     * typing. The click on searchTextView comes first so that searchEditText is the open field.
     */
    private void type(String... texts) throws Exception {
        activity = (MainActivity) Launcher.launch();
        activity.findViewById(R.id.searchTextView).performClick();
        for (String text : texts) ((EditText) activity.findViewById(R.id.searchEditText)).setText(text);
    }

    /**
     * Reads the second half of the latest result pair; getValue() is null before any search has
     * posted, so this is called only after a waitFor.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (SearchItem item : activity.getSearchViewModel().getSearchResults().getValue().getSecond()) titles.add(item.getTitle());
        return titles;
    }

    /** With a known location: that entry first, then the stop, then the places; a tap on the stop opens it. */
    @Test
    public void typedTextShowsPlacesAndStopsAndOpensAStop() throws Exception {
        // The location is set before type launches the activity, so the search sees it and adds
        // the current-location entry in front of the results.
        Location here = new Location("test");
        here.setLatitude(44.4950);
        here.setLongitude(11.3460);
        WeBusApplication.Companion.setLastLocation(here);
        type("Roma");
        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        // Four rows: the current-location entry, one stop and two places. Row 1 must also have a
        // bound view holder before it can be touched.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(Arrays.asList(activity.getString(R.string.webus_currentLocation), "Via Roma", "Biblioteca Civica", "12, Via Roma"), titles());

        // A down at (1, 1) and an up 10 ms later at the same point make a tap that the row handles
        // as a click.
        View stop = list.findViewHolderForAdapterPosition(1).itemView;
        long now = SystemClock.uptimeMillis();
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // The stop is opened for a result, so the test reads the next activity started for result;
        // it carries stop id 103 and request code 4000.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StopDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(103, opened.intent.getIntExtra("stop_id", -1));
        assertEquals(4000, opened.requestCode);
    }

    /** A place picked from another page moves the main screen to the map, the bottom navigation with it. */
    @Test
    public void aPickedPlaceShowsTheMap() throws Exception {
        // No location is set here, so there are three rows (stop, then two places) and row 1 is
        // the first place rather than the stop.
        type("Roma");
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager is moved off the map page before the pick, so the later return to page 1 can
        // only come from the pick.
        pager.setCurrentItem(2);
        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        View place = list.findViewHolderForAdapterPosition(1).itemView;
        long now = SystemClock.uptimeMillis();
        place.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        place.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Screens.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());
    }

    /** Rules: only the last of quickly typed texts is searched; with no location there is no location entry. */
    @Test
    public void onlyTheLastTextIsSearchedAndNoLocationGivesNoEntry() throws Exception {
        // Collects the searched text of every result pair the view model emits from here on.
        List<String> searched = new ArrayList<>();
        type("Ro", "Roma");
        // The observer is attached after both texts were set; LiveData hands it the current value
        // at once, which is the initial pair whose text is null.
        activity.getSearchViewModel().getSearchResults().observeForever(results -> searched.add(results.getFirst()));
        Screens.waitFor(() -> searched.contains("Roma"));
        // The pause leaves time for a late search of "Ro" to arrive; the always-true waitFor then
        // gives pending main-thread work a turn before the list is checked.
        Thread.sleep(400);
        Screens.waitFor(() -> true);
        assertEquals(Arrays.asList(null, "Roma"), searched);
        // With no location entry, the stop "Via Roma" is first.
        assertEquals("Via Roma", titles().get(0));
    }
}
