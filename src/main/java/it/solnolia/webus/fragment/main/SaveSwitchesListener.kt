/*
 * A dialog callback that saves the stop, station and reseller marker switches into the default
 * SharedPreferences and then dismisses the dialog. It reads each Switch through an ObjectRef, so
 * it must run after the refs are filled; if any ref still holds null, the !! throws and nothing is
 * saved.
 */
package it.solnolia.webus.fragment.main

import android.content.DialogInterface
import android.preference.PreferenceManager
import it.solnolia.webus.util.PreferenceKeys
import kotlin.jvm.internal.Ref.ObjectRef
import android.widget.Switch

class SaveSwitchesListener(
    private val fragment: MappaFragment,
    private val fermateSwitch: ObjectRef<Switch?>,
    private val stazioniSwitch: ObjectRef<Switch?>,
    private val rivenditoriSwitch: ObjectRef<Switch?>
) : Function1<DialogInterface, Unit> {

    fun saveSwitches(di: DialogInterface) {
        // All three values go in one editor, and apply() updates the in-memory preferences at once
        // while writing to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit()
            .putBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, fermateSwitch.element!!.isChecked)
            .putBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, stazioniSwitch.element!!.isChecked)
            .putBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, rivenditoriSwitch.element!!.isChecked).apply()
        di.dismiss()
    }

    override fun invoke(di: DialogInterface) {
        saveSwitches(di)
    }
}
