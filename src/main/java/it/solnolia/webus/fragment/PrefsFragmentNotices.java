/*
 * Backs the notification settings screen, whose four switches are kept in step with a server. On
 * resume the switches are disabled, the fragment starts listening for preference changes, and it
 * fetches the server's settings with the stored token. saveSettings writes those values and the
 * returned token into SharedPreferences and into the switches, with the listener detached, and
 * enables the switches again. After that, each switch change posts the full set, mapped to type
 * and place codes, in a new SettingsRequest.
 */
package it.solnolia.webus.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.util.HashMap;
import java.util.Locale;

public class PrefsFragmentNotices extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        SettingsRequester {

    private SharedPreferences sharedPref;

    private boolean isNewUsering = false;
    private SharedPreferences.Editor editor;
    private boolean mode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());


        addPreferencesFromResource(R.xml.preferenze_notifiche);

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
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // The cast assumes that every preference on this screen is a SwitchPreference.
        SwitchPreference pref = (SwitchPreference) findPreference(key);
        // Other keys, such as the token a POST's answer stores, post nothing.
        if (pref == null)
            return;


        // Fires for each switch the user changes on this screen. Each call posts the full current
        // set.
        sendPreferences();
    }

    private void sendPreferences() {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String currentToken = sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(),
                QuickUtils.DEFAULT_TOKEN);




        // A missing flag counts as on, so with nothing stored the post carries type "all" and
        // place "all".
        boolean notifyBus = sharedPrefs.getBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), true);
        boolean notifyTrain = sharedPrefs.getBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), true);
        boolean notifyBo = sharedPrefs.getBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), true);
        boolean notifyFe = sharedPrefs.getBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), true);

        String defaultLanguage = Locale.getDefault().getLanguage();
        String locationCode = "all";

        // Place code from the two city flags: both off gives "none", Bo only gives "bo", Fe only
        // gives "fe", and both on keeps "all". Example: Bo off and Fe on gives "fe".
        if(!notifyBo && !notifyFe) locationCode = "none";
        else
        if(notifyBo && !notifyFe) locationCode = "bo";
        else
            if(!notifyBo && notifyFe) locationCode = "fe";

        // Type code works the same way: both off gives "none", bus only gives "bus", train only
        // gives "treni", and both on gives "all". The four branches cover every case, so the empty
        // start value is never sent.
        String type = "";

        if(!notifyBus && !notifyTrain) type = "none";

        else
        if(notifyBus && !notifyTrain) type = "bus";

        else
        if(!notifyBus && notifyTrain) type = "treni";

        else
        {
        if(notifyBus && notifyTrain) type = "all";}


        HashMap<String, String> settingsParams = new HashMap<>();
        settingsParams.put("type", type);
        settingsParams.put("lang", defaultLanguage);
        settingsParams.put("place", locationCode);
        // Mode 0 with a params map, sent with the stored token or the default one.
        new SettingsRequest(this, getActivity(), settingsParams, currentToken, 0).execute();

    }

    private void getPreferences() {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String currentToken = sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(),
                QuickUtils.DEFAULT_TOKEN);

        // Mode 1 with no params, the same call as checkUser.
        new SettingsRequest(this, getActivity(), null, currentToken, 1).execute();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The switches stay disabled until saveSettings enables them, so the user cannot change
        // values that the server reply is about to overwrite.
        freeze(true);


        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        // The fetch starts after registration; saveSettings detaches the listener while it writes
        // the reply.
        getPreferences();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);


    }

    @Override
    public void checkUser() {
        String currentToken = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(),
                QuickUtils.DEFAULT_TOKEN);
        new SettingsRequest(this, this.getActivity(), null, currentToken, 1).execute();
    }


    @Override
    public void checkDatabase() {

    }

    @Override
    public void saveSettings(SettingsResultSuccess settingsResultSuccess) {

        freeze(false);
        // The server's own values are not posted back.
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);


        // Each flag goes into the editor and onto its switch; setChecked also persists the value,
        // which posts nothing because the listener is detached.
        editor = sharedPref.edit();
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), settingsResultSuccess.getNotify_bus());
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyBus())).setChecked(
                settingsResultSuccess.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), settingsResultSuccess.getNotify_train());
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyTrain())).setChecked(
                settingsResultSuccess.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), settingsResultSuccess.getNotify_bo());
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyBo())).setChecked(
                settingsResultSuccess.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), settingsResultSuccess.getNotify_fe());
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyFe())).setChecked(
                settingsResultSuccess.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), settingsResultSuccess.getNewToken());
        editor.apply();
        // Registers again only if the fragment is still resumed, so a reply that arrives after
        // onPause does not leave the listener attached.
        if (isResumed())
            sharedPref.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void settingsErrorManagement(int errorCode) {

    }

    @Override
    public void setSettingsRequestingPOST(boolean isNewUsering) {
        this.isNewUsering = isNewUsering;
    }


    @Override
    public void newUser() {


        // Same registration as the general screen: default token, type and place "all", and the
        // device language.
        String defaultLanguage = Locale.getDefault().getLanguage();
        String currentToken = QuickUtils.DEFAULT_TOKEN;
        String arrivalType = "all";
        String locationCode = "all";
        String type = arrivalType;
        String lang = defaultLanguage;
        String place = locationCode;

        HashMap<String, String> settingsParams = new HashMap<>();
        settingsParams.put("type", type);
        settingsParams.put("lang", lang);
        settingsParams.put("place", place);

        new SettingsRequest(this, this.getActivity(), settingsParams, currentToken, 0).execute();
    }

    /**
     * true disables the four switches and false enables them; each key must resolve to a
     * SwitchPreference in the XML, or the cast or the call fails.
     */
    private void freeze(boolean freeze) {
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyBus())).setEnabled(!freeze);
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyTrain())).setEnabled(!freeze);
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyBo())).setEnabled(!freeze);
        ((SwitchPreference) findPreference(SharedPreferenceUtils.Companion.getNotifyFe())).setEnabled(!freeze);
    }
}
