/*
 * Callbacks a stop card list raises toward its host activity: row click, stellaClickListener and
 * long press for a GenericStop, plus databaseCheck and touch release.
 */
package it.solnolia.webus.interfacce.adapterinterfaces

import android.app.Activity
import it.solnolia.webus.model.fermate.GenericStop

interface StopCardInterface {
    val customActivity: Activity

    fun rowClickListener(genericStop: GenericStop)
    fun databaseCheck()
    fun stellaClickListener(genericStop: GenericStop)
    fun rowLongPress(genericStop: GenericStop)
    fun onTouchUp()
}
