/*
 * An animator listener: when an animation ends, it slides the card view of MappaFragment back to
 * translationY 0 over 100 ms. If the fragment has no view, it does nothing, and the other three
 * callbacks are empty.
 */
package it.solnolia.webus.fragment.main

import android.animation.Animator
import androidx.cardview.widget.CardView
import it.solnolia.webus.ResourceIds

class CardResetListener(
    private val fragment: MappaFragment
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
    /**
     * setListener(null) removes any listener left on the view's ViewPropertyAnimator, so the end
     * of the reset does not call this method again.
     */
    override fun onAnimationEnd(animator: Animator) {
        (fragment.view?.findViewById<CardView>(ResourceIds.card) ?: return)
            .animate()
            .translationY(0f)
            .setDuration(100L)
            .setListener(null)
            .start()
    }
}
