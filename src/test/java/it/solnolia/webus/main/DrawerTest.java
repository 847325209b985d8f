/*
 * Tests the main screen's navigation drawer under Robolectric. Each test starts the server and
 * skips onboarding. iconOpensDrawer taps the search bar's navigation icon and runs the drawer's
 * slide step by step. click taps a drawer entry and returns the intent it started, so each entry
 * can be checked by its target class and extras.
 */
package it.solnolia.webus.main;

import android.content.Intent;

import androidx.core.view.GravityCompat;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.activity.ui.DisclaimerWebViewActivity;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.SettingsActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.details.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search bar's menu icon opens the drawer, whose entries open what they name. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Shared between the setup and teardown methods.
     */
    private TransitServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.server(TransitServerContractTest.CLOCK);
        Screens.pastOnboarding();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Removes the intent from the shadow's queue, so each call sees only what its own tap started.
     */
    private static Intent click(MainActivity activity, int entry) {
        activity.findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the search bar's navigation icon; Robolectric draws no frames, so the drawer's slide is stepped as drawing would. */
    private static boolean iconOpensDrawer(MainActivity activity) {
        activity.findViewById(R.id.wb_searchview_navigation_icon).performClick();
        // Fifty rounds of 20 ms give one second of main-looper time. Each computeScroll call moves
        // the drawer one step further, as a drawn frame would.
        for (int i = 0; i < 50; i++) {
            activity.binding.drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Checks only the start edge, where the drawer lies.
        return activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void drawerEntriesOpenWhatTheyName() throws Exception {
        MainActivity activity = (MainActivity) Launcher.launch();
        // While a search is active the icon is the back arrow.
        activity.getSearchViewModel().getSearchActive().setValue(true);
        // The search is active, so the icon acts as back and the drawer must stay closed.
        assertFalse(iconOpensDrawer(activity));
        activity.getSearchViewModel().getSearchActive().setValue(false);
        // Once the search is cleared, the same tap must open the drawer.
        assertTrue(iconOpensDrawer(activity));

        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.drawer_main_v1).getComponent().getClassName());
        Intent notices = click(activity, R.id.drawer_main_v3);
        assertEquals(AvvisiActivity.class.getName(), notices.getComponent().getClassName());
        // The mode of the "all" push: bus, the default tab of a new install being the bus list.
        assertEquals("bus", notices.getStringExtra("avvisi_mode"));
        // The started intent holds the send intent under EXTRA_INTENT, as a chooser does, so the
        // send intent is unwrapped first.
        Intent feedback = click(activity, R.id.drawer_main_v7).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        // The whole recipient array is compared, so an extra or missing address fails the test.
        assertArrayEquals(new String[]{"contact@mail.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Checked last because each tap consumes one started intent from the queue.
        assertEquals(DisclaimerWebViewActivity.class.getName(), click(activity, R.id.drawer_main_v8).getComponent().getClassName());
    }
}
