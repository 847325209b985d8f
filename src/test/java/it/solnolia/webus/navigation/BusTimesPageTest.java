/*
 * Checks that a bus leg's times page lists the passages at its boarding stop. A leg parsed from
 * JSON (route 11, stop code 101) builds NavigationBusTimesFragment through its companion factory.
 * The fragment is committed into a bare FragmentActivity against a TransitServer whose clock reads
 * 07:55, and the test waits for its passages adapter to fill.
 */
package it.solnolia.webus.navigation;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.fragment.navigation.NavigationBusTimesFragment;
import it.solnolia.webus.openapi.client.model.Leg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A bus leg's times page shows the stand-in server's next passages at the boarding stop. */
@RunWith(RobolectricTestRunner.class)
public class BusTimesPageTest {
    /**
     * Started inside the test and stopped in stop().
     */
    private TransitServer server;
    /**
     * Null if the test fails before it is created; stop() checks for that.
     */
    private NavigationBusTimesFragment fragment;

    @After
    public void stop() {
        // The view model's refresh timer outlives the test otherwise.
        if (fragment != null) fragment.getStopDetailViewModel().cancelRetry();
        server.stop();
    }

    @Test
    public void busTimesPageListsThePassagesAtTheBoardingStop() throws Exception {
        // The clock fixes "now" at 07:55, so the passages returned depend on it.
        server = Screens.server(new Screens.MovableClock(Screens.at(7, 55)));
        Screens.installTimetable();
        Leg leg = new Gson().fromJson("{\"mode\":\"BUS\",\"routeId\":\"11\",\"agencyId\":\"TPERBO\",\"from\":{\"stopCode\":\"101\"}}", Leg.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = NavigationBusTimesFragment.Companion.newInstance(leg);
        // commitNow attaches the fragment at once, so its view model starts loading before the
        // wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.waitFor(() -> fragment.getBusPassagesAdapter().getItemCount() > 0);
        // At 07:55 stop 101 has three passages.
        assertEquals(3, fragment.getBusPassagesAdapter().getItemCount());
    }
}
