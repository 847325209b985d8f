/*
 * Mirrors settings kept in the app's default SharedPreferences into LiveData for a settings
 * screen, and syncs the four notification flags with a remote user-settings request. At
 * construction each setting is read with its default and posted, then one change listener is
 * registered. Setters and checkSettings only write preferences, and the LiveData fields change
 * solely when that listener sees the key, so the stored value stays the single source. The
 * listener registered in init must be removed in onCleared.
 */
package it.solnolia.webus.activity.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.solnolia.webus.api.requests.getUserSettings
import it.solnolia.webus.api.requests.postUserSettings
import it.solnolia.webus.model.label.RefreshRate
import it.solnolia.webus.model.label.StopListLabel
import it.solnolia.webus.model.label.TabLabel
import it.solnolia.webus.model.label.TransportLabel
import it.solnolia.webus.util.PreferenceKeys

import kotlinx.coroutines.launch

class SettingsViewModel(applicazione: Application) : AndroidViewModel(applicazione) {
    /**
     * Holds the Application, not an Activity, so every preference lookup below uses a context that
     * outlives any one screen.
     */
    val appContext = applicazione

    /**
     * Int-backed settings, turned into label types by each type's factory.of from the raw stored
     * number.
     */
    val refreshTimeSettings = MutableLiveData<RefreshRate>()
    val defaultOpeningTabSettings = MutableLiveData<TabLabel>()
    val displayOnTopSettings = MutableLiveData<StopListLabel>()
    val appShortcutTypeSettings = MutableLiveData<TransportLabel>()
    /**
     * Notification toggles; each reads as true when its key has never been written.
     */
    val notifyBus = MutableLiveData<Boolean>()
    val notifyTrain = MutableLiveData<Boolean>()
    val notifyBo = MutableLiveData<Boolean>()
    val notifyFe = MutableLiveData<Boolean>()

    /**
     * Starts as false and is not changed anywhere in this class.
     */
    val loading = MutableLiveData<Boolean>(false)

    /**
     * Null when no sync timestamp is stored, otherwise the stored Long.
     */
    val lastSyncTime = MutableLiveData<Long>()

    // SharedPreferences holds its listeners weakly: the view model keeps this one.
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener(::onPreferenceChanged)

    init {

        // Each read uses the same key and default as the matching listener branch, so a missing
        // key yields the same value at start and after a change, e.g. no stored frequency gives
        // RefreshRate.factory.of(60).
        refreshTimeSettings.postValue(
            RefreshRate.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.Companion.refreshFrequencyKey, 60)
            )
        )

        defaultOpeningTabSettings.postValue(
            TabLabel.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.Companion.settingsDefaultTabKey, 1)
            )
        )

        displayOnTopSettings.postValue(
            StopListLabel.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.Companion.displayOnTopKey, 0)
            )
        )

        appShortcutTypeSettings.postValue(
            TransportLabel.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.Companion.settingsDefaultShortcutKey, 1)
            )
        )

        notifyBo.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.Companion.notifyBoKey, true)
        )

        notifyFe.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.Companion.notifyFeKey, true)
        )

        notifyBus.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.Companion.notifyBusKey, true)
        )

        notifyTrain.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.Companion.notifyTrainKey, true)
        )

        // -1 marks a timestamp that was never stored
        lastSyncTime.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getLong(PreferenceKeys.Companion.lastUpdatedTimestampKey, -1)
                .let { if (it == -1L) null else it }
        )

        // From here on, writes to these keys, including those made by the setters below, are
        // re-read and posted by onPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(applicazione)
            .registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    /**
     * s is the changed key; null or any key not listed matches no branch, so nothing is posted.
     * Int settings are re-read from the default preferences while the boolean and timestamp ones
     * come from the passed preferences; both name the same store, since this listener is only
     * registered on the default preferences.
     */
    private fun onPreferenceChanged(preferences: SharedPreferences, s: String?) {

        when (s) {
            PreferenceKeys.Companion.refreshFrequencyKey -> refreshTimeSettings.postValue(
                RefreshRate.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.Companion.refreshFrequencyKey, 60)
                )
            )

            PreferenceKeys.Companion.settingsDefaultTabKey -> defaultOpeningTabSettings.postValue(
                TabLabel.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.Companion.settingsDefaultTabKey, 1)
                )
            )

            PreferenceKeys.Companion.displayOnTopKey -> displayOnTopSettings.postValue(
                StopListLabel.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.Companion.displayOnTopKey, 0)
                )
            )

            PreferenceKeys.Companion.settingsDefaultShortcutKey -> appShortcutTypeSettings.postValue(
                TransportLabel.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.Companion.settingsDefaultShortcutKey, 1)
                )
            )

            PreferenceKeys.Companion.notifyBoKey -> notifyBo.postValue(
                preferences.getBoolean(PreferenceKeys.Companion.notifyBoKey, true)
            )

            PreferenceKeys.Companion.notifyFeKey -> notifyFe.postValue(
                preferences.getBoolean(PreferenceKeys.Companion.notifyFeKey, true)
            )

            PreferenceKeys.Companion.notifyTrainKey -> notifyTrain.postValue(
                preferences.getBoolean(PreferenceKeys.Companion.notifyTrainKey, true)
            )
            PreferenceKeys.Companion.notifyBusKey -> notifyBus.postValue(
                preferences.getBoolean(PreferenceKeys.Companion.notifyBusKey, true)
            )

            // A stored -1 and a removed key both reach observers as null.
            PreferenceKeys.Companion.lastUpdatedTimestampKey -> lastSyncTime.postValue(
                preferences.getLong(PreferenceKeys.Companion.lastUpdatedTimestampKey, -1)
                    .let { if (it == -1L) null else it }
            )

        }

    }

    /**
     * The request runs in viewModelScope, so it is cancelled if the model is cleared first; its
     * result is not used here.
     */
    fun postSettingsChanges() {
        viewModelScope.launch {
            postUserSettings(appContext)
        }
    }

    fun checkSettings() {
        viewModelScope.launch {
            // Only a non-null first overwrites the four notify keys. A flag that is null in the
            // response is stored as false, unlike the true default used when a key was never
            // written. These writes reach the LiveData fields through the listener.
            getUserSettings(appContext).first?.let {
                PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                    .putBoolean(PreferenceKeys.Companion.notifyBoKey, it.notifyBo ?: false)
                    .putBoolean(PreferenceKeys.Companion.notifyFeKey, it.notifyFe ?: false)
                    .putBoolean(PreferenceKeys.Companion.notifyBusKey, it.notifyBus ?: false)
                    .putBoolean(PreferenceKeys.Companion.notifyTrainKey, it.notifyTrain ?: false)
                    .apply()
            }
        }

    }

    /**
     * Writes only the preference; notifyBo changes later, when the listener sees the key. apply
     * updates the in-memory value at once and writes to disk in the background.
     */
    fun setNotifyBo(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.Companion.notifyBoKey, enabled).apply()
    }

    fun setNotifyFe(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.Companion.notifyFeKey, enabled).apply()
    }

    fun setNotifyTrain(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.Companion.notifyTrainKey, enabled).apply()
    }

    fun setNotifyBus(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.Companion.notifyBusKey, enabled).apply()
    }

    /**
     * Stores the label's index, which init and the listener turn back into a TabLabel through
     * TabLabel.factory.of.
     */
    fun setDefaultOpeningTabSettings(defaultOpeningTabSettings: TabLabel) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.Companion.settingsDefaultTabKey, defaultOpeningTabSettings.index).apply()
    }

    /**
     * Stores the index; the readers map it back with TransportLabel.factory.of, defaulting to 1.
     */
    fun setAppShortcutTypeSettings(appShortcutTypeSettings: TransportLabel) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.Companion.settingsDefaultShortcutKey, appShortcutTypeSettings.index)
            .apply()
    }

    /**
     * Stores the index; the readers map it back with StopListLabel.factory.of, defaulting to 0.
     */
    fun setDisplayOnTopSettings(displayOnTopSettings: StopListLabel) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.Companion.displayOnTopKey, displayOnTopSettings.index).apply()
    }

    /**
     * Unlike the other label setters this stores interval rather than an index; the readers pass
     * that stored number straight back to RefreshRate.factory.of.
     */
    fun setRefreshTimeSettings(refreshTimeSettings: RefreshRate) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.Companion.refreshFrequencyKey, refreshTimeSettings.interval)
            .apply()
    }

    /**
     * Pairs with the registration in init, so preference changes stop posting into this model once
     * it is cleared.
     */
    override fun onCleared() {
        PreferenceManager.getDefaultSharedPreferences(appContext)
            .unregisterOnSharedPreferenceChangeListener(preferenceListener)
        super.onCleared()
    }
}
