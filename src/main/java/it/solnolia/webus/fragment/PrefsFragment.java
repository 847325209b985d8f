/*
 * Builds the top-level settings screen from the preference XML and wires each entry to an action.
 * Sub-screen entries replace the content of the container with id fragmentPref, push the change
 * onto the back stack and retitle the action bar. Other entries start activities, send an email
 * intent, request location permission or post a test notification. The fragment listens to the
 * default shared preferences from onCreate until onDestroy so ListPreference summaries follow
 * stored values. A database check goes through checkDatabase, which keeps at most one
 * DatabaseRequest and reports to the host activity.
 */
package it.solnolia.webus.fragment;

import android.Manifest;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.activity.DisclaimerWebViewActivity;
import it.solnolia.webus.activity.SettingsActivity;
import it.solnolia.webus.activity.SharedActivity;
import it.solnolia.webus.activity.UtilityActivity;
import it.solnolia.webus.api.ApiUtils;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.interfacce.requester.DatabaseDownloadRequester;
import it.solnolia.webus.requests.DatabaseRequest;
import it.solnolia.webus.util.QuickUtils;

/**
 * Root settings fragment; it must be hosted by SettingsActivity, since the host is cast to that
 * type and later to DatabaseDownloadRequester.
 */
public class PrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Default shared preferences, set in onCreate and read by every click handler and by
     * checkDatabase; onDestroy relies on it being set to unregister the listener.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * Developer-mode flag read once in onCreate (default false) and turned into the mode argument
     * of the database check URL.
     */
    private boolean mode;
    /**
     * Filled by the update-database click handler after it seeds the stored version; checkDatabase
     * reads the version itself rather than using this field.
     */
    private String databaseVersion;

    private ProgressDialogFragment progressDialogFragment;
    private DatabaseUpdateDialogFragment databaseUpdateDialogFragment;

    private PreferenceScreen preferenceScreen;
    /**
     * The only database request this fragment tracks; a new check cancels it first, and onDestroy
     * cancels it.
     */
    private DatabaseRequest databaseRequest;

    private DatabaseAccessOld acc;

    /**
     * Host activity cast to SettingsActivity; the sub-screen handlers use it to retitle the action
     * bar.
     */
    private SettingsActivity activity;

    OpenFragmentListener openFragmentListener;

    StringBuilder sb;

    public PrefsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the host is any other activity; the null check
        // covers a fragment that is not attached.
        activity = (SettingsActivity) getActivity();
        if(activity != null) {
            if(activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(R.string.action_settings);
            }
        }

        // The XML must be loaded before any findPreference call below, otherwise those lookups
        // return null and the setSummary and listener calls on them fail.
        addPreferencesFromResource(R.xml.preferenze);

        preferenceScreen = getPreferenceScreen();

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Paired with the unregister call in onDestroy; until then every preference write in the
        // app reaches onSharedPreferenceChanged here.
        sharedPref.registerOnSharedPreferenceChangeListener(this);
        mode = sharedPref.getBoolean(SharedPreferenceUtils.Companion.getDevModeKey(), false);

        String versionName = sharedPref.getString("appVersion", "0.0.0 (0)");

        PrefsFragment fragment = this;

        //Inserisce il numero di versione e relativo building (numero progressivo della build)
        Preference logoPreference = findPreference("logo");

        // The summary is built from fixed text; only when showDevOptions is true is a build number
        // added in parentheses, giving "1.3.3 (3907)".
        StringBuilder sb = new StringBuilder();
        String versName = "1.3.3";

        sb.append(versName);
        if(sharedPref.getBoolean("showDevOptions", false)) {
            sb.append(" (").append(3907).append(")");
        }

        logoPreference.setSummary(sb.toString());

        findPreference("appVersion");

        Preference contattaciPref = findPreference("contattaci");
        Preference disclaimerPref = findPreference("disclaimer");



        contattaciPref.setSummary(R.string.webusMail);
        //Listener preferenza contattaci
        contattaciPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String[] recipients = new String[]{"contact@mail.example",};
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                return false;
            }
        });

        disclaimerPref.setSummary("{wb-arrow-right 20sp}");

        Preference prefGenerali = findPreference("generali_preferenceScreen");
        // Each sub-screen entry follows the same order: replace the container content, add to the
        // back stack so Back returns here, retitle, then commit; onCreateView and onResume set the
        // settings title again on return.
        prefGenerali.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentPref, new PrefsFragmentGeneral());
                transaction.addToBackStack(null);
                activity.getSupportActionBar().setTitle(R.string.generali);
                transaction.commit();
                return false;
            }
        });

        Preference prefNotifiche = findPreference("notifiche_preferenceScreen");
        prefNotifiche.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentPref, new PrefsFragmentNotices());
                transaction.addToBackStack(null);
                activity.getSupportActionBar().setTitle(R.string.notifiche);
                transaction.commit();
                return false;
            }
        });

        Preference prefPreferite = findPreference("preferite_preferenceScreen");
        prefPreferite.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                FragmentTransaction transaction = ((SettingsActivity)getActivity()).getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentPref, new FavouriteFragment());
                transaction.addToBackStack(null);
                activity.getSupportActionBar().setTitle(R.string.favourites);
                transaction.commit();
                // Unlike the other sub-screen handlers this one returns true, marking the click as
                // consumed.
                return true;
            }
        });

            Preference prefDatabasePermissions = findPreference("database_permissions_preferenceScreen");
            // The listener is attached only when the XML actually contains this entry.
            if (prefDatabasePermissions != null) {
                prefDatabasePermissions.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragmentPref, new PrefsFragmentDatabaseAndPermissions());
                        transaction.addToBackStack(null);
                        activity.getSupportActionBar().setTitle(R.string.database_and_permissions);
                        transaction.commit();
                        return false;
                    }
                });
            }

        Preference heightTest = findPreference("checkPermissions");
        if(heightTest != null) {
            heightTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // When fine location is not granted, both rationale branches issue the same
                    // request with request code 1, so the result is delivered to the host
                    // activity, not to this fragment.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    1);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    1);
                        }
                    } else {
                        // Permission already granted: a dialog confirms it and its single button
                        // only dismisses it.
                        AlertDialog mDialog = new
                                AlertDialog.Builder(getActivity()).create();
                        mDialog.setTitle(PrefsFragment.this.getString(R.string.location_ok_title));
                        mDialog.setMessage(PrefsFragment.this.getString(R.string.location_ok));

                        //set the values for each button and also implement the onClickListener for them
                        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, PrefsFragment.this.getString(R.string.ok),
                                (dialog, which) -> {
                                    mDialog.dismiss();
                                });

                        //then finally show it
                        mDialog.show();
                    }
                    return true;
                }


            });
        }

        Preference preferenceUpdate = findPreference("updateDatabase");
        preferenceUpdate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // Seeds a database version of "0" when none is stored; apply updates the in-memory
                // preferences at once, so the getString right after sees the new value.
                if (!sharedPref.contains("databaseCurrentVersion")) {
                    editor = sharedPref.edit();
                    editor.putString("databaseCurrentVersion", "0");
                    editor.apply();
                }

                databaseVersion = sharedPref.getString("databaseCurrentVersion", null);

                // Seeds the default request token when none is stored; commit writes it
                // synchronously before the check runs.
                if (!sharedPref.contains("tokenRequest")) {
                    editor = sharedPref.edit();
                    editor.putString("tokenRequest", QuickUtils.DEFAULT_TOKEN);
                    editor.commit();
                }

                // The check reads first-start and database version through SharedPreferenceUtils
                // keys, not the field set above.
                checkDatabase();

                return true;
            }
        });

        Preference resettaPreferenze = findPreference("resetPreferences");
        resettaPreferenze.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clears all stored preferences through the shared helper; the screen is not
                // reloaded here.
                SharedPreferenceUtils.Companion.deleteAllPreferences(getActivity());
                return false;
            }
        });

        Preference crashApp = findPreference("crashApp");
        crashApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Log.d("NOTIF", "Clicked");
                Toast.makeText(getActivity(), "Clicked", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        //HTTP Error
        ListPreference preferenceHttpError = (ListPreference) findPreference("httpError");
        // ListPreference values are strings, so the new value is parsed to an int before being
        // stored as the global HTTP code; a non-numeric entry value would throw
        // NumberFormatException.
        preferenceHttpError.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferenceUtils.Companion.setGlobalHttpCode(getActivity(), Integer.valueOf((String) newValue));
                // Returning true lets the list save its value, which in turn triggers
                // onSharedPreferenceChanged and refreshes the summary.
                return true;
            }
        });

        Preference hardReset = findPreference("hardResetPreferences");
        hardReset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferenceUtils.Companion.deleteAllPreferences(getActivity());
                return false;
            }
        });

        Preference notificationTest = findPreference("utilityKey");
        notificationTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Log.d("NOTIF", "Clicked");
                Toast.makeText(getActivity(), "Clicked", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), UtilityActivity.class);
                startActivity(intent);
                return false;
            }
        });

        // With developer options off, the developer sub-screen is removed both from its category
        // and from the root screen, so it does not appear wherever it sits in the XML.
        if(!sharedPref.getBoolean("showDevOptions", false)) {
            Preference devPreference = findPreference("sviluppatore_preferenceScreen");
            PreferenceCategory category = (PreferenceCategory) findPreference("general_category");
            PreferenceCategory webusSupport = (PreferenceCategory) findPreference("supportWeBus");
            PreferenceScreen preferenceScreen = getPreferenceScreen();

            category.removePreference(devPreference);
            preferenceScreen.removePreference(devPreference);
        }

        // Developer-only handlers are attached only when the developer entries were kept;
        // otherwise findPreference would find nothing.
        if(sharedPref.getBoolean("showDevOptions", false)) {
            Preference viewSharedPreferences = findPreference("viewSharedPreferences");
            viewSharedPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(getActivity(), SharedActivity.class);
                    startActivity(intent);
                    return false;
                }
            });

            Preference notifiche = findPreference("notificationTest");
            notifiche.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Log.d("NOTIF", "Clicked");
                    Toast.makeText(getActivity(), "Clicked", Toast.LENGTH_SHORT).show();
                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    // From API 26 a notification needs a channel; creating it again with the same
                    // id does not add a second channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id), "WeBus", NotificationManager.IMPORTANCE_DEFAULT);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(channel);
                        }
                    }

                    // The builder uses the same channel id as the channel created above, so on API
                    // 26+ the notification is shown under it.
                    Notification notification = new NotificationCompat.Builder(getActivity(), getString(R.string.default_notification_channel_id))
                            .setContentTitle("Test avviso")
                            .setContentText("This is a test notice")
                            .setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                            .setSmallIcon(R.drawable.notification_small_icon_webus)
                            .setAutoCancel(true)
                            .build();

                    if(notificationManager != null)
                    notificationManager.notify((int) System.currentTimeMillis(), notification);
                    return true;
                }
            });
        }

        Preference disclaimer = findPreference("disclaimer");
        disclaimer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), DisclaimerWebViewActivity.class));
                return false;
            }
        });

    }

    //Ad ogni manipolazione del sharedpreferences del dominio core applica il summary relativo
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // findPreference returns null for keys that are not on this screen, and instanceof is then
        // false, so only list entries shown here get their summary set to the entry label.
        Preference pref = findPreference(key);
        if(pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry().toString());
        }
    }

    /**
     * Reads the first-start flag and the stored database version. Unless this is the first start
     * or the version is "0", it opens and closes the old database singleton once. It then builds
     * the check URL from the installed app version, the stored database version and the mode. With
     * a network it cancels any earlier request and starts a new one. Without one it shows a retry
     * snackbar.
     */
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
            // The version label is the formatted versionName followed by the versionCode in
            // parentheses; for example, versionCode 42 gives "<formatted name> (42)".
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
                // Results go to the host activity, which must implement DatabaseDownloadRequester
                // or the cast throws ClassCastException.
                DatabaseDownloadRequester requester = (DatabaseDownloadRequester) getActivity();
                databaseRequest = new DatabaseRequest(getActivity(), requester, null, 0);
                databaseRequest.execute(url);
            } else {
                Snackbar networkNotAvailable = Snackbar.make(getView(), R.string.networkNotAvailable, Snackbar.LENGTH_INDEFINITE);
                PrefsFragment _this = this;
                // The retry action dismisses the snackbar and runs the whole check again, so it
                // keeps offering a retry while the network stays down.
                networkNotAvailable.setAction(R.string.riprova, v -> { networkNotAvailable.dismiss(); _this.checkDatabase(); });
                networkNotAvailable.show();
            }

        } catch (PackageManager.NameNotFoundException e) {

            // A NameNotFoundException for the app's own package and a NullPointerException such as
            // getActivity() returning null after detach are only logged, and no request is sent.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops preference callbacks to a destroyed fragment; any running
        // request is then cancelled.
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);
        if (databaseRequest != null) {
            databaseRequest.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A custom layout replaces the default one; PreferenceFragment needs it to contain the
        // list view with id android.R.id.list to show the entries.
        View v = inflater.inflate(R.layout.fragment_prefs, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        this.activity = (SettingsActivity) getActivity();
        if (this.activity != null) {
            this.activity.getSupportActionBar().setTitle(R.string.action_settings);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title again on resume restores "settings" after a sub-screen pushed by the
        // handlers above is popped.
        if(activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.action_settings);
        }
        Log.d("TITLE", "RESUMED!");
    }

    public interface OpenFragmentListener {
        public void openFragment();
    }

}
