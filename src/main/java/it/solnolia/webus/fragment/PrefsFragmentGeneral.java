/*
 * Backs the general settings screen: it loads a preference hierarchy from XML, fills the three
 * list summaries from stored values, and wires click handlers for a database check and a location
 * permission check. The database check seeds missing version and token keys. It then builds a
 * check URL from the app version and the stored database version, and hands it to a
 * DatabaseRequest, with the host activity passed as its DatabaseDownloadRequester. List summaries
 * update only between onResume and onPause, while the fragment is registered as a
 * SharedPreferences listener. The SettingsRequester callbacks send registration settings or store
 * the server's notification flags and token.
 */
package it.solnolia.webus.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import it.solnolia.webus.DevUtilsKt;
import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.api.ApiUtils;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.interfacce.requester.DatabaseDownloadRequester;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.requests.DatabaseRequest;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.util.HashMap;
import java.util.Locale;

import net.ralphpina.permissionsmanager.PermissionsManager;

public class PrefsFragmentGeneral extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        SettingsRequester {

    private DatabaseAccessOld acc;
    private SharedPreferences sharedPref;
    /**
     * Holds the last database request so that a new check can cancel it before starting another.
     */
    private DatabaseRequest databaseRequest;
    private SharedPreferences.Editor editor;
    /**
     * Never assigned in this class, so it stays false.
     */
    private boolean mode;
    private boolean isNewUsering = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, which return null for keys that are not
        // in this hierarchy.
        addPreferencesFromResource(R.xml.preferenze_generali);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Preference databasePref = findPreference("database_check");
        Preference permissionPref = findPreference("permissions_check");

        ListPreference defaultTab = (ListPreference) findPreference("settingsDefaultTab");
        ListPreference refreshFreq = (ListPreference) findPreference("settingsRefreshFrequency");
        ListPreference defaultShortcut = (ListPreference) findPreference("settingsDefaultShortcut");

        PreferenceCategory settingsGeneralCategory = (PreferenceCategory)findPreference("settingsGeneralCategory");

        String[] tabEntriesValues = getResources().getStringArray(R.array.tabNamesValues);
        String[] refreshIndexValues = getResources().getStringArray(R.array.refreshValues);
        String[] shortcutIndexValues = getResources().getStringArray(R.array.tabNamesValues);

        // These defaults apply when a key was never saved; a value missing from its values array
        // falls back to index 0.
        String tabValue = sharedPref.getString("settingsDefaultTab", "1");
        String refreshValue = sharedPref.getString("settingsRefreshFrequency", "30");
        String shortcutValue = sharedPref.getString("settingsDefaultShortcut", "1");
        
        // Each index starts at 0, so a stored value found nowhere shows the first name; the loops
        // never break, so a duplicate value resolves to its later position. Example: if "30" sits
        // at position 2 of refreshValues, the summary becomes refreshNames[2].
        int tabPrefIndex = 0;
        int refreshIndex = 0;
        int shortcutIndex = 0;

        for(int i = 0; i < tabEntriesValues.length; i ++) {
            if(tabEntriesValues[i].equals(tabValue)) tabPrefIndex = i;
        }
        for(int i = 0; i < refreshIndexValues.length; i ++) {
            if(refreshIndexValues[i].equals(refreshValue)) refreshIndex = i;
        }
        for(int i = 0; i < shortcutIndexValues.length; i ++) {
            if(shortcutIndexValues[i].equals(shortcutValue)) shortcutIndex = i;
        }

        // Name and value arrays are paired by position and must match in length and order; the
        // shortcut list reuses tabNames and tabNamesValues.
        defaultTab.setSummary(getResources().getStringArray(R.array.tabNames)[tabPrefIndex]);
        refreshFreq.setSummary(getResources().getStringArray(R.array.refreshNames)[refreshIndex]);
        defaultShortcut.setSummary(getResources().getStringArray(R.array.tabNames)[shortcutIndex]);

        Log.d("SHORTCUT", "Current version: " + Build.VERSION.SDK_INT);

        // Launcher shortcuts through ShortcutManager need API 25, so older devices lose the
        // shortcut list from its category; the listener below is still attached, but the user can
        // no longer reach it.
        if(Build.VERSION.SDK_INT < 25) {
            Log.d("SHORTCUT", "Removing preference...");
            settingsGeneralCategory.removePreference(defaultShortcut);
        }

        // The listener runs before the new value is stored, so the value goes straight to the
        // shortcut setup; returning true lets it be persisted.
        defaultShortcut.setOnPreferenceChangeListener((preference1, newValue) -> {
            Log.d("SHORTCUT", "Passing newValue = " + newValue.toString());
            DevUtilsKt.initOrLoadShortcuts(getActivity(), newValue.toString());
            return true;
        });

        databasePref.setOnPreferenceClickListener(preference -> {

            Log.d("PREFS", "Database check click");

            // A missing version is stored as "0", the value that checkDatabase treats as no prior
            // database, so its open/close step is skipped.
            if (!sharedPref.contains("databaseCurrentVersion")) {
                editor = sharedPref.edit();
                editor.putString("databaseCurrentVersion", "0");
                editor.apply();
            }

            sharedPref.getString("databaseCurrentVersion", null);

            // commit() writes synchronously, unlike the apply() above.
            if (!sharedPref.contains("tokenRequest")) {
                editor = sharedPref.edit();
                editor.putString("tokenRequest", QuickUtils.DEFAULT_TOKEN);
                editor.commit();
            }

            checkDatabase();

            return true;
        });

        permissionPref.setOnPreferenceClickListener(preference -> {

            Log.d("PREFS", "Permissions check click");

            // Three outcomes: granted shows an info dialog, never asked triggers the system
            // permission request, and asked before offers a way to this app's system details page.
            if(PermissionsManager.get().isLocationGranted()) {
                AlertDialog builder = new AlertDialog.Builder(getActivity()).create();

                builder.setTitle(getString(R.string.location_ok_title));
                builder.setMessage(getString(R.string.location_ok));
                builder.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                        (dialog, which) -> builder.dismiss());
                builder.show();

            }

            else if (!PermissionsManager.get().isLocationGranted()) {
                Log.d("Permission", "Location not granted");

                if(!PermissionsManager.get().hasAskedForLocationPermission()) {
                    Log.d("Permission", "Never asked, asking");
                    PermissionsManager.get().requestLocationPermission();
                }

                else {
                    Log.d("Permission", "Asked before, going to settings");

                    AlertDialog builder = new AlertDialog.Builder(getActivity()).create();

                    builder.setTitle(getString(R.string.location_ok_title));
                    builder.setMessage(getString(R.string.ask_for_location_for_feature_dialog_message));
                    builder.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.allow), (dialog, which) -> {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI carrying this app's package name targets its own details
                        // page in system settings.
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        i.setData(uri);
                        startActivity(i);
                    });

                    builder.setButton(AlertDialog.BUTTON_NEGATIVE,
                            getString(R.string.webus_cancelButton_title), (dialog, which) -> dialog.dismiss());

                    builder.show();


                }
            }

            return true;
        });

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // findPreference returns null for keys not on this screen, and instanceof is false for
        // null, so those keys are ignored; the summary shows the display entry, not the stored
        // value.
        Preference pref = findPreference(key);
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry().toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prefs, container, false);


        AppCompatActivity activity = (AppCompatActivity) getActivity();





        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, so summary updates happen only
        // during that time.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void checkUser() {
        // Mode 1 with null params, the same form PrefsFragmentNotices.getPreferences uses; the
        // stored token, or the default one, goes with it.
        String currentToken = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(),
                QuickUtils.DEFAULT_TOKEN);
        new SettingsRequest(this, this.getActivity(), null, currentToken, 1).execute();
    }

    @Override
    public void saveSettings(SettingsResultSuccess settingsResultSuccess) {
        // Server values overwrite the four notification flags and the token, and apply() writes
        // them asynchronously; no switch widgets are touched here.
        editor = sharedPref.edit();
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), settingsResultSuccess.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), settingsResultSuccess.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), settingsResultSuccess.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), settingsResultSuccess.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), settingsResultSuccess.getNewToken());
        editor.apply();
    }


    @Override
    public void checkDatabase() {

        // firstStart defaults to true and version to "0". The database is opened and closed only
        // when both show a prior install, for example firstStart false with version "3".
        boolean firstStart = sharedPref.getBoolean(SharedPreferenceUtils.Companion.getFirstStartKey(), true);

        String version = sharedPref.getString(SharedPreferenceUtils.Companion.getDatabaseCurrentVersionKey(), "0");

        acc = DatabaseAccessOld.getInstance(getActivity());

        if (!firstStart && !version.equals("0")) {

            acc.open();

            acc.close();
        }

        try {

            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Combines the formatted name with the version code, for example code 42 gives
            // "<formatted name> (42)".
            String version_name = QuickUtils.formatVersionName(packageInfo.versionName) + " (" + packageInfo.versionCode + ")";

            if (!mode) {
                sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
            }
            // mode is never set, so getIntMode always receives false here.
            String url = ApiUtils.checkDbUrl(version_name, version, ApiUtils.getIntMode(mode));
            if (QuickUtils.isNetworkAvailable(getActivity())) {
                // Cancelling an earlier request keeps at most one DatabaseRequest from this
                // fragment running after repeated clicks. The host activity must implement
                // DatabaseDownloadRequester, because a failed cast throws ClassCastException,
                // which neither catch below handles.
                if (databaseRequest != null) databaseRequest.cancel(true);
                databaseRequest = new DatabaseRequest(this.getActivity(),
                        (DatabaseDownloadRequester) getActivity(), null, 0);
                databaseRequest.execute(url);
            } else {
                // When offline, an indefinite snackbar's retry runs the whole check again,
                // including the network test.
                Snackbar snackbar = Snackbar
                        .make(getView(), getString(R.string.networkNotAvailable), Snackbar.LENGTH_INDEFINITE);

                snackbar.setAction(R.string.riprova, v -> {
                    snackbar.dismiss();
                    checkDatabase();
                });
                snackbar.show();
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Catches a null getActivity() or getView(), for example when the fragment is detached
            // or has no view yet.
            e.printStackTrace();
        }

    }

    @Override
    public void setSettingsRequestingPOST(boolean isNewUsering) {
        // Only stores the flag; nothing in this class reads it.
        this.isNewUsering = isNewUsering;
    }

    @Override
    public void newUser() {


        // Registers with the default token and the widest filters: type and place "all" plus the
        // device language, sent as mode 0 with params.
        String language = Locale.getDefault().getLanguage();
        String token = QuickUtils.DEFAULT_TOKEN;
        HashMap<String, String> settingsParams = new HashMap<>();
        settingsParams.put("type", "all");
        settingsParams.put("lang", language);
        settingsParams.put("place", "all");

        new SettingsRequest(this, this.getActivity(), settingsParams, token, 0).execute();
    }

    @Override
    public void settingsErrorManagement(int errorCode) {

    }
}
