package it.solnolia.webus.fragment.main

import android.content.Context
import kotlin.jvm.internal.Ref

/**
 * Eseguita sul main thread: segnala il completamento impostando [objRef] a Unit.
 *
 * @param objRef riferimento da impostare al termine.
 */
internal class ResetFlagOnUiThreadB(
    private val objRef: Ref.ObjectRef<Any?>,
) : (Context) -> Unit {

    /**
     * Imposta il riferimento passato a Unit.
     */

    fun RFI(context: Context) {
        // Context is ignored. The only effect is to replace whatever objRef held with Unit.
        objRef.element = Unit
    }

    /**
     * Invoca RFI con il context fornito.
     */
    override fun invoke(p1: Context) {
        RFI(p1)
    }


}
