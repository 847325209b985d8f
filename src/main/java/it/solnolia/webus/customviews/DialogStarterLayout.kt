/*
 * Detects a long press on a ConstraintLayout by posting a delayed runnable on ACTION_DOWN that
 * calls the long-touch listener. The runnable is cancelled when the finger lifts, when the gesture
 * is cancelled, or when the pointer drifts from the down position. The down coordinates are state
 * shared between the down and move branches. Every lift or cancel also notifies the touch-up
 * interface, whether or not the long press already fired.
 */
package it.solnolia.webus.customviews

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager
import it.solnolia.webus.distanceFromTwoPoints
import it.solnolia.webus.px

class DialogStarterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var customLongTouchListener: CustomLongTouchListener? = null

    private var dialogStarterInterface : DialogStarterInterface? = null

    private var initialX: Float = 0f
    private var initialY: Float = 0f

    /**
     * Set on down and cleared on up or cancel; a move that removes the runnable leaves it set, so
     * the later up still calls removeCallbacks, which then finds nothing to remove.
     */
    private var mBooleanIsPressed = false

    val metrics = DisplayMetrics()
    var wm : WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Properties initialise in declaration order, so this call fills metrics before displayWidth
     * and displayHeight read it below; the property itself only holds Unit.
     */
    val displayMetrics: Unit = wm.defaultDisplay.getMetrics(metrics)

    private var displayWidth: Int = metrics.widthPixels
    private var displayHeight: Int = metrics.heightPixels

    fun setCustomOnLongTouchListener(customLongTouchListener: CustomLongTouchListener){
        this.customLongTouchListener = customLongTouchListener
    }

    fun setDialogStarterInterface(dialogStarterInterface: DialogStarterInterface){
        this.dialogStarterInterface = dialogStarterInterface
    }

    /**
     * One shared instance, so removeCallbacks matches the exact object posted in ACTION_DOWN.
     */
    private val runnable = Runnable {
        customLongTouchListener?.onCustomLongTouch()
    }

    // A long touch fires after 400 ms unless the finger moves more than 6dp or is lifted
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.actionMasked){
            MotionEvent.ACTION_DOWN -> {
                Log.d("DIALOG", "Action Down")

                // Raw screen coordinates, taken the same way as the move positions, so the
                // distance does not depend on where this view sits.
                initialX = event.rawX
                initialY = event.rawY

                handler.postDelayed(runnable, 400)
                mBooleanIsPressed = true

                // Whether super returns true here decides whether this view receives the rest of
                // the gesture, including the MOVE and UP events handled below.
                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_UP -> {
                Log.d("DIALOG", "Action Up")


                // Sent on every lift, before the pending long touch is cancelled, even if it
                // already fired.
                dialogStarterInterface?.onTouchUp()


                if (mBooleanIsPressed) {
                    mBooleanIsPressed = false
                    handler?.removeCallbacks(runnable)
                }

                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {

                val movX = event.rawX
                val movY = event.rawY

                // Measured from the down point rather than the previous move, so slow drift adds
                // up, and once past the limit the long touch stays dropped even if the finger
                // comes back.
                if (distanceFromTwoPoints(initialX, initialY, movX, movY) > 6f.px) {

                    handler?.removeCallbacks(runnable)
                }

                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancel is handled like a lift, so the listener sees an end to every touch.
                dialogStarterInterface?.onTouchUp()
                Log.d("DIALOG", "Action Cancel")

                if (mBooleanIsPressed) {
                    mBooleanIsPressed = false
                    handler?.removeCallbacks(runnable)
                }

                super.onTouchEvent(event)
            }
            else -> {
                super.onTouchEvent(event)
            }
        }
    }

    interface CustomLongTouchListener{
        fun onCustomLongTouch()
    }

    interface DialogStarterInterface{
        fun onTouchUp()
    }
}
