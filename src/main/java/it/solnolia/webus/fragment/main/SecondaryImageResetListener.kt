/*
 * An animator listener that, when an animation ends, returns the secondary image to translationY 0
 * over 100 ms. It does nothing when the fragment has no view, and the other callbacks are empty.
 */
package it.solnolia.webus.fragment.main

import android.animation.Animator
import android.widget.ImageView
import it.solnolia.webus.ResourceIds

class SecondaryImageResetListener(
    private val fragment: MappaFragment
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
    /**
     * Clearing the listener keeps the end of this 100 ms reset from triggering this method again
     * through the same ViewPropertyAnimator.
     */
    override fun onAnimationEnd(animator: Animator) {
        (fragment.view?.findViewById<ImageView>(ResourceIds.secondaryImage) ?: return)
            .animate()
            .translationY(0f)
            .setDuration(100L)
            .setListener(null)
            .start()
    }
}
