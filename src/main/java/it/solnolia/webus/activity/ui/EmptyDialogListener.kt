/*
 * Stateless dialog callback that ignores the dialog it is given.
 */
package it.solnolia.webus.activity.ui

import android.content.DialogInterface

object EmptyDialogListener : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = Unit
}
