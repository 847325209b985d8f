package it.solnolia.webus.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Places the fixed-width route cells of a RouteLayoutManager grid: with the values its
 * SpanCountListener reports (gap, span count, item width, list width), the item in column c starts
 * at c * (itemWidth + gap), so the first column is flush left and the gaps between columns are
 * equal. Each span is listWidth / spanCount wide; the offsets fill what the item leaves of it.
 */
class RouteSpacingDecoration(
    private val gap: Int,
    private val spanCount: Int,
    private val itemWidth: Int,
    private val totalWidth: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        val column = position % spanCount
        val spanWidth = totalWidth / spanCount
        val left = column * (itemWidth + gap) - column * spanWidth
        outRect.left = left
        outRect.right = spanWidth - itemWidth - left
    }
}
