/*
 * Lets an implementer hand an Android Context to its caller.
 */
package it.solnolia.webus.interfacce.adapterinterfaces

import android.content.Context

interface GenericAdapterInterface {
    fun getContext(): Context
}
