/*
 * Passes a quick tap on this list through to the view two levels up, while still scrolling
 * normally. Every gesture is intercepted at the press, which records its start point and time. The
 * release is then judged as a tap by distance and duration, and each event is still passed on to
 * RecyclerView's own handling.
 */
package it.solnolia.webus.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class TransparentClickRecyclerView (
    context: Context,
    attrs: AttributeSet
): RecyclerView(context, attrs) {

    var down = true
    var startX: Float = 0f
    var startY: Float = 0f
    var startDown: Long = 0
    var timer: CountDownTimer? = null

    /**
     * A tap stays within the touch slop on both axes, inclusive, and lasts under 250 ms. For
     * example, with a slop of 8 px, a press at (100, 200) at 1000 ms and a release at (104, 203)
     * at 1180 ms is a tap; releasing at 1250 ms is not.
     */
    private fun isTap(touchDownX: Float, touchUpX: Float,
                      touchDownY: Float, touchUpY: Float,
                      touchDownTime: Long, touchUpTime: Long): Boolean {
        val differenceX = abs(touchDownX - touchUpX)
        val differenceY = abs(touchDownY - touchUpY)
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        val maxClick = 250
        return differenceX <= touchSlop && differenceY <= touchSlop && touchUpTime - touchDownTime < maxClick
    }

    private fun isLongPress(touchDownX: Float, touchUpX: Float,
                            touchDownY: Float, touchUpY: Float,
                            touchDownTime: Long, touchUpTime: Long): Boolean {
        val differenceX = abs(touchDownX - touchUpX)
        val differenceY = abs(touchDownY - touchUpY)

        // Usa ViewConfiguration per ottenere il valore di touchSlop, se necessario
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        // Soglia per la durata della pressione lunga (in millisecondi)
        val longPressThreshold = 400

        // Verifica che il tocco sia entro i limiti del touchSlop e la durata sia oltre la soglia per la pressione lunga
        return differenceX <= touchSlop && differenceY <= touchSlop && touchUpTime - touchDownTime > longPressThreshold
    }


    /**
     * Returning true for every event claims each gesture from its press onward, so item views
     * never receive touches. Only this view's onTouchEvent handles them, using the point recorded
     * here.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {

        if(e?.action == MotionEvent.ACTION_UP || e?.action == MotionEvent.ACTION_CANCEL) {
            down = false
            timer?.cancel()
            timer = null
        }

        if(e?.action == MotionEvent.ACTION_DOWN) {
            down = true
            startX = e.x
            startY = e.y
            // downTime and the release's eventTime share the uptime clock, so their difference is
            // the press duration.
            startDown = e.downTime
        }

        return true
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {

        if(e != null && e.action == MotionEvent.ACTION_UP) {
            val touchUpX = e.x
            val touchUpY = e.y
            val touchUpTime = e.eventTime

            if (isTap(startX, touchUpX, startY, touchUpY, startDown, touchUpTime)) {
                // Esegui l'azione di clic sul tap
                (parent.parent as? ViewGroup)?.callOnClick()
            } else {
                isLongPress(startX, touchUpX, startY, touchUpY, startDown, touchUpTime)
            }

            // Once startDown is 0, the elapsed time for a release without a newly recorded press
            // equals the uptime clock, which practically never passes the 250 ms check.
            startX = 0f
            startY = 0f
            startDown = 0
            timer?.cancel()
            timer = null
        }

        // Every event, including a tap, still reaches RecyclerView, so scrolling and flinging keep
        // working.
        return super.onTouchEvent(e)
    }

}
