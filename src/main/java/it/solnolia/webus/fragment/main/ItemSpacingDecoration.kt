package it.solnolia.webus.fragment.main

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Gestisce la spaziatura tra gli item della RecyclerView, applicando margini
 * in base alla posizione e alla densità dello schermo.
 *
 * @param context Il contesto da cui recuperare le metriche dello schermo.
 */
class ItemSpacingDecoration(
    private val context: Context,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Margine laterale fisso
        outRect.left = context.dip(8)
        outRect.right = context.dip(8)

        // A view being removed gives NO_POSITION (-1). That falls into the else branch and gets
        // middle-item spacing.
        val position = parent.getChildAdapterPosition(view)

        if (position == 0) {
            // Il primo elemento ha solo il margine inferiore
            outRect.bottom = context.dip(8)
        } else {
            // Margine superiore/inferiore standard
            outRect.top = context.dip(8)

            // With a null adapter the right side is null, so no item counts as last. For example,
            // with 5 items only position 4 gets the wider bottom.
            val isLast = position == (parent.adapter?.itemCount?.minus(1))

            if (isLast) {
                // Margine inferiore più ampio per l’ultimo elemento
                outRect.bottom = context.dip(16)
            } else {
                outRect.bottom = context.dip(8)
            }
        }
    }
}
