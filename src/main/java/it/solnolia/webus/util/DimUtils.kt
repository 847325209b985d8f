/*
 * Sets a ConstraintLayout's alpha to a dim level or back to zero, either at once or through a
 * short ViewPropertyAnimator fade.
 */
package it.solnolia.webus.util

import androidx.constraintlayout.widget.ConstraintLayout

object DimUtils {

    fun dimBackground(background: ConstraintLayout, animate: Boolean = true, newAlpha: Float = 0.1f) {
        if (!animate) {
            background.alpha = newAlpha
        } else {
            background.animate().apply {
                // Dimming fades in over 200 ms, twice as long as the 100 ms fade back.
                setDuration(200)
                alpha(newAlpha)
            }
        }
    }

    fun undimBackground(background: ConstraintLayout, animate: Boolean = true) {
        if (!animate) {
            background.alpha = 0f
        } else {
            background.animate().apply {
                setDuration(100)
                alpha(0f)
            }
        }
    }

}
