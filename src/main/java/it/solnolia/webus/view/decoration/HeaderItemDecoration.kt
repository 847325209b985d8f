/*
 * On every frame it looks up the header that owns the first visible row, inflates and binds a new
 * header view, and measures it by hand. It then draws the header at the top, or shifted up when
 * another header touches its bottom. stickyHeaderHeight is written during the measuring. Both the
 * touch filter and the contact search read it, so touches are blocked only for as tall a band as
 * the last header drawn.
 */
package it.solnolia.webus.view.decoration

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the section at the top of the list over the rows, and pushes it up when the
 * next section's header reaches it. Touches on the drawn header are consumed so they do not reach
 * the rows under it.
 */
class HeaderItemDecoration(
    recyclerView: RecyclerView,
    private val listener: StickyHeaderInterface
) : RecyclerView.ItemDecoration() {

    /**
     * It is 0 until the first header is measured, so no touch is intercepted before the first
     * draw. An early return in onDrawOver leaves the last measured value in place.
     */
    private var stickyHeaderHeight = 0

    /**
     * getHeaderPositionForItem returns the adapter position of the header, and a negative value
     * means that row has no header. getHeaderLayout returns the layout resource inflated for that
     * header.
     */
    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View?, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    init {
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Intercepts any touch in the top stickyHeaderHeight pixels. Returning true sends
                // that gesture to this listener and not to the rows under it.
                return e.y <= stickyHeaderHeight
            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The first laid-out child is the row at the top of the list. An empty list has no child,
        // and nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        if (headerPosition < 0) return
        // A new view is inflated and bound on every draw, so the header always shows current data
        // and no view is kept between frames.
        val currentHeader = getHeaderViewForItem(headerPosition, parent)
        fixLayoutSize(parent, currentHeader)
        // The header is laid out at y = 0, so its bottom equals its measured height. That is the
        // line a following header has to reach to push it.
        val contactPoint = currentHeader.bottom
        val childInContact = getChildInContact(parent, contactPoint, headerPosition)

        // Only a header row in contact pushes the current one up. An ordinary row at the line
        // leaves it drawn in place.
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact)
            return
        }

        drawHeader(c, currentHeader)
    }

    private fun getHeaderViewForItem(headerPosition: Int, parent: RecyclerView): View {
        val layoutResId = listener.getHeaderLayout(headerPosition)
        val header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        listener.bindHeaderData(header, headerPosition)
        return header
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // The shift lines the current header's bottom up with the next header's top. For example,
        // with the next header's top at 30 and a header height of 48, it is drawn at -18.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int, currentHeaderPos: Int): View? {
        var childInContact: View? = null
        // Scans the children from the top and stops at the first one that reaches past the contact
        // line.
        for (i in 0 until parent.childCount) {
            var heightTolerance = 0
            val child = parent.getChildAt(i)

            // A header that is not the current one is measured without the gap above it.
            if (currentHeaderPos != i) {
                val isChildHeader = listener.isHeader(parent.getChildAdapterPosition(child))
                if (isChildHeader) {
                    // For example, with stickyHeaderHeight at 48 and a 40-pixel header row, 8 is
                    // added to that row's bottom for the test below.
                    heightTolerance = stickyHeaderHeight - child.height
                }
            }

            // The tolerance is applied only to children whose top lies below the list's top edge.
            val childBottomPosition = if (child.top > 0) child.bottom + heightTolerance else child.bottom

            if (childBottomPosition > contactPoint) {
                // A child counts as in contact when it straddles the line: its bottom is below the
                // line and its top is at or above it.
                if (child.top <= contactPoint) {
                    childInContact = child
                    break
                }
            }
        }
        return childInContact
    }

    /**
     * The header is never attached to a window, so it is measured and laid out here against the
     * list's width.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // With UNSPECIFIED the header takes the height its own layout asks for, limited only by
        // its layout params.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Subtracts the list's padding and applies the width from the header's layout params.
        // Those params exist because the view was inflated against the parent.
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        stickyHeaderHeight = view.measuredHeight
        // Laid out at the origin, so drawing onto an untranslated canvas puts it at the list's
        // top.
        view.layout(0, 0, view.measuredWidth, stickyHeaderHeight)
    }
}
