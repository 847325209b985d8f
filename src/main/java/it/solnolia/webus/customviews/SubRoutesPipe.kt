/*
 * A View that fills its whole canvas with one paint chosen by `mode`: flat red for MODE_FULL and
 * any unlisted value, flat grey for MODE_MINIMAL, and a diagonal four-colour gradient for
 * MODE_MEDIUM. The gradient depends on the view's size, so onSizeChanged rebuilds it before the
 * view is drawn at its new size. `mode` has no custom setter, so a new value only shows on the
 * next draw.
 */
package it.solnolia.webus.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import it.solnolia.webus.R

class SubRoutesPipe @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : View(context, attrs, defStyleAttr) {

    companion object {
        const val MODE_FULL = 0
        const val MODE_MINIMAL = 1
        const val MODE_MEDIUM = 2
    }


    private val greyShade = ContextCompat.getColor(context, R.color.grey_shade)
    private val mediumSupGreyShade = ContextCompat.getColor(context, R.color.medium_sup_grey_shade)
    private val mediumInfGreyShade = ContextCompat.getColor(context, R.color.medium_inf_grey_shade)
    private val rossoColor = ContextCompat.getColor(context, R.color.rossoWeBus)

    private val colors = intArrayOf(greyShade, mediumSupGreyShade, mediumInfGreyShade, rossoColor)
    private val paint = Paint()
    /**
     * Built during construction, when width and height are still 0. The stops keep grey up to 15%,
     * meet the two middle greys between 49% and 51%, and reach red at 85%; CLAMP repeats the end
     * colours past either end.
     */
    private var gradient = LinearGradient(0f, 0f, this@SubRoutesPipe.width.toFloat(), this@SubRoutesPipe.height.toFloat(), colors, floatArrayOf(0.15f, 0.49f, 0.51f, 0.85f), Shader.TileMode.CLAMP)

    var mode: Int = MODE_FULL
    /**
     * The branches share one Paint. Each flat branch clears the shader, because a shader left from
     * MODE_MEDIUM would override the colour.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        when (mode) {
            MODE_MINIMAL -> {
                this@SubRoutesPipe.paint.color = greyShade
                this@SubRoutesPipe.paint.shader = null
                // drawPaint floods the entire clip, so the pipe's shape comes only from the view's
                // bounds.
                canvas?.drawPaint(this@SubRoutesPipe.paint)
            }
            MODE_MEDIUM -> {
                this@SubRoutesPipe.paint.shader = gradient
                canvas?.drawPaint(paint)
            }
            else -> {
                paint.color = rossoColor
                paint.shader = null
                canvas?.drawPaint(this@SubRoutesPipe.paint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // By now width and height hold the new size, so the gradient runs from the top-left to the
        // bottom-right corner of the resized view.
        gradient = LinearGradient(0f, 0f, this@SubRoutesPipe.width.toFloat(), this@SubRoutesPipe.height.toFloat(), colors, floatArrayOf(0.15f, 0.49f, 0.51f, 0.85f), Shader.TileMode.CLAMP)
    }
}
