/*
 * Shows stored preferences through a data-bound layout backed by SettingsViewModel, and turns each
 * row tap into a small dialog that preselects the current LiveData value and writes the user's
 * choice back through a view-model setter. Radio dialogs save only on OK, while the notification
 * switch dialogs save and post every toggle at once. Other rows run a database version check that
 * can start DBService, share exported favourites, or walk the fine-location permission flow with
 * request code 9000, which ends in onRequestPermissionsResult. The screen also registers as
 * DBService's download listener in onCreate, and once finished it forwards an install signal to
 * the listener it replaced.
 */
package it.solnolia.webus.activity.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.widget.RadioButton
import android.widget.Switch

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.firebase.analytics.FirebaseAnalytics

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.defaultSharedPreferences
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.selector
import org.jetbrains.anko.switch
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textSwitcher
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin

import it.solnolia.webus.R
import it.solnolia.webus.api.requests.checkDatabase
import it.solnolia.webus.databinding.ActivitySettingsBinding
import it.solnolia.webus.callbacks.DbDownloadListener
import it.solnolia.webus.model.label.TabLabel
import it.solnolia.webus.model.label.RefreshRate
import it.solnolia.webus.model.label.StopListLabel
import it.solnolia.webus.model.label.TransportLabel
import it.solnolia.webus.services.DBService
import it.solnolia.webus.activity.viewmodel.SettingsViewModel
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.AlertDialogsKt.showGenericError
import it.solnolia.webus.util.exportFavourites
import it.solnolia.webus.callbacks2.SettingsCallbacks
import it.solnolia.webus.util.logDebugText
import it.solnolia.webus.util.AlertDialogsKt.showAlert

import kotlinx.coroutines.launch

/**
 * One instance serves both interfaces: SettingsCallbacks receives clicks from the layout, and
 * DbDownloadListener receives DBService events.
 */
class SettingsActivity : AppCompatActivity(), SettingsCallbacks, DbDownloadListener {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySettingsBinding
    /**
     * Comes from a ViewModelProvider scoped to this activity, so the instance and its LiveData
     * survive configuration changes; every dialog below reads its current values and writes
     * through its setters.
     */
    lateinit var settingsViewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Any exception from analytics is only printed, so a broken analytics setup never
            // stops the screen from being built.
            FirebaseAnalytics.getInstance(this).logEvent("open_SettingsActivity", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        settingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        binding.viewModel = settingsViewModel
        // Lets LiveData expressions in the layout observe with this activity's lifecycle, so rows
        // refresh when the view model changes a value.
        binding.setLifecycleOwner(this)
        // Clicks in the layout are routed to the SettingsCallbacks overrides of this activity.
        binding.handler = this
        // Long press resets a stored preference, only when the debug flag is set
        binding.databaseCheckRow.setOnLongClickListener {
            // With the debug flag true, the stored version becomes "0" and the listener returns
            // true, marking the long press consumed; with the flag false or absent it returns
            // false and leaves the long press unhandled.
            if (defaultSharedPreferences.getBoolean(PreferenceKeys.Companion.debugModeKey, false)) {
                defaultSharedPreferences.edit().putString(PreferenceKeys.Companion.dbVersionKey, "0").apply()
                runOnUiThread { toast("OK") }
                true
            } else {
                false
            }
        }
        // The property initializer of previous has already read DBService.callback during
        // construction, before this call, so previous holds the listener from before this screen
        // rather than this screen.
        DBService.registerCallback(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        settingsViewModel.checkSettings()
        // Deletes the whole cache directory tree on each resume, so nothing written there survives
        // leaving and returning to this screen.
        cacheDir.deleteRecursively()
        // Each resume during a running download puts DownloadDbActivity on top, so download
        // progress is shown there and not here.
        if (DBService.isDownloadInProgress) {
            startActivity(Intent(this, DownloadDbActivity::class.java))
        }
    }

    override fun onRefreshRateClicked() {
        // The ContextThemeWrapper styles the Anko alert; the lateinit radio references are filled
        // while customView builds the layout, before the OK lambda can read them.
        ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
            lateinit var maiRadio: RadioButton
            lateinit var halfRadio: RadioButton
            lateinit var fullRadio: RadioButton
            title = getString(R.string.settings_general_refreshRate)
            customView {
                verticalLayout {
                    padding = dip(24)
                    // RadioGroup keeps the three buttons mutually exclusive and gives a generated
                    // id to each child added without one, which check(...id) below relies on.
                    radioGroup {
                        textSwitcher { }
                        maiRadio = radioButton {
                            text = RefreshRate.NeverRefresh.INSTANCE.getLabel(this@SettingsActivity)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        halfRadio = radioButton {
                            text = RefreshRate.SecondsRate.INSTANCE.getLabel(this@SettingsActivity)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        fullRadio = radioButton {
                            text = RefreshRate.MinuteRate.INSTANCE.getLabel(this@SettingsActivity)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        // Preselects the stored rate; a null or unrecognised value falls back to
                        // fullRadio, so with nothing stored yet the minute option appears checked.
                        check(
                            when (settingsViewModel.refreshTimeSettings.value) {
                                RefreshRate.NeverRefresh.INSTANCE -> maiRadio
                                RefreshRate.SecondsRate.INSTANCE -> halfRadio
                                RefreshRate.MinuteRate.INSTANCE -> fullRadio
                                else -> fullRadio
                            }.id
                        )
                    }
                }
            }
            // The rate is saved only here; closing the dialog any other way leaves it unchanged.
            // Example: a stored SecondsRate preselects halfRadio, and picking maiRadio then OK
            // calls setRefreshTimeSettings with NeverRefresh. The checks run in list order, and if
            // nothing is checked MinuteRate is stored.
            positiveButton("OK") { di ->
                settingsViewModel.setRefreshTimeSettings(
                    when {
                        maiRadio.isChecked -> RefreshRate.NeverRefresh.INSTANCE
                        halfRadio.isChecked -> RefreshRate.SecondsRate.INSTANCE
                        fullRadio.isChecked -> RefreshRate.MinuteRate.INSTANCE
                        else -> RefreshRate.MinuteRate.INSTANCE
                    }
                )
                di.dismiss()
            }
        }.show()
    }

    override fun onCityNotificationsClicked() {
        // Two independent switches, one per city; unlike the radio dialogs, each toggle is saved
        // immediately and OK only closes the dialog.
        ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
            lateinit var boSwitch: Switch
            lateinit var feSwitch: Switch
            title = getString(R.string.settings_notifications_type)
            customView {
                verticalLayout {
                    padding = dip(24)
                    // Here the radioGroup is only a vertical container: Switch is not a
                    // RadioButton, so both switches can be on at once.
                    radioGroup {
                        textSwitcher { }
                        boSwitch = switch {
                            text = "Bologna"
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        feSwitch = switch {
                            text = "Ferrara"
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        // The initial states come from LiveData, where null counts as off; they
                        // are set before the listeners below are attached, so opening the dialog
                        // writes nothing back.
                        boSwitch.isChecked = settingsViewModel.notifyBo.value == true
                        feSwitch.isChecked = settingsViewModel.notifyFe.value == true
                    }
                }
            }
            positiveButton("OK") { di -> di.dismiss() }
            // Each toggle updates its one flag, then calls postSettingsChanges, so turning Bologna
            // off and Ferrara on causes two posts, one per change.
            boSwitch.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.setNotifyBo(isChecked)
                settingsViewModel.postSettingsChanges()
            }
            feSwitch.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.setNotifyFe(isChecked)
                settingsViewModel.postSettingsChanges()
            }
        }.show()
    }

    override fun onDatabaseCheckClicked() {
        // The loading flag is raised before the coroutine starts and lowered as soon as
        // checkDatabase returns, before its result is examined.
        settingsViewModel.loading.postValue(true)
        // Runs in the activity's lifecycleScope, so the check and any dialog after it are
        // cancelled if the activity is destroyed while checkDatabase is suspended.
        lifecycleScope.launch {
            val result = this@SettingsActivity.checkDatabase()
            settingsViewModel.loading.postValue(false)
            val status = result.first
            // A null status shows only the generic error; otherwise needsUpdate chooses between
            // offering an update and confirming the database is current.
            if (status != null) {
                if (status.needsUpdate) {
                    // With a download already running, nothing is shown at all for an outdated
                    // database.
                    if (!DBService.isDownloadInProgress) {
                        showAlert(this@SettingsActivity, fun AlertDialog.Builder.() {
                            setTitle(R.string.webus_databaseUpdate_available_title)
                            setMessage(R.string.webus_databaseUpdate_available_message)
                            setPositiveButton(R.string.webus_okButton_title) { _, _ ->
                                startService(Intent(this@SettingsActivity, DBService::class.java).apply {
                                    action = "it.solnolia.webus.DB_DOWNLOAD"
                                })
                            }
                            setNegativeButton(R.string.webus_cancelButton_title) { di, _ -> di.dismiss() }
                        })
                    }
                } else {
                    showAlert(this@SettingsActivity, fun AlertDialog.Builder.() {
                        setTitle(R.string.database_ok_title)
                        setMessage(R.string.database_ok)
                        setPositiveButton(R.string.webus_okButton_title) { di, _ -> di.dismiss() }
                    })
                }
            } else {
                showGenericError(this@SettingsActivity)
            }
        }
    }

    /**
     * Same pick-and-confirm pattern, for which stop list is shown first: a null or unknown stored
     * value preselects favourites, and the save branch falls back to favourites when nothing is
     * checked.
     */
    override fun onShowBeforeClicked() {
        ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
            lateinit var preferitiRadio: RadioButton
            lateinit var vicineRadio: RadioButton
            title = getString(R.string.showBefore)
            customView {
                verticalLayout {
                    padding = dip(24)
                    radioGroup {
                        textSwitcher { }
                        preferitiRadio = radioButton {
                            text = getString(R.string.favourite_stops_and_stations)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        vicineRadio = radioButton {
                            text = getString(R.string.nearby_stops_and_stations)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        check(
                            when (settingsViewModel.displayOnTopSettings.value) {
                                StopListLabel.FavouriteStopsTab.INSTANCE -> preferitiRadio
                                StopListLabel.NearbyStopsTab.INSTANCE -> vicineRadio
                                else -> preferitiRadio
                            }.id
                        )
                    }
                }
            }
            positiveButton("OK") { di ->
                settingsViewModel.setDisplayOnTopSettings(
                    when {
                        preferitiRadio.isChecked -> StopListLabel.FavouriteStopsTab.INSTANCE
                        vicineRadio.isChecked -> StopListLabel.NearbyStopsTab.INSTANCE
                        else -> StopListLabel.FavouriteStopsTab.INSTANCE
                    }
                )
                di.dismiss()
            }
        }.show()
    }

    override fun onFavouritesBackupClicked() {
        // The selector lists save first and load second; only index 0, the save entry, has a
        // branch below.
        ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).selector(
            getString(R.string.save_load_favourites),
            listOf(getString(R.string.save_favourites), getString(R.string.load_favourites))
        ) { _, index ->
            if (index == 0) {
                // exportFavourites returns the written file or null; on null nothing happens and
                // no message is shown.
                val file = this@SettingsActivity.exportFavourites()
                if (file != null) {
                    val intent = Intent(Intent.ACTION_SEND)
                    // The wildcard type lets any app that accepts a stream appear in the chooser.
                    intent.type = "*/*"
                    // getUriForFile builds a content URI under the given authority; it throws
                    // IllegalArgumentException unless the authority matches a FileProvider in the
                    // manifest and the file lies in one of its configured paths.
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(this@SettingsActivity, "it.solnolia.webus.fileprovider", file)
                    )
                    startActivity(Intent.createChooser(intent, "Choose directory"))
                }
            }
        }
    }

    /**
     * finish ends the screen, so onPause then sees isFinishing true and may forward the install
     * signal.
     */
    override fun onBackClicked() {
        finish()
    }

    override fun onLocationClicked() {
        // There are three cases. If not granted and no rationale is due, the system is asked
        // directly. If not granted and a rationale is due, a dialog explains first and asks after
        // OK. If already granted, a dialog only confirms. Rationale is false both before the first
        // request and after the user refused with "don't ask again".
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Request code 9000 must match the one checked in onRequestPermissionsResult, or
                // the result is ignored.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 9000)
                return
            }
            showAlert(this@SettingsActivity, fun AlertDialog.Builder.() {
                setTitle(getString(R.string.location_request_title))
                setMessage(getString(R.string.location_request))
                setPositiveButton(getString(R.string.webus_okButton_title)) { di, _ ->
                    ActivityCompat.requestPermissions(
                        this@SettingsActivity,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        9000
                    )
                    di.dismiss()
                }
                setNegativeButton(getString(R.string.webus_cancelButton_title)) { di, _ -> di.dismiss() }
            })
        } else {
            showAlert(this@SettingsActivity, fun AlertDialog.Builder.() {
                setTitle(getString(R.string.location_already_ok_title))
                setMessage(getString(R.string.location_already_ok))
                setPositiveButton("OK") { di, _ -> di.dismiss() }
            })
        }
    }

    override fun onTransportNotificationsClicked() {
        ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
            lateinit var busSwitch: Switch
            lateinit var treniSwitch: Switch
            title = getString(R.string.settings_notifications_type)
            customView {
                verticalLayout {
                    padding = dip(24)
                    radioGroup {
                        textSwitcher { }
                        busSwitch = switch {
                            text = getString(R.string.webus_bus)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        treniSwitch = switch {
                            text = getString(R.string.webus_train)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        busSwitch.isChecked = settingsViewModel.notifyBus.value == true
                        treniSwitch.isChecked = settingsViewModel.notifyTrain.value == true
                    }
                }
            }
            positiveButton("OK") { di -> di.dismiss() }
            busSwitch.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.setNotifyBus(isChecked)
                settingsViewModel.postSettingsChanges()
            }
            treniSwitch.setOnCheckedChangeListener { _, isChecked ->
                settingsViewModel.setNotifyTrain(isChecked)
                settingsViewModel.postSettingsChanges()
            }
        }.show()
    }

    /**
     * The outcome is decided by re-querying the permission state; the permissions and grantResults
     * arrays are only logged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        ("RequestPermissionsResult | RequestCode: " + requestCode + ", Permissions: " +
                permissions.joinToString() + ", GrantResults: " + grantResults.joinToString()).logDebugText(
            "PERMISSIONSSS"
        )
        if (requestCode == 9000) {
            // A rationale after the request means the user refused but can still be asked, so only
            // the refusal dialog is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    title = getString(R.string.location_ko_title)
                    message = getString(R.string.location_ko)
                    positiveButton("OK") { di -> di.dismiss() }
                }.show()
            } else {
                // No rationale and still not granted means a permanent refusal, so the app's
                // system details page opens, where the permission can be granted by hand. For
                // example, refusing with "don't ask again" lands here. No rationale and granted
                // falls through to the success dialog.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The "package" scheme with this app's package name points the details screen
                    // at this app.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                    return
                }
                ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    title = getString(R.string.location_ok_title)
                    message = getString(R.string.location_ok)
                    positiveButton("OK") { di -> di.dismiss() }
                }.show()
            }
        }
    }

    /**
     * Same pattern for the transport type held in appShortcutTypeSettings: a null or unknown value
     * preselects bus, and bus is also saved when nothing is checked.
     */
    override fun onDefaultTransportClicked() {
        ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
            lateinit var busRadio: RadioButton
            lateinit var treniRadio: RadioButton
            title = getString(R.string.settings_general_openingTab)
            customView {
                verticalLayout {
                    padding = dip(24)
                    radioGroup {
                        textSwitcher { }
                        busRadio = radioButton {
                            text = getString(R.string.webus_bus)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        treniRadio = radioButton {
                            text = getString(R.string.webus_train)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        check(
                            when (settingsViewModel.appShortcutTypeSettings.value) {
                                TransportLabel.BusLabel.INSTANCE -> busRadio
                                TransportLabel.TrainLabel.INSTANCE -> treniRadio
                                else -> busRadio
                            }.id
                        )
                    }
                }
            }
            positiveButton("OK") { di ->
                settingsViewModel.setAppShortcutTypeSettings(
                    when {
                        busRadio.isChecked -> TransportLabel.BusLabel.INSTANCE
                        treniRadio.isChecked -> TransportLabel.TrainLabel.INSTANCE
                        else -> TransportLabel.BusLabel.INSTANCE
                    }
                )
                di.dismiss()
            }
        }.show()
    }

    /**
     * Three-way choice of opening tab, with map listed first; a null or unrecognised stored value
     * preselects treniRadio, while the save branch's own fallback is MapTab.
     */
    override fun onOpeningTabClicked() {
        ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
            lateinit var busRadio: RadioButton
            lateinit var treniRadio: RadioButton
            lateinit var mappaRadio: RadioButton
            title = getString(R.string.settings_general_openingTab)
            customView {
                verticalLayout {
                    padding = dip(24)
                    radioGroup {
                        textSwitcher { }
                        mappaRadio = radioButton {
                            text = getString(R.string.webus_tab_map_title)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        busRadio = radioButton {
                            text = getString(R.string.webus_bus)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        treniRadio = radioButton {
                            text = getString(R.string.webus_train)
                            textColor = ContextCompat.getColor(this@SettingsActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            verticalMargin = dip(2)
                        }
                        check(
                            when (settingsViewModel.defaultOpeningTabSettings.value) {
                                TabLabel.BusTab.INSTANCE -> busRadio
                                TabLabel.TrainTab.INSTANCE -> treniRadio
                                TabLabel.MapTab.INSTANCE -> mappaRadio
                                else -> treniRadio
                            }.id
                        )
                    }
                }
            }
            // The checks follow the on-screen order map, bus, train. For example, a stored BusTab
            // preselects busRadio, and pressing OK without changes stores BusTab again.
            positiveButton("OK") { di ->
                settingsViewModel.setDefaultOpeningTabSettings(
                    when {
                        mappaRadio.isChecked -> TabLabel.MapTab.INSTANCE
                        busRadio.isChecked -> TabLabel.BusTab.INSTANCE
                        treniRadio.isChecked -> TabLabel.TrainTab.INSTANCE
                        else -> TabLabel.MapTab.INSTANCE
                    }
                )
                di.dismiss()
            }
        }.show()
    }

    /**
     * The listener this screen registers over (the main screen's), told of an install once this
     * screen is left: onResume wipes the cache, where Room copies the new timetable as it opens it.
     */
    private val previous: DbDownloadListener? = DBService.callback.let { if (it is SettingsActivity) it.previous else it }
    @Volatile private var installed = false

    /**
     * Only records that the signal arrived; forwarding waits until onPause sees the screen
     * finishing.
     */
    override fun onCancel() {
        installed = true
    }

    override fun onPause() {
        super.onPause()
        // Forwards only when the screen is really going away and the signal has arrived. A plain
        // pause, such as DownloadDbActivity opening on top or a switch to another app, keeps the
        // flag for later. If previous is null, nothing is forwarded.
        if (isFinishing && installed) previous?.onCancel()
    }

    /**
     * The other DbDownloadListener callbacks do nothing here; while the service runs, onResume hands
     * over to DownloadDbActivity.
     */
    override fun showZipping(zipping: Boolean) {}

    override fun onDownloadStarted() {}

    override fun onDownloadError(error: Throwable?) {}

    override fun onProgress(dbSize: Int, dbProgress: Int) {}

    override fun onDownloadFinished() {}

    override fun onDownloadCancelled() {}
}
