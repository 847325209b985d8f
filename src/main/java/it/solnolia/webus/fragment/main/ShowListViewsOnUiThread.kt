/*
 * Runs on the main thread to show the expanded header, hide the toolbar and make the expanded
 * title, collapsed header and map overlay transparent, then marks objRef done.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import android.widget.TextView
import it.solnolia.webus.R
import it.solnolia.webus.util.*
import kotlin.jvm.internal.Ref

/**
 * Mostra l'intestazione del pannello espanso e nasconde le altre viste.
 */
internal class ShowListViewsOnUiThread(
    private val objRef: Ref.ObjectRef<Any?>,
    private val viewModel: MappaFragment,
) : (Context) -> Unit {

    /**
     * With no fragment view, every safe call skips its step, yet objRef is still set.
     */
    fun RFI(context: Context) {
        viewModel
            .view
            ?.findViewById<View>(
                R.id
                    .expandedHeader
            )
            ?.show()
        // ScrollTransitionUpdater shows this toolbar again only past x2.
        viewModel
            .view
            ?.findViewById<View>(
                R.id
                    .expandedToolbar
            )
            ?.hide()
        viewModel.view?.findViewById<TextView>(R.id.expandedTitle)?.makeTransparent()

        viewModel.view?.findViewById<View>(R.id.collapsedHeader)?.makeTransparent()
        viewModel.view?.findViewById<View>(R.id.mapOverlay)?.makeTransparent()

        objRef.element = Unit
    }

    override fun invoke(p1: Context) {
        RFI(p1)
    }
}
