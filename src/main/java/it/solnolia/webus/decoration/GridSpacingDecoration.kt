/*
 * Sets the spacing around each cell of a grid RecyclerView from the row and column that the layout
 * manager's span size lookup reports for the item. Offsets are written only when includeEdge is
 * set. Every row except the last gets spacing below, and the last row gets extra bottom room. The
 * first row gets a small top gap, and the first and last columns get side margins.
 */
package it.solnolia.webus.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.lists.layoutmanager.GridAutofitLayoutManager
import it.solnolia.webus.util.dpToPx

class GridSpacingDecoration(private val spacing: Int,
                            private val includeEdge: Boolean,
                            private val sideMargin: Int,
                            private val bottomMargin: Int): RecyclerView.ItemDecoration() {
    private var spanCount: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridAutofitLayoutManager
            spanCount = layoutManager.spanCount
            val position = parent.getChildAdapterPosition(view) % spanCount
            val spanSizeLookup = layoutManager.spanSizeLookup
            // Row count by ceiling division, treating every item as one span wide: 10 items over 3
            // spans give 3 + 1 = 4 rows, so only span group index 3 counts as the last row.
            val groupsCount =
                (parent.adapter!!.itemCount / spanCount) + if (parent.adapter!!.itemCount % spanCount > 0) 1 else 0
            if (includeEdge) {
                outRect.bottom = if (spanSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount) != groupsCount - 1)
                    // spacing is treated as dp and converted here, while bottomMargin and
                    // sideMargin are added in the units they are given.
                    dpToPx(spacing)
                else
                    dpToPx(8) + bottomMargin
                if (spanSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount) == 0)
                {
                    outRect.top = dpToPx(8)
                }
                if (spanSizeLookup.getSpanIndex(parent.getChildAdapterPosition(view), spanCount) == 0)
                {
                    outRect.left = sideMargin
                }
                if (spanSizeLookup.getSpanIndex(parent.getChildAdapterPosition(view), spanCount) == spanCount - 1)
                {
                    outRect.right = sideMargin
                }
            }
        }
    }
}
