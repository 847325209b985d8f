package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import android.widget.TextView
import it.solnolia.webus.R
import it.solnolia.webus.util.*
import kotlin.jvm.internal.Ref

/**
 * Eseguita sul main thread quando il pannello viene chiuso.
 *
 * - Rende trasparenti alcune viste
 * - Mostra viste alternative
 * - Chiama cancelRetry() su stopDetailViewModel
 * - Imposta `objRef` a Unit al termine
 */
internal class HideViewsOnUiThread(
    private val objRef: Ref.ObjectRef<Any?>,
    private val viewModel: MappaFragment
) : (Context) -> Unit {

    /**
     * The expanded header and title go transparent, and the collapsed header and map overlay are
     * shown. expandedToolbar is not touched here, unlike ShowMapViewsOnUiThread.
     */
    fun RFI(context: Context) {
        viewModel.view?.findViewById<View>(R.id.expandedHeader)?.makeTransparent()
        viewModel.view?.findViewById<View>(R.id.collapsedHeader)?.show()
        viewModel.view?.findViewById<TextView>(R.id.expandedTitle)?.makeTransparent()
        viewModel.view?.findViewById<View>(R.id.mapOverlay)?.show()

        // Only this task stops the stop details' refresh.
        viewModel.stopDetailViewModel.cancelRetry()

        // Segnala completamento
        objRef.element = Unit
    }

    override fun invoke(p1: Context) {
        RFI(p1)
    }
}
