/*
 * Robolectric tests, run on a plain Application, of the developer screen and of the screens it
 * leads to. developer() calls SettingsScreenTest.freshApp and then builds DeveloperActivity. The
 * tests tap its switches and read the results from default SharedPreferences, follow the
 * preferences entry into SharedActivity, and build the privacy and easter screens directly.
 */
package it.solnolia.webus.developer;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.ResourceIds;
import it.solnolia.webus.activity.ui.DeveloperActivity;
import it.solnolia.webus.activity.ui.DisclaimerWebViewActivity;
import it.solnolia.webus.activity.ui.EasterActivity;
import it.solnolia.webus.activity.ui.SharedActivity;
import it.solnolia.webus.settings.SettingsScreenTest;
import it.solnolia.webus.util.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Developer switches, the preferences dump, the privacy page and the easter-egg screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeveloperScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same default preferences file the developer screen writes to and SharedActivity
     * lists.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private DeveloperActivity developer() throws Exception {
        // freshApp runs before the activity is built. Even so, the dump test writes its key before
        // calling developer() and still expects to see it.
        SettingsScreenTest.freshApp();
        return Robolectric.buildActivity(DeveloperActivity.class, new Intent(app, DeveloperActivity.class)).setup().get();
    }

    /** Each switch sits under its title and status; a tap saves it and the status follows. */
    @Test
    public void developerSwitchesAreSaved() throws Exception {
        DeveloperActivity activity = developer();
        View window = activity.getWindow().getDecorView();
        // The clicks only change state once the main looper runs, so the looper is idled before
        // the saved booleans and status texts are read.
        activity.binding.apiModeSwitch.performClick();
        activity.binding.demoModeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean(PreferenceKeys.Companion.getApiDevModeKey(), false));
        assertTrue(prefs.getBoolean(PreferenceKeys.Companion.getDemoModeKey(), false));
        // Each title is found by its displayed text anywhere in the window and must be shown.
        for (int title : new int[]{R.string.developer_api_mode, R.string.developer_demo_mode, R.string.developer_shared_preferences}) {
            assertTrue(SettingsScreenTest.find(window, activity.getString(title)).isShown());
        }
        assertEquals("Sviluppo", activity.binding.apiModeStatus.getText().toString());
        assertEquals("Attivata", activity.binding.demoModeStatus.getText().toString());
    }

    @Test
    public void preferencesDumpListsTheSavedPreferences() throws Exception {
        // commit stores the value synchronously, before the dump screen reads the preferences.
        prefs.edit().putString(PreferenceKeys.Companion.getFirebaseIdKey(), "fcm-1").commit();
        DeveloperActivity activity = developer();
        activity.binding.sharedPreferencesLayout.performClick();
        // The tap's recorded intent is used to build SharedActivity, so the screen gets whatever
        // extras the developer screen sent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        SharedActivity shared = Robolectric.buildActivity(SharedActivity.class, next).setup().get();
        RecyclerView list = shared.findViewById(R.id.shared_recyclerView);
        list.measure(0, 0);
        // The 5000-pixel height lets many rows be laid out. Only laid-out rows are read, so the
        // key must fall among them.
        list.layout(0, 0, 1000, 5000);
        // Each row shows its key and value, and no switch.
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            entries.add(((TextView) row.findViewById(R.id.shared_key)).getText() + "=" + ((TextView) row.findViewById(R.id.shared_value)).getText());
            assertFalse(row.findViewById(R.id.shared_switch).isShown());
        }
        // entries.toString() is the failure message, so a miss prints every row read.
        assertTrue(entries.toString(), entries.contains(PreferenceKeys.Companion.getFirebaseIdKey() + "=fcm-1"));
    }

    @Test
    public void privacyPageLoadsThePolicy() {
        // Built without an intent. The WebView's last loaded URL is the privacy page.
        DisclaimerWebViewActivity activity = Robolectric.buildActivity(DisclaimerWebViewActivity.class).setup().get();
        WebView page = activity.findViewById(ResourceIds.disclaimerWebView);
        assertEquals("https://www.transit-info.example/en/privacy/android", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void easterScreenClosesOnItsButton() {
        // The "emoticon" extra is supplied because the screen is opened with it. The close button
        // only has to finish the activity.
        EasterActivity activity = Robolectric.buildActivity(EasterActivity.class,
                new Intent(app, EasterActivity.class).putExtra("emoticon", "emoji_cuore")).setup().get();
        activity.findViewById(ResourceIds.easterCloseButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
