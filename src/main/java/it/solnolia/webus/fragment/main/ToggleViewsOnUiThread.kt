package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import android.widget.TextView
import it.solnolia.webus.R
import it.solnolia.webus.util.*
import kotlin.jvm.internal.Ref

/**
 * Eseguita sul main thread (runOnUiThread).
 *
 * Le seguenti operazioni:
 * - Rende trasparenti alcune viste
 * - Mostra la toolbar, l'intestazione e il titolo del pannello espanso
 * - Imposta `objRef` a Unit al termine
 *
 */
internal class ToggleViewsOnUiThread(
    private val objRef: Ref.ObjectRef<Any?>,
    private val viewModel: MappaFragment
) : (Context) -> Unit {

    /**
     * This is the only task here that makes the toolbar visible and shows expandedTitle. The
     * collapsed header and map overlay go transparent, and nothing is reset.
     */
    fun RFI(context: Context) {
        viewModel.view?.findViewById<View>(R.id.collapsedHeader)?.makeTransparent()
        viewModel.view?.findViewById<View>(R.id.expandedToolbar)?.makeVisible()
        viewModel.view?.findViewById<View>(R.id.expandedHeader)?.show()
        viewModel.view?.findViewById<TextView>(R.id.expandedTitle)?.show()
        viewModel.view?.findViewById<View>(R.id.mapOverlay)?.makeTransparent()

        objRef.element = Unit
    }

    override fun invoke(p1: Context) {
        RFI(p1)
    }
}
