package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import android.widget.TextView
import it.solnolia.webus.R
import it.solnolia.webus.util.*
import kotlin.jvm.internal.Ref

/**
 * Nasconde le viste del pannello espanso e mostra l'intestazione compatta.
 */
internal class ShowMapViewsOnUiThread(
    private val objRef: Ref.ObjectRef<Any?>,
    private val viewModel: MappaFragment,
) : (Context) -> Unit {

    /**
     * This matches HideViewsOnUiThread except that the toolbar is also hidden. mapOverlay goes
     * transparent instead of shown, and stopDetailViewModel's refresh is not cancelled.
     */
    fun RFI(context: Context) {
        viewModel.view?.findViewById<View>(R.id.expandedHeader)?.makeTransparent()
        viewModel
            .view
            ?.findViewById<View>(
                R.id
                    .expandedToolbar
            )
            ?.hide()

        viewModel.view?.findViewById<View>(R.id.collapsedHeader)?.show()
        viewModel.view?.findViewById<TextView>(R.id.expandedTitle)?.makeTransparent()
        viewModel.view?.findViewById<View>(R.id.mapOverlay)?.makeTransparent()

        objRef.element = Unit
    }

    override fun invoke(p1: Context) {
        RFI(p1)
    }
}
