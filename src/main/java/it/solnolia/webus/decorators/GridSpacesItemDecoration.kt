package it.solnolia.webus.decorators

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import it.solnolia.webus.getPx
import it.solnolia.webus.logd
import it.solnolia.webus.lists.layoutmanager.GridAutofitLayoutManager

class GridSpacesItemDecoration (private val spacing: Int, private val includeEdge: Boolean): RecyclerView.ItemDecoration(){
     var sidesPaddingDp = 0

    /**
     * Offsets are set only when includeEdge is true. Otherwise every item gets zero offsets.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        if(parent.layoutManager is GridLayoutManager){
            val layoutManager = parent.layoutManager as GridAutofitLayoutManager
            val spanCount = layoutManager.spanCount
            logd(spanCount, tag = "OFFSET", text = "Span Count from new Decorator")
            val adapterPos = parent.getChildAdapterPosition(view)
            val currentRow = adapterPos % spanCount
            val lookup = layoutManager.spanSizeLookup
            // Row count is itemCount divided by spanCount, rounded up: 10 items over 3 spans gives
            // 3 + 1 = 4 rows. This agrees with the span group index only while every item takes
            // one span.
            val numRighe = parent.adapter!!.itemCount / spanCount + if(parent.adapter!!.itemCount % spanCount > 0) 1 else 0
            if(includeEdge){
                Log.d("OFFSET", "SpanGroupIndex: ${lookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount)}")
                Log.d("OFFSET", "SpanIndex: ${lookup.getSpanIndex(parent.getChildAdapterPosition(view), spanCount)}")
                Log.d("OFFSET", "SpanSize: ${lookup.getSpanSize(parent.getChildAdapterPosition(view))}")
                logd(spanCount, "OFFSET", "Span Count on getItemOffset")
                Log.d("OFFSET", "NumRighe: $numRighe")
                // Rows other than the last get spacing (through getPx) below them. The last row
                // gets a fixed 8 below instead.
                if(lookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount) != numRighe - 1){
                    outRect.bottom = spacing.getPx()
                }else{
                    outRect.bottom = 8.getPx()
                }

                // Only the first row gets top space, so the gaps between rows come from bottom
                // offsets alone.
                if(lookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount) == 0){
                    outRect.top = 8.getPx()
                }

                // Side padding goes only on the first and last column, so inner columns stay
                // flush.
                if(lookup.getSpanIndex(parent.getChildAdapterPosition(view), spanCount) == 0){
                    outRect.left = sidesPaddingDp.getPx()
                }

                if(lookup.getSpanIndex(parent.getChildAdapterPosition(view), spanCount) == spanCount - 1){
                    outRect.right = sidesPaddingDp.getPx()
                }
            }
        }

    }
}
