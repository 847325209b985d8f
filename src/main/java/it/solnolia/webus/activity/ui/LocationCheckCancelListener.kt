/*
 * Cancel callback with an empty body, so choosing it changes no state.
 */
package it.solnolia.webus.activity.ui

import android.content.DialogInterface

internal object LocationCheckCancelListener {
    fun onCancel(di: DialogInterface) {
    }
}
