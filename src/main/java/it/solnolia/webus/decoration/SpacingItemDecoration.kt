package it.solnolia.webus.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces fixed-width items in a grid of spanCount columns over totalWidth, gap pixels apart, as
 * RouteLayoutManager.SpanCountListener reports them (span count, gap, element width, total width).
 */
class SpacingItemDecoration(private val gap: Int,
                            private val spanCount: Int,
                            private val elementWidth: Int,
                            private val totalWidth: Int): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        val column = position % spanCount
        // Each column's cell is totalWidth / spanCount wide; the item moves to column * (width + gap).
        outRect.left = column * (elementWidth + gap) - column * totalWidth / spanCount
        if (position >= spanCount) outRect.top = gap
    }
}
