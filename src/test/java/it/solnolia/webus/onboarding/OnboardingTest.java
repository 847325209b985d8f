/*
 * Drives the first-start guide and the consent screen under Robolectric, against the transit
 * server that Screens.server starts. Launcher.launch opens MainActivity, which starts
 * IntroActivity for result 1 or PolicyActivity for result 2; opened checks which one and builds it
 * from that intent. The guide test steps through the pager's pages and starts DBService by hand
 * behind a listener that wraps the page's own. It then waits for the guide to finish and checks
 * the stored preferences and the markers on the main map. Each test reads the default
 * SharedPreferences, and stop clears webus.apiBaseUrl and stops the server.
 */
package it.solnolia.webus.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.IntroActivity;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.PolicyActivity;
import it.solnolia.webus.callbacks.DbDownloadListener;
import it.solnolia.webus.database.room.data.WeBusRoomDatabase;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.services.DBService;
import it.solnolia.webus.util.PreferenceKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Clock;
import java.time.Year;
import java.util.concurrent.TimeUnit;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide MainActivity opens on the first start, its pages and consent; the consent screen on its own. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private TransitServer server;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        server = Screens.server(Clock.systemDefaultZone());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Clearing the property keeps a base URL set during one test from carrying into the next.
        System.clearProperty("webus.apiBaseUrl");
        server.stop();
    }

    /** Launches the app and starts the activity MainActivity asks a result of. */
    private static <T extends Activity> T opened(Class<T> type, int requestCode) throws Exception {
        // Only the next activity started for a result is taken, so the preferences decide which
        // screen appears: the guide on a first start, the consent screen once firstStartKey is
        // false.
        ShadowActivity.IntentForResult next = shadowOf(Launcher.launch()).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // The activity is built from the intent MainActivity sent, so that intent's extras reach
        // the screen under test.
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    private static void show(ViewPager pager, int page) {
        // Passing false jumps without smooth scrolling; idling the looper then runs whatever the
        // jump posted before a page's buttons are clicked.
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartGuideEndsWithTheDatabaseDownload() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        Intent guide = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(IntroActivity.class.getName(), guide.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        // Six pages, indices 0 to 5; the test uses page 1 (permission button), page 4 (consent)
        // and page 5 (download).
        assertEquals(6, pager.getAdapter().getCount());
        show(pager, 1);
        intro.findViewById(R.id.guida_button_2).performClick();
        assertEquals(9000, shadowOf(intro).getLastRequestedPermission().requestCode);
        show(pager, 4);
        intro.findViewById(R.id.guida_button_gdpr).performClick();
        // Idles 300 ms of looper time so delayed work from the consent click runs before the page
        // index is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(5, pager.getCurrentItem());

        intro.findViewById(R.id.guida_button_5).performClick();
        // The page hears the service through this listener, which notes whether the timetable is still
        // closed to readers when the downloaded zip is unpacked and swapped in.
        DbDownloadListener page = DBService.Companion.getCallback();
        boolean[] closedWhileUnpacked = new boolean[1];
        // Cancel and error are forwarded to the page's listener so the page still reacts to them;
        // showZipping is only recorded, not forwarded.
        DBService.Companion.registerCallback(new DbDownloadListener() {
            @Override public void showZipping(boolean zipping) {
                if (zipping) closedWhileUnpacked[0] = WeBusRoomDatabase.Companion.isDisabled();
            }
            @Override public void onCancel() { page.onCancel(); }
            @Override public void onDownloadError(Throwable error) { page.onDownloadError(error); }
        });
        Intent download = shadowOf(intro).getNextStartedService();
        assertEquals(DBService.class.getName(), download.getComponent().getClassName());
        // Flags 0 and start id 1. The service is created and started by hand from the intent the
        // page sent.
        Robolectric.buildService(DBService.class, download).create().startCommand(0, 1);
        waitFor(intro::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        // The job's end after the install is no download error: the page does not offer the download again.
        waitFor(() -> prefs.getString("DB_DOWNLOAD", "").contains("isDownloadInProgress = false from invokeOnCompletion"));
        // Idles once more so UI updates posted after the completion log are applied before the
        // button is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(intro.findViewById(R.id.guida_button_5).isEnabled());
        // This is true only if showZipping(true) ran while WeBusRoomDatabase reported itself
        // disabled.
        assertTrue(closedWhileUnpacked[0]);
        // The default is true, so false proves the guide wrote the key.
        assertFalse(prefs.getBoolean(PreferenceKeys.firstStartKey, true));
        // The guide's result reaches the main screen, whose map shows the installed timetable's stops.
        shadowOf(main).receiveResult(guide, Activity.RESULT_OK, null);
        waitFor(() -> {
            // Each poll advances 100 ms of looper time so delayed map work can run between marker
            // counts.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Screens.mapTab(main).getGoogleMap().getMarkers().size() == 10;
        });
    }

    /** A finger dragged from right to left across the pager. */
    private static void drag(ViewPager pager) {
        // All events share base time t so they form one gesture: down at x=300, five moves of 50
        // px to x=50, up at 60 ms. That is 250 px leftward, enough to turn the page unless the
        // page holds it.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 50, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 200, 0));
        // One second of looper time lets the settling scroll finish before getCurrentItem is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Swiping and the consent page's own action move the guide on only once the consent is stored. */
    @Test
    public void consentPageHoldsTheGuideUntilAgreed() throws Exception {
        IntroActivity intro = opened(IntroActivity.class, 1);
        ViewPager pager = (ViewPager) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        drag(pager);
        // From page 0 the drag reaches page 1, so swiping works away from the consent page.
        assertEquals(1, pager.getCurrentItem());
        show(pager, 4);
        drag(pager);
        // On the consent page the same drag stays on page 4 while no consent is stored.
        assertEquals(4, pager.getCurrentItem());
        intro.handleSlideAction("GDPR");
        assertEquals(4, pager.getCurrentItem());
        // commit writes synchronously, so the next handleSlideAction reads the stored consent.
        prefs.edit().putBoolean(PreferenceKeys.gdprAgreedKey, true).commit();
        intro.handleSlideAction("GDPR");
        assertEquals(5, pager.getCurrentItem());
    }

    @Test
    public void consentScreenReturnsOkOnceAgreed() throws Exception {
        // With firstStartKey false, MainActivity starts the consent screen, with request code 2,
        // instead of the guide.
        prefs.edit().putBoolean(PreferenceKeys.firstStartKey, false).commit();
        PolicyActivity policy = opened(PolicyActivity.class, 2);
        // The consent text links its privacy policy to the address, under the year's copyright.
        TextView consent = policy.findViewById(R.id.textView22);
        // Reads the URL of the first URLSpan across the whole consent text.
        assertEquals("https://app.transitinfo.example/en/privacy/android", ((Spanned) consent.getText()).getSpans(0, consent.length(), URLSpan.class)[0].getURL());
        assertEquals("© " + Year.now().getValue(), ((TextView) policy.findViewById(R.id.activity_policy_copyright)).getText().toString());
        policy.findViewById(R.id.guida_button_gdpr).performClick();
        // The click stores the consent; idling lets the screen finish with RESULT_OK before the
        // asserts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(policy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertTrue(prefs.getBoolean(PreferenceKeys.gdprAgreedKey, false));
    }
}
