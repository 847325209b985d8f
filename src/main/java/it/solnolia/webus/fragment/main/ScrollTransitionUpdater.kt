package it.solnolia.webus.fragment.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip
import it.solnolia.webus.R
import it.solnolia.webus.util.*
import kotlin.jvm.internal.Ref

/**
 * Aggiorna dinamicamente la UI in base allo scorrimento del pannello.
 *
 * ### Funzionamento
 * La classe riceve `slideOffset` e lo mappa rispetto alla soglia [x2]:
 * - fino a [x2]: transizioni di alpha tra viste, raggio ed elevazione della card, margini,
 *   visibilità delle viste;
 * - oltre [x2]: mostra la toolbar e anima alpha e translationY del titolo.
 *
 * Esegue le operazioni in `main thread`.
 *
 * ---
 *
 * @param objRef Riferimento modificabile per segnalare il completamento dell’operazione.
 * @param slideOffset Offset attuale.
 * @param x2 Soglia oltre la quale cambia la transizione.
 * @param viewModel Fragment di cui aggiornare le viste.
 */
internal class ScrollTransitionUpdater(
    private val objRef: Ref.ObjectRef<Any?>,
    private val slideOffset: Float,
    private val x2: Float,
    private val viewModel: MappaFragment
) : (Context) -> Unit {

    /**
     * Applica le trasformazioni UI in base al valore di scroll attuale.
     */
    fun RFI(context: Context) {
        // The range includes both ends, so an offset equal to x2 takes this branch. A negative
        // offset matches neither branch and only sets objRef below.
        if (slideOffset in 0f..x2) {
            // Each !! throws if the fragment has no view or the id is not in its layout.
            viewModel
                .view
                ?.findViewById<ConstraintLayout>(R.id.expandedHeader)!!
                .alpha = mapRange(
                slideOffset,
                0f,
                x2,
                0f,
                1f
            )
            // This is one minus the expanded header's alpha, so the two headers cross-fade and
            // their alphas sum to one.
            viewModel
                .view
                ?.findViewById<View>(R.id.collapsedHeader)!!
                .alpha = 1f - mapRange(
                slideOffset,
                0f,
                x2,
                0f,
                1f
            )
            // Radius and elevation both count down from context.dip(10) as the offset nears x2,
            // so the card flattens as it opens.
            viewModel
                .view
                ?.findViewById<CardView>(R.id.sheetCard)!!
                .radius = context
                .dip(10)
                .toFloat() - mapRange(
                slideOffset,
                0f,
                x2,
                0f,
                context
                    .dip(10)
                    .toFloat()
            )

            viewModel
                .view
                ?.findViewById<CardView>(R.id.sheetCard)!!
                .cardElevation = context
                .dip(10)
                .toFloat() - mapRange(
                slideOffset,
                0f,
                x2,
                0f,
                context
                    .dip(10)
                    .toFloat()
            )

            viewModel
                .view
                ?.findViewById<ImageView>(R.id.sheetHandle)!!
                .alpha = 1f - mapRange(
                slideOffset,
                0f,
                x2,
                0f,
                1f
            )

            // There is no !! here, so a missing toolbar is skipped.
            viewModel
                .view
                ?.findViewById<View>(R.id.expandedToolbar)
                ?.hide()
            // The endpoints are reversed (x = 1, y = 0), so the title fades out while the expanded
            // header fades in.
            viewModel
                .view
                ?.findViewById<TextView>(R.id.sheetTitle)!!
                .alpha = mapRange(
                slideOffset,
                0f,
                x2,
                1f,
                0f
            )
            viewModel
                .view
                ?.findViewById<TextView>(R.id.sheetTitle)!!
                .layoutParams
                .let {
                    // This throws ClassCastException if sheetTitle's parent is not a
                    // ConstraintLayout.
                    val layoutParams = it as ConstraintLayout.LayoutParams

                    // toInt truncates toward zero. The far endpoint is negative, so the margin
                    // goes below zero and pulls the title upward.
                    layoutParams.topMargin = mapRange(
                        slideOffset,
                        0f,
                        x2,
                        context.dip(8).toFloat(),
                        -context.dip(20).toFloat()
                    ).toInt()
                    // Setting the params back requests a new layout. Changing the margin field
                    // alone would not.
                    viewModel
                        .view
                        ?.findViewById<TextView>(R.id.sheetTitle)!!
                        .layoutParams = layoutParams

                }
            viewModel
                .view
                ?.findViewById<RecyclerView>(R.id.sheetList)!!
                .layoutParams
                .let {

                    val listLayoutParams = it as ConstraintLayout.LayoutParams
                    listLayoutParams.topMargin = mapRange(
                        slideOffset,
                        0f,
                        x2,
                        context.dip(16).toFloat(),
                        context.dip(56).toFloat()
                    ).toInt()

                    viewModel
                        .view
                        ?.findViewById<RecyclerView>(R.id.sheetList)!!
                        .layoutParams = listLayoutParams
                }
        } else if (slideOffset > x2) {

            viewModel
                .view
                ?.findViewById<View>(R.id.expandedToolbar)
                ?.makeVisible()
            // The offsets above x2 are remapped separately, from x2..1.
            viewModel
                .view
                ?.findViewById<TextView>(R.id.expandedTitle)!!
                .alpha = mapRange(
                slideOffset,
                x2,
                1f,
                0f,
                1f
            )
            // This is negated, so the title starts context.dip(80) above its place and slides
            // down as the offset reaches 1.
            viewModel
                .view
                ?.findViewById<TextView>(R.id.expandedTitle)!!
                .translationY = -mapRange(
                slideOffset,
                x2,
                1f,
                context.dip(80).toFloat(),
                0f
            )
        }
        // This is set on every call, even when neither branch ran.
        objRef.element = Unit
    }

    /**
     * Invoca RFI con il context fornito.
     * Applica i cambiamenti UI in base allo slideOffset.
     */
    override fun invoke(p1: Context) {
        RFI(p1)
    }
}
