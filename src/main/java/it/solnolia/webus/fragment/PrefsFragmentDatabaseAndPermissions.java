/*
 * Shows the database-and-permissions sub-screen. One entry starts a server check for database
 * updates: it builds a URL from the installed app version and the stored database version and runs
 * a DatabaseRequest that reports to the host activity, or it shows a retry snackbar when offline.
 * The other entry checks location permission and either confirms it, sends the user to the app's
 * system settings page, or asks for it. As a SettingsRequester, newUser and checkUser send
 * SettingsRequest calls in modes 0 and 1, and saveSettings stores the notification flags and the
 * new token that come back.
 */
package it.solnolia.webus.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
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

public class PrefsFragmentDatabaseAndPermissions extends PreferenceFragment implements SettingsRequester {

    /**
     * Set only through setSettingsRequestingPOST by the settings request flow.
     */
    private boolean isNewUsering = false;

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * Passed to ApiUtils.getIntMode when the check URL is built.
     */
    private boolean mode;

    /**
     * The single tracked database request; a new check cancels the earlier one.
     */
    private DatabaseRequest databaseRequest;

    private DatabaseAccessOld acc;

    public PrefsFragmentDatabaseAndPermissions() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The XML must be loaded before the two findPreference lookups below.
        addPreferencesFromResource(R.xml.preferenze_database_permessi);

        Preference preferenceDatabase = findPreference("database_check");
        Preference preferencePermissions = findPreference("permissions_check");

        PrefsFragmentDatabaseAndPermissions _this = this;

        // Seeds the default database version "0" and the default token when missing, then runs the
        // check; apply makes the version visible to the following getString at once.
        preferenceDatabase.setOnPreferenceClickListener(preference -> {
            Log.d("PREFS", "Database check click");
            if (!sharedPref.contains("databaseCurrentVersion")) {
                editor = sharedPref.edit();
                editor.putString("databaseCurrentVersion", "0");
                editor.apply();
            }

            String databaseVersion = sharedPref.getString("databaseCurrentVersion", null);

            if (!sharedPref.contains("tokenRequest")) {
                editor = sharedPref.edit();
                editor.putString("tokenRequest", QuickUtils.DEFAULT_TOKEN);
                editor.commit();
            }

            checkDatabase();

            return true;
        });

        preferencePermissions.setOnPreferenceClickListener(preference -> {
            Log.d("PREFS", "Permissions check click");
            // Three outcomes: granted shows a confirmation; denied after an earlier request shows
            // a dialog leading to system settings; never asked triggers the permission request.
            if(PermissionsManager.get().isLocationGranted()) {
                AlertDialog mDialog = new
                        AlertDialog.Builder(getActivity()).create();
                mDialog.setTitle(_this.getString(R.string.location_ok_title));
                mDialog.setMessage(_this.getString(R.string.location_ok));

                //set the values for each button and also implement the onClickListener for them
                mDialog.setButton(DialogInterface.BUTTON_POSITIVE, _this.getString(android.R.string.ok),
                        (dialog, which) -> {
                            mDialog.dismiss();
                        });

                //then finally show it
                mDialog.show();
            } else {
                if(!PermissionsManager.get().isLocationGranted()) {
                    Log.d("Permission", "Location not granted");
                    if (PermissionsManager.get().hasAskedForLocationPermission()) {
                        Log.d("Permission", "Asked before, going to settings");
                        AlertDialog mDialog = new
                                AlertDialog.Builder(getActivity()).create();
                        mDialog.setTitle(_this.getString(R.string.location_ok_title));
                        mDialog.setMessage(_this.getString(R.string.ask_for_location_for_feature_dialog_message));

                        //set the values for each button and also implement the onClickListener for them
                        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, _this.getString(R.string.allow), (dialog, which) -> {
                            // Opens the system details page for this app, identified by a package:
                            // URI built from its own package name, where the user can change the
                            // permission.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        });

                        // The negative button only closes the dialog and leaves the permission
                        // unchanged.
                        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, _this.getString(R.string.webus_cancelButton_title),
                                (dialog, which) -> dialog.dismiss());

                        //then finally show it
                        mDialog.show();

                    } else {
                        // User hasn't asked for permission yet, ask for it!
                        Log.d("Permission", "Never asked, asking");
                        PermissionsManager.get().requestLocationPermission();
                    }
                }
            }
            return true;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prefs, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        return rootView;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar home button behaves like Back, popping this screen off the back stack
            // that PrefsFragment pushed.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void newUser() {
        // Language code of the default locale, for example "it" or "en", sent as the "lang" field.
        String lang = Locale.getDefault().getLanguage();

        String tokenRequest = QuickUtils.DEFAULT_TOKEN;

        HashMap<String, String> data = new HashMap<>();
        data.put("type", "all");
        data.put("lang", lang);
        data.put("place", "all");

        // A new user is registered with the default token, a body asking for all types and places,
        // and request mode 0.
        new SettingsRequest(this, this.getActivity(), data, tokenRequest, 0).execute();
    }

    @Override
    public void checkDatabase() {
        boolean firstStart = sharedPref.getBoolean(SharedPreferenceUtils.Companion.getFirstStartKey(), true);
        String databaseVersion = sharedPref.getString(SharedPreferenceUtils.Companion.getDatabaseCurrentVersionKey(), "0");

        acc = DatabaseAccessOld.getInstance(getActivity());
        if ((!(firstStart) && !(databaseVersion.equals("0")))) {
            acc.open();
            acc.close();
        }

        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String currentVersionName = QuickUtils.formatVersionName(info.versionName) + " (" + info.versionCode + ")";

            String tokenRequest;
            if (!mode) {
                //Settaggio del token di default (debug)
                tokenRequest = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
            }

            String url = ApiUtils.checkDbUrl(currentVersionName, databaseVersion, ApiUtils.getIntMode(mode));

            if(QuickUtils.isNetworkAvailable(getActivity())) {
                if (databaseRequest != null) {
                    databaseRequest.cancel(true);
                }
                DatabaseDownloadRequester requester = (DatabaseDownloadRequester) getActivity();
                databaseRequest = new DatabaseRequest(getActivity(), requester, null, 0);
                databaseRequest.execute(url);
            } else {
                Snackbar networkNotAvailable = Snackbar.make(getView(), getString(R.string.networkNotAvailable), Snackbar.LENGTH_INDEFINITE);
                PrefsFragmentDatabaseAndPermissions _this = this;
                networkNotAvailable.setAction(R.string.riprova, v -> { networkNotAvailable.dismiss(); _this.checkDatabase(); });
                networkNotAvailable.show();
            }

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * For an existing user the stored token (default token if none) is sent with no body and
     * request mode 1.
     */
    @Override
    public void checkUser() {
        //Se non è un nuovo utente controllare la presenza di nuove impostazioni generali in riferimento alla versione inserita
        String tokenRequest = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        //Controllo settings.
        new SettingsRequest(this, getActivity(), null, tokenRequest, 1).execute();
    }

    @Override
    public void saveSettings(SettingsResultSuccess success) {
        // Overwrites the four notification flags and replaces the stored token with the one the
        // server returned; apply writes to disk asynchronously.
        editor = sharedPref.edit();

        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), success.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), success.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), success.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), success.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), success.getNewToken());
        editor.apply();

    }

    @Override
    public void setSettingsRequestingPOST(boolean isNewUsering) {
        // Records whether the running settings request is the new-user registration.
        this.isNewUsering = isNewUsering;
    }

    @Override
    public void settingsErrorManagement(int httpCodeResponse) {
    }

}
