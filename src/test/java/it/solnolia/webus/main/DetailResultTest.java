/*
 * Tests what MainActivity does when a screen it started for a result returns. A server and a state
 * past onboarding are set up before each test, and the server is stopped after it. returnFrom
 * simulates a detail screen's round trip through the Robolectric shadow. destination reads the
 * planner's destination title out of the view model's map state, so the test can wait for the
 * result to take effect.
 */
package it.solnolia.webus.main;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.StationDetailActivity;
import it.solnolia.webus.activity.ui.StopDetailActivity;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.model.UiState;
import it.solnolia.webus.search.SearchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What MainActivity does with the results of the screens it opened. */
@RunWith(RobolectricTestRunner.class)
public class DetailResultTest {

    /**
     * Shared between the setup and teardown methods.
     */
    private TransitServer server;

    @Before
    public void startServer() throws Exception {
        // The contract test's fixed clock keeps the server's data the same on every run.
        server = Screens.server(it.solnolia.webus.api.TransitServerContractTest.CLOCK);
        Screens.pastOnboarding();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the detail screen as the Bus and Train tabs do and hands back what it returns. */
    private static void returnFrom(MainActivity activity, Class<? extends Activity> detail, int code, int stopId) {
        activity.startActivityForResult(new Intent(activity, detail).putExtra("stop_id", stopId), code);
        // Takes the recorded intent off the shadow's queue of activities started for a result.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The shadow finds the request code by matching the started intent. The same number is
        // also passed as the result code, and the data carries the stop id back.
        shadowOf(activity).receiveResult(opened, code, new Intent().putExtra("stop_id", stopId));
    }

    private static String destination(MainActivity activity) {
        // The LiveData value may be null; a null fails the instanceof check and gives a null
        // destination.
        UiState state = activity.mainViewModel.getMapState().getValue();
        // Only a planner state has a destination; any other state, or an unset one, yields null.
        SearchItem to = state instanceof UiState.PlannerState ? ((UiState.PlannerState) state).getTo().getValue() : null;
        return to == null ? null : to.getTitle();
    }

    /** A stop (4000) or station (4001) returned by its detail screen becomes the planner's destination. */
    @Test
    public void aReturnedStopOrStationIsSelected() throws Exception {
        // The timetable must be installed before launch for the markers and the returned stop to
        // be known.
        Screens.installTimetable();
        MainActivity activity = (MainActivity) Launcher.launch();
        // The map tab's markers of the timetable's stops, stations and resellers.
        Screens.waitFor(() -> activity.mainViewModel.getOriginalMarkers().size() == 10);

        // Stop 106 is returned under code 4000, as the stop detail screen would return it.
        returnFrom(activity, StopDetailActivity.class, 4000, 106);
        Screens.waitFor(() -> "#106 - Parco Nord".equals(destination(activity)));
        // Selecting the stop also switches the pager to item 1, the map page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        returnFrom(activity, StationDetailActivity.class, 4001, 501);
        Screens.waitFor(() -> "#501 - Valmora Centrale".equals(destination(activity)));
    }

    /** Leaving the consent screen without agreeing closes the main screen. */
    @Test
    public void leavingTheConsentClosesTheMainScreen() throws Exception {
        // commit() writes synchronously, so the launch below already sees that consent has not
        // been given.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("gdprAgreed", false).commit();
        Activity activity = Launcher.launch();
        ShadowActivity.IntentForResult policy = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with no data stands for leaving the consent screen without agreeing.
        shadowOf(activity).receiveResult(policy.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
