/*
 * Chooses a grid span count once, on the first layout pass, so that items of a fixed width fill
 * the measured width with gaps no smaller than minMargin. findBestSpan raises the column count one
 * step at a time. onLayoutChildren then applies the result and reports span, gap, item width and
 * total width to the SpanCountListener.
 */
package it.solnolia.webus.lists.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RouteLayoutManager(private val context: Context,
                         private val elementWidth: Int,
                         private val minMargin: Int,
                         private val routeLayoutManagerListener: SpanCountListener): GridLayoutManager(context, 1) {
    /**
     * Set after the span is resolved, so later layouts, including ones after a width change, keep
     * the first span count.
     */
    private var laidOut: Boolean = false

    interface SpanCountListener {
        fun onSpanCountResolved(spanCount: Int, gap: Int, elementWidth: Int, totalWidth: Int)
    }

    /**
     * Positive while the gap is wider than desired; findBestSpan stops as soon as this value no
     * longer shrinks.
     */
    private fun marginError(desiredMargin: Int, currentMargin: Int): Int {
        return currentMargin - desiredMargin
    }

    /**
     * Splits the free width z across the c - 1 spaces between c items; with a single item, the
     * whole free width is returned.
     */
    private fun gapWidth(z: Int, c: Int): Int {
        return if (c > 1) z / (c - 1) else z
    }

    /**
     * Increases the span count while the gap between items gets closer to the desired margin
     * without going below it. Returns the pair (gap, span count).
     */
    private fun findBestSpan(totalWidth: Int,
                             itemWidth: Int,
                             desiredMargin: Int): Pair<Int, Int> {
        // Example: width 1000, item 200 and margin 50 give gaps 600, 200 and 66 for 2, 3 and 4
        // spans. For 5 spans the gap is 0, which is below 50, so the result is (66, 4); if the
        // loop never advances, the gap stays 0 with one span.
        var err = marginError(desiredMargin, gapWidth(totalWidth - itemWidth * 1, 1))
        var span = 1
        var gap = 0
        var breakCondition = false
        while (!breakCondition) {
            val tmp = gapWidth(totalWidth - itemWidth * (span + 1), span + 1)
            val errTmp = marginError(desiredMargin, tmp)
            if (errTmp >= err || tmp < desiredMargin) {
                breakCondition = true
            } else {
                span++
                err = errTmp
                gap = tmp
            }
        }
        return Pair(gap, span)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        if (!laidOut) {
            val (gap, span) = findBestSpan(width, elementWidth, minMargin)
            if(span > 0) {
                laidOut = true
                routeLayoutManagerListener.onSpanCountResolved(span, gap, elementWidth, width)
            }
            spanCount = if (span > 0) span else 1
        }
    }
}
