/*
 * Handles swipes on StopsAdapter rows through ItemTouchHelper and refuses drags. During a swipe,
 * onChildDraw moves the row's surface layout by dX itself instead of using the default drawing. It
 * also tracks the swipe direction from consecutive dX values and classifies the row as covered,
 * uncovered or in between, keeping the last settled state apart. In the idle state, a row resting
 * fully open gets click listeners on its bottom layout. Other action states fall back to the
 * default drawing, and holders that are not StopViewHolder are not drawn here at all.
 */
package it.solnolia.webus.adapter

import android.content.Context
import android.graphics.Canvas
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import android.widget.Toast

import it.solnolia.webus.R
import it.solnolia.webus.adapter.sections.StopsAdapter
import it.solnolia.webus.customviews.DialogStarterLayout
import it.solnolia.webus.logd
import it.solnolia.webus.powRemap
import it.solnolia.webus.remap

class SimpleItemTouchHelperCallback(val contesto: Context, adapter: ItemTouchHelperAdapter, dragDirs: Int, swipeDirs: Int): ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Direction codes written to dir during a swipe; dir starts at 0, the same value as LEFT.
     */
    val LEFT = 0
    val RIGHT = 1
    var dir: Int = 0

    /**
     * dX of the previous swipe frame; while it is 0 the direction is not updated, so the first
     * frame after reaching dX 0 never sets dir.
     */
    var lastDx: Float = 0f

    /**
     * State codes for currentState: COVERED when the swipe rests at dX 0, UNCOVERED when it rests
     * at minus the row width, INDEFINITE for any other frame.
     */
    val COVERED: Int = 0
        get() = field
    val UNCOVERED: Int = 1
        get() = field
    val INDEFINITE: Int = 2
        get() = field


    /**
     * currentState changes on every swipe frame, while lastStableState follows it only when the
     * row settles fully open or fully closed.
     */
    var currentState: Int = COVERED
    var lastStableState: Int = currentState

    init {
        contesto.resources

    }

    /**
     * Returning false means a drag never reorders the list.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    /**
     * ItemTouchHelper reads this as a fraction of the width, so 300 keeps a slow drag from
     * completing the swipe; only a fling past the escape velocity can trigger onSwiped.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 300F

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (viewHolder is StopsAdapter.StopViewHolder) {

            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                Toast.makeText(contesto, "ACTION_STATE_IDLE", Toast.LENGTH_SHORT).show()
                // Exact equality with minus the row width: only a row that has come to rest fully
                // open gets the click listeners and blocks touch interception by its parents.
                if (dX == -viewHolder.rowWidth) {
                    viewHolder.bottomLayout.requestDisallowInterceptTouchEvent(true)
                    viewHolder.itemView.findViewById<ConstraintLayout>(R.id.element_stop_bottom_layout).requestDisallowInterceptTouchEvent(true)
                    viewHolder.itemView.findViewById<ConstraintLayout>(R.id.element_stop_bottom_layout).setOnClickListener {
                        Toast.makeText(contesto, "ItemView.Bottom clicked in ItemTouchHelper", Toast.LENGTH_SHORT).show()
                    }
                    viewHolder.bottomLayout.setOnClickListener {
                        Toast.makeText(contesto, "Bottom clicked in ItemTouchHelper", Toast.LENGTH_SHORT).show()
                    }

                }
            }
            try {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {


                    // Ratio of row width to star layout width; for example, a 900-wide row over a
                    // 300-wide star layout gives 3. This ratio and the remapped values below are
                    // only passed to logd.
                    val percentage = viewHolder.rowWidth / viewHolder.starLayoutWidth

                    val modifiedPercentage: Float = dX.remap(0F, -viewHolder.rowWidth, 1F, percentage)

                    val returnPercentage = dX.powRemap(-viewHolder.rowWidth, 0F, percentage, 1F, 5)

                    val stellinaPercentage = dX.remap(-viewHolder.rowWidth, 0F, 1F, -viewHolder.starLayoutWidth)

                    val rightLayout = viewHolder.itemView.findViewById<DialogStarterLayout>(R.id.element_stop_surface_layout)
                    // Only the surface layout follows the finger; this branch does not call
                    // super.onChildDraw, so the default translation of the whole item view does
                    // not happen.
                    rightLayout.setTranslationX(dX)


                    // dX is negative while swiping left, so a larger dX than last frame means the
                    // finger moved right and a smaller one means it moved left; equal values leave
                    // dir as it was.
                    if (lastDx != 0F && dX > lastDx) {
                        dir = RIGHT

                    } else if (lastDx != 0F && dX < lastDx) {
                        dir = LEFT
                    }

                    lastDx = dX

                    // A settled state needs the user to have let go and dX to sit exactly at an
                    // end; frames while held, or still animating, become INDEFINITE and leave
                    // lastStableState untouched.
                    if (!isCurrentlyActive && dX == -viewHolder.rowWidth) {
                        currentState = UNCOVERED
                        lastStableState = currentState
                    } else if(!isCurrentlyActive && dX == 0F) {
                        currentState = COVERED
                        lastStableState = currentState
                    } else {
                        currentState = INDEFINITE
                    }
                    logd("==============================", "STAR")
                    logd(viewHolder.rowWidth, "STAR", "rowWidth")
                    logd(viewHolder.starLayoutWidth, "STAR", "starLayoutWidth")
                    logd(dX.toString(), "STAR", "dX")
                    logd(modifiedPercentage, "STAR", "modifiedPercentage")
                    logd(dX/percentage, "STAR", "dX / percentage")
                    logd(returnPercentage, "STAR", "returnPercentage")
                    logd(
                            if (returnPercentage != 0F) dX / returnPercentage else 0F
                            , "STAR", "dX / returnPercentage")
                    logd("==============================", "STAR")

                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
