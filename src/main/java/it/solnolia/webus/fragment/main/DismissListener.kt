/*
 * A stateless singleton dialog callback whose invoke accepts a DialogInterface and does nothing
 * with it.
 */
package it.solnolia.webus.fragment.main

import android.content.DialogInterface

object DismissListener : Function1<DialogInterface, Unit> {
    fun ignoreDialog(di: DialogInterface) {
        // niente da fare
    }

    override fun invoke(di: DialogInterface) {
        ignoreDialog(di)
    }
}
