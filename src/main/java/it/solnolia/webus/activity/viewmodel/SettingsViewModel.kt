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
     * Holds the Application rather than an Activity, so it may outlive any screen.
     */
    val appContext = applicazione

    val refreshTimeSettings = MutableLiveData<RefreshRate>()
    val defaultOpeningTabSettings = MutableLiveData<TabLabel>()
    val displayOnTopSettings = MutableLiveData<StopListLabel>()
    val appShortcutTypeSettings = MutableLiveData<TransportLabel>()
    val notifyBus = MutableLiveData<Boolean>()
    val notifyTrain = MutableLiveData<Boolean>()
    val notifyBo = MutableLiveData<Boolean>()
    val notifyFe = MutableLiveData<Boolean>()

    val loading = MutableLiveData<Boolean>(false)

    val lastSyncTime = MutableLiveData<Long>()

    /**
     * postValue delivers on the main thread later, so observers attached right after construction
     * still receive these first values. Defaults apply when a key is absent: a refresh rate of 60,
     * tab 1, stop list 0, shortcut 1, and every notify flag true.
     */
    init {

        refreshTimeSettings.postValue(
            RefreshRate.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.refreshFrequencyKey, 60)
            )
        )

        defaultOpeningTabSettings.postValue(
            TabLabel.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.settingsDefaultTabKey, 1)
            )
        )

        displayOnTopSettings.postValue(
            StopListLabel.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.displayOnTopKey, 0)
            )
        )

        appShortcutTypeSettings.postValue(
            TransportLabel.factory.of(
                PreferenceManager.getDefaultSharedPreferences(applicazione)
                    .getInt(PreferenceKeys.settingsDefaultShortcutKey, 1)
            )
        )

        notifyBo.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.notifyBoKey, true)
        )

        notifyFe.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.notifyFeKey, true)
        )

        notifyBus.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.notifyBusKey, true)
        )

        notifyTrain.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getBoolean(PreferenceKeys.notifyTrainKey, true)
        )

        // -1 marks a timestamp that was never stored
        lastSyncTime.postValue(
            PreferenceManager.getDefaultSharedPreferences(applicazione)
                .getLong(PreferenceKeys.lastUpdatedTimestampKey, -1)
                .let { if (it == -1L) null else it }
        )

        // The listener refreshes each LiveData below whenever a key changes, so the setters only
        // persist values and never post to the LiveData themselves.
        PreferenceManager.getDefaultSharedPreferences(applicazione)
            .registerOnSharedPreferenceChangeListener(::onPreferenceChanged)
    }

    /**
     * s may be null, for example when the file is cleared; no branch then matches and nothing is
     * posted.
     */
    private fun onPreferenceChanged(preferences: SharedPreferences, s: String?) {

        when (s) {
            PreferenceKeys.refreshFrequencyKey -> refreshTimeSettings.postValue(
                RefreshRate.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.refreshFrequencyKey, 60)
                )
            )

            PreferenceKeys.settingsDefaultTabKey -> defaultOpeningTabSettings.postValue(
                TabLabel.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.settingsDefaultTabKey, 1)
                )
            )

            PreferenceKeys.displayOnTopKey -> displayOnTopSettings.postValue(
                StopListLabel.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.displayOnTopKey, 0)
                )
            )

            PreferenceKeys.settingsDefaultShortcutKey -> appShortcutTypeSettings.postValue(
                TransportLabel.factory.of(
                    PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt(PreferenceKeys.settingsDefaultShortcutKey, 1)
                )
            )

            // The preferences argument is the default file the listener was registered on, so
            // reading it gives the same values as the re-fetch used above.
            PreferenceKeys.notifyBoKey -> notifyBo.postValue(
                preferences.getBoolean(PreferenceKeys.notifyBoKey, true)
            )

            PreferenceKeys.notifyFeKey -> notifyFe.postValue(
                preferences.getBoolean(PreferenceKeys.notifyFeKey, true)
            )

            PreferenceKeys.notifyTrainKey -> notifyTrain.postValue(
                preferences.getBoolean(PreferenceKeys.notifyTrainKey, true)
            )
            PreferenceKeys.notifyBusKey -> notifyBus.postValue(
                preferences.getBoolean(PreferenceKeys.notifyBusKey, true)
            )

            // A stored -1 reads as null, the same as a key that was never written.
            PreferenceKeys.lastUpdatedTimestampKey -> lastSyncTime.postValue(
                preferences.getLong(PreferenceKeys.lastUpdatedTimestampKey, -1)
                    .let { if (it == -1L) null else it }
            )

        }

    }

    /**
     * Sends whatever is currently stored. The call runs in viewModelScope, so it is cancelled when
     * the ViewModel is cleared.
     */
    fun postSettingsChanges() {
        viewModelScope.launch {
            postUserSettings(appContext)
        }
    }

    fun checkSettings() {
        viewModelScope.launch {
            // If the first element of the result is null, nothing is written. Server fields that
            // are missing become false, unlike the local default of true. Each write fires
            // onPreferenceChanged, which updates the notify LiveData.
            getUserSettings(appContext).first?.let {
                PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                    .putBoolean(PreferenceKeys.notifyBoKey, it.notifyBo ?: false)
                    .putBoolean(PreferenceKeys.notifyFeKey, it.notifyFe ?: false)
                    .putBoolean(PreferenceKeys.notifyBusKey, it.notifyBus ?: false)
                    .putBoolean(PreferenceKeys.notifyTrainKey, it.notifyTrain ?: false)
                    .apply()
            }
        }

    }

    /**
     * Only persists the value; notifyBo changes through the preference listener.
     */
    fun setNotifyBo(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.notifyBoKey, enabled).apply()
    }

    fun setNotifyFe(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.notifyFeKey, enabled).apply()
    }

    fun setNotifyTrain(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.notifyTrainKey, enabled).apply()
    }

    fun setNotifyBus(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putBoolean(PreferenceKeys.notifyBusKey, enabled).apply()
    }

    fun setDefaultOpeningTabSettings(defaultOpeningTabSettings: TabLabel) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.settingsDefaultTabKey, defaultOpeningTabSettings.index).apply()
    }

    fun setAppShortcutTypeSettings(appShortcutTypeSettings: TransportLabel) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.settingsDefaultShortcutKey, appShortcutTypeSettings.index)
            .apply()
    }

    fun setDisplayOnTopSettings(displayOnTopSettings: StopListLabel) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.displayOnTopKey, displayOnTopSettings.index).apply()
    }

    /**
     * Unlike the other setters, this stores interval rather than index. So the refresh key holds
     * an interval, and its default of 60 is passed to RefreshRate.factory.of in the same form.
     */
    fun setRefreshTimeSettings(refreshTimeSettings: RefreshRate) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            .putInt(PreferenceKeys.refreshFrequencyKey, refreshTimeSettings.interval)
            .apply()
    }
}
