package it.solnolia.webus.activity.ui

/**
 * Scrolls the list so that the item above the one with given [index] is shown
 *
 * @param index where to scroll to show the previous
 * @param activity [TripActivity] whose list is scrolled
 */
internal class ScrollToPreviousAction(private val index: Int, private val activity: TripActivity): () -> Unit {

    override fun invoke() {
        // Scrolls only when index is 1 or more, so the target position is at least 0.
        if (index > 0) {
            activity.layoutManager.scrollToPosition(index - 1)
        }
    }

}
