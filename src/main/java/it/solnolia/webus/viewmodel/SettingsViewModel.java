/*
 * Mirrors two boolean preferences, developer API mode and demo mode, into LiveData and keeps the
 * two in step in both directions. The constructor reads both values (false when absent) and posts
 * them, then registers a listener that posts later preference changes into the LiveData. It also
 * observes each LiveData so that values set elsewhere are written back to the preferences. The
 * listener's equality check stops a written-back value from being posted again. The dev-mode
 * write-back happens only for certain server modes, and the listener is unregistered in onCleared.
 */
package it.solnolia.webus.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.api.ApiUrls;
import it.solnolia.webus.model.AppMode;
import it.solnolia.webus.util.PreferenceKeys;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsViewModel extends AndroidViewModel {
    private final Application application;
    private final MutableLiveData<Boolean> devMode;
    private final MutableLiveData<Boolean> demoMode;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; an
     * unstored lambda could be collected and stop receiving changes. onCleared also needs this
     * same reference to unregister it.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public SettingsViewModel(Application applicazione) {
        super(applicazione);
        Intrinsics.checkNotNullParameter(applicazione, "applicazione");
        application = applicazione;
        devMode = new MutableLiveData<>();
        demoMode = new MutableLiveData<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicazione);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "PreferenceManager.getDef…ltSharedPreferences(this)");
        PreferenceKeys.Keys keys = PreferenceKeys.Companion;
        boolean devMode_temp = sharedPreferences.getBoolean(keys.getApiDevModeKey(), false);
        // postValue delivers on the main thread later, so right after construction getValue still
        // returns null.
        getDevMode().postValue(devMode_temp);
        SharedPreferences sharedPreferences_1 = PreferenceManager.getDefaultSharedPreferences(applicazione);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences_1, "PreferenceManager.getDef…ltSharedPreferences(this)");
        boolean demoMode_temp = sharedPreferences_1.getBoolean(keys.getDemoModeKey(), false);
        getDemoMode().postValue(demoMode_temp);
        SharedPreferences sharedPreferences_2 = PreferenceManager.getDefaultSharedPreferences(applicazione);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences_2, "PreferenceManager.getDef…ltSharedPreferences(this)");
        SettingsViewModel viewModel = this;
        preferenceListener = (preferences, key) -> SettingsViewModel.onPreferenceChanged(viewModel, preferences, key);
        sharedPreferences_2.registerOnSharedPreferenceChangeListener(preferenceListener);
        // Both LiveData still have no value here, so these observers first fire when the posted
        // values arrive. At that point demo mode finds the stored value equal and writes nothing.
        devMode.observeForever(sviluppo -> SettingsViewModel.onDevModeChanged(viewModel, sviluppo));
        demoMode.observeForever(demo -> SettingsViewModel.onDemoModeChanged(viewModel, demo));
    }

    /**
     * Only the two known keys are handled; any other key has no effect. Returning early when Intrinsics.areEqual
     * reports the LiveData already holding the stored value stops a
     * preference-to-LiveData-to-preference round trip.
     */
    private static final void onPreferenceChanged(SettingsViewModel viewModel, SharedPreferences preferences, String key) {
        MutableLiveData target;
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        PreferenceKeys.Keys keys = PreferenceKeys.Companion;
        // A null key, or any other key, matches neither branch because Intrinsics.areEqual is
        // null-safe.
        if (Intrinsics.areEqual(key, keys.getApiDevModeKey())) {
            boolean valore = preferences.getBoolean(keys.getApiDevModeKey(), false);
            // getValue returns only what has been delivered, so while an earlier postValue is
            // still pending the comparison is made against the older value.
            if (Intrinsics.areEqual(viewModel.getDevMode().getValue(), valore)) {
                return;
            }
            target = viewModel.getDevMode();
            target.postValue(valore);
        } else if (Intrinsics.areEqual(key, keys.getDemoModeKey())) {
            boolean valore_1 = preferences.getBoolean(keys.getDemoModeKey(), false);
            if (Intrinsics.areEqual(viewModel.getDemoMode().getValue(), valore_1)) {
                return;
            }
            target = viewModel.getDemoMode();
            target.postValue(valore_1);
        }
    }

    /**
     * Writes sviluppo to the dev-mode preference in exactly two cases. Server mode DEV_MODE with
     * sviluppo false writes false, and RELEASE_MODE with sviluppo true writes true. Every other
     * combination returns without writing, including DEV_MODE with true, RELEASE_MODE with false,
     * and any other server mode.
     */
    private static final void onDevModeChanged(SettingsViewModel viewModel, Boolean sviluppo) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        if (ApiUrls.getServerMode(viewModel.getAppInstance()) != AppMode.DEV_MODE || sviluppo) {
            if (ApiUrls.getServerMode(viewModel.getAppInstance()) == AppMode.RELEASE_MODE) {
                Intrinsics.checkNotNullExpressionValue(sviluppo, "sviluppo");
                if (!sviluppo) {
                    return;
                }
            } else {
                return;
            }
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(viewModel.getAppInstance());
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "PreferenceManager.getDef…ltSharedPreferences(this)");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = PreferenceKeys.Companion.getApiDevModeKey();
        Intrinsics.checkNotNullExpressionValue(sviluppo, "sviluppo");
        // apply updates the in-memory preferences at once and notifies the listener.
        // onPreferenceChanged then finds devMode already holding sviluppo and posts nothing.
        editor.putBoolean(key, sviluppo).apply();
    }

    /**
     * Skips the write when Intrinsics.areEqual reports the stored flag already matching, so posting the same value
     * again writes nothing.
     */
    private static final void onDemoModeChanged(SettingsViewModel viewModel, Boolean demo) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(viewModel.getAppInstance());
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "PreferenceManager.getDef…ltSharedPreferences(this)");
        PreferenceKeys.Keys keys = PreferenceKeys.Companion;
        // If demo is null, areEqual reports a mismatch and checkNotNullExpressionValue below
        // throws.
        if (!Intrinsics.areEqual(sharedPreferences.getBoolean(keys.getDemoModeKey(), false), demo)) {
            SharedPreferences sharedPreferences_1 = PreferenceManager.getDefaultSharedPreferences(viewModel.getAppInstance());
            Intrinsics.checkExpressionValueIsNotNull(sharedPreferences_1, "PreferenceManager.getDef…ltSharedPreferences(this)");
            SharedPreferences.Editor editor = sharedPreferences_1.edit();
            String key_1 = keys.getDemoModeKey();
            Intrinsics.checkNotNullExpressionValue(demo, "demo");
            editor.putBoolean(key_1, demo).apply();
        }
    }

    public final Application getAppInstance() {
        return application;
    }

    public final MutableLiveData<Boolean> getDevMode() {
        return devMode;
    }

    public final MutableLiveData<Boolean> getDemoMode() {
        return demoMode;
    }

    @Override
    protected void onCleared() {
        // Removes the listener registered in the constructor, so preference changes no longer call
        // into this cleared view model.
        PreferenceManager.getDefaultSharedPreferences(getApplication()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onCleared();
    }
}
