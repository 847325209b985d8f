/*
 * Settings screen that hosts PrefsFragment and receives the callbacks of the database download and
 * user settings requests. checkDatabase builds a check URL from the app version and the stored
 * database version, then starts a DatabaseRequest. Its outcome returns through
 * databaseToBeDownloaded and databaseDownloaded, which offer the update dialog, record the
 * version, show an error, or register a new user with newUser. Settings responses arrive in
 * saveSettings, which stores notification flags and a new token. The database version lives in
 * default preferences as databaseCurrentVersion, copied from databaseFutureVersion after a
 * successful download.
 */
package it.solnolia.webus.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.adapter.SettingsAdapter;
import it.solnolia.webus.api.ApiUtils;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.fragment.DatabaseUpdateDialogFragment;
import it.solnolia.webus.fragment.PrefsFragment;
import it.solnolia.webus.interfacce.requester.DatabaseDownloadRequester;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.model.SettingMenuItem;
import it.solnolia.webus.requests.DatabaseRequest;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements DatabaseDownloadRequester, SettingsRequester {

    private SettingsAdapter adapter;
    private ListView listView;
    private ArrayList<SettingMenuItem> items;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * Kept so checkDatabase can cancel a running request before starting another.
     */
    private DatabaseRequest databaseRequest;

    /**
     * Set only through setSettingsRequestingPOST.
     */
    private boolean isNewUsering = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 21) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_settings);

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_settings);

        Answers.getInstance().logCustom(new CustomEvent("Settings open"));

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Added with the tag "fragmentPref" through the framework FragmentManager.
        // onActivityResult looks it up by that tag.
        PrefsFragment prefsFragment = new PrefsFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentPref, prefsFragment, "fragmentPref");
        transaction.commit();

        setSupportActionBar(toolbar);
        // setSupportActionBar was called just before, so the support action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.action_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /***
     * Restituisce l'oggetto FragmentManager per poter eseguire le operazioni.
     *
     * @return FragmentManager per le operazioni necessarie.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return super.getFragmentManager();
    }


    /**
     * Copies databaseFutureVersion into databaseCurrentVersion using the activity's preferences
     * and editor field. A missing future version is written as "0".
     */
    public void setVersion(int m) {
        editor = sharedPref.edit();
        String value = sharedPref.getString("databaseFutureVersion", "0");
        editor.putString("databaseCurrentVersion", value);
        editor.apply();
    }

    /**
     * Same copy as setVersion(int) but through the application context's default preferences. For
     * example, a future version "12" makes the current version "12". If no future version was
     * stored, the current version becomes "0", which checkDatabase treats as no recorded database.
     */
    public void setVersion() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        String value = sharedPref.getString("databaseFutureVersion", "0");
        editor.putString("databaseCurrentVersion", value);
        editor.apply();
    }

    @Override
    public void databaseDownloaded(boolean response, int errorCode, String executePath) {
        if (response) {
            setVersion(); // Imposto la versione corrente del database
        } else {
            if (errorCode != 4) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.database_error_tile);
                if (executePath != null) {
                    alert.setMessage(executePath);
                }
                alert.setNegativeButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                });
                alert.show();

            } else {
                newUser();
            }
        }
    }

    @Override
    public void settingsErrorManagement(int errorCode) {
        // Codes 200 and 401 are not reported. Every other code is logged to Crashlytics and sent
        // as an Answers event.
        if (errorCode != 200 && errorCode != 401) {
            Crashlytics.log(Log.ERROR, "Database", "Errore http: " + errorCode);
            Answers.getInstance().logCustom(new CustomEvent("HTTP Error in Database Download")
                    .putCustomAttribute("errorCode", errorCode));
        }
    }

    /**
     * Visualizza la finestra di dialogo in cui selezionare se scaricare il database.
     */
    @Override
    public void databaseToBeDownloaded(boolean response) {
        // The branches are tested in order. An interrupted download that later succeeded clears
        // the flag, records the version and checks again. An available update with no interruption
        // shows the dialog. An interruption without success checks again. Anything else shows the
        // "database ok" alert. For example, interrupted=true, success=false, response=true takes
        // the third branch, because the second requires no interruption.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        boolean databaseDownloadInterrupted = SharedPreferenceUtilsKt.isDatabaseDownloadInterrupted(preferences);
        boolean databaseDownloadInterruptedButSuccess = SharedPreferenceUtilsKt.isDatabaseDownloadInterruptedButSuccess(preferences);

        // Se il database è stato Interrotto ma poi il dialogo ha ritornato successo
        if (databaseDownloadInterrupted && databaseDownloadInterruptedButSuccess) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(SharedPreferenceUtils.Companion.getDatabaseDownloadInterruptedKey(), false);
            // setVersion writes through its own editor and applies separately from the flag change
            // made on this editor.
            setVersion(); // Imposto la versione corrente del database
            editor.remove(SharedPreferenceUtils.Companion.getDatabaseInterruptedSuccessValueKey());
            editor.apply();

            checkDatabase();
            // Altrimenti se il database deve essere aggiornato e NON è stato Interrotto
        } else if (response && !databaseDownloadInterrupted) {
            try {
                DatabaseUpdateDialogFragment fragment = new DatabaseUpdateDialogFragment();
                // Showing a dialog fragment after the activity state is saved throws
                // IllegalStateException. It is only logged here, so no dialog appears.
                fragment.show(getSupportFragmentManager(), "databaseDialog");
            } catch (IllegalStateException e) {
                Crashlytics.log(Log.ERROR, "DATABASE", e.getLocalizedMessage());
            }
        // Altrimenti se il database è stato interrotto ma NON ha ritornato successo
        } else if (databaseDownloadInterrupted && !databaseDownloadInterruptedButSuccess) {
            checkDatabase();
            // Altrimenti se il database non è stato scaricato
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.database_ok_title);
            alertDialog.setMessage(R.string.database_ok);
            alertDialog.setPositiveButton(R.string.ok, (dialogPositive, which) -> {
                dialogPositive.dismiss();
            });
            alertDialog.show();
        }
    }

    @Override
    public void newUser() {
        // Registers with the default token, "all" for type and place, and the device language (for
        // example "it"). The request carries mode 0, while checkUser sends mode 1.
        String lang = Locale.getDefault().getLanguage();
        String token = QuickUtils.DEFAULT_TOKEN;
        HashMap<String, String> settings = new HashMap<>();
        settings.put("type", "all");
        settings.put("lang", lang);
        settings.put("place", "all");
        SettingsRequest settingsRequest = new SettingsRequest(this, this.getApplicationContext(), settings, token,0);
        settingsRequest.execute();
    }

    @Override
    public void checkDatabase() {
        // A fresh install reads firstStart true and version "0". In that case the database is not
        // opened here.
        boolean firstStart = sharedPref.getBoolean(SharedPreferenceUtils.Companion.getFirstStartKey(), true);
        String currentVersion = sharedPref.getString(SharedPreferenceUtils.Companion.getDatabaseCurrentVersionKey(), "0");

        DatabaseAccess db = DatabaseAccess.getInstance(this);
        if (!(firstStart) && !(currentVersion.equals("0"))) {
            db.open();
            db.close();
        }

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Has the shape "<formatted versionName> (<versionCode>)" and is sent with the stored
            // database version to build the check URL.
            String version = QuickUtils.formatVersionName(pInfo.versionName) + " (" + pInfo.versionCode + ")";
            sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
            String executePath = ApiUtils.checkDbUrl(version, currentVersion, ApiUtils.getIntMode(false));
            if (QuickUtils.isNetworkAvailable(this)) {
                // Cancelling first keeps at most one DatabaseRequest from this activity in flight.
                if (databaseRequest != null) {
                    databaseRequest.cancel(true);
                }
                databaseRequest = new DatabaseRequest(this, this, null, 0);
                databaseRequest.execute(executePath);
            } else {
                // Without network an indefinite snackbar appears. Its retry action dismisses it
                // and reruns checkDatabase, so each tap repeats the whole check.
                Snackbar s = Snackbar.make((CoordinatorLayout) findViewById(R.id.settings_coordinatorLayout), getString(
                        R.string.networkNotAvailable), Snackbar.LENGTH_INDEFINITE);

                s.setAction(R.string.riprova, view -> {
                    s.dismiss();
                    checkDatabase();
                });
                s.show();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Both caught exceptions are only printed, and whatever the try block had not reached
            // is skipped.
            e.printStackTrace();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void checkUser() {
        // Uses the stored token, or the default one if none was saved, and sends no settings map.
        String token = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        SettingsRequest settingsRequest = new SettingsRequest(this, this.getApplicationContext(), null, token,1);
        settingsRequest.execute();
    }

    @Override
    public void saveSettings(SettingsResultSuccess response) {
        editor = sharedPref.edit();
        // Stores the four notification flags and replaces the stored token with the one in the
        // response. apply writes asynchronously but updates the in-memory values at once.
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), response.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), response.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), response.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), response.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), response.getNewToken());
        editor.apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result to the preferences fragment when it is attached.
        Fragment f = this.getFragmentManager().findFragmentByTag("fragmentPref");
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setSettingsRequestingPOST(boolean isNewUser) {
        // Records whether the current settings request is for a new user.
        isNewUsering = isNewUser;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
