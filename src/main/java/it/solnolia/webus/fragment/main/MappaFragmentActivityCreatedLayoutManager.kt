package it.solnolia.webus.fragment.main

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager verticale usato da [MappaFragment] che disattiva
 * le animazioni predittive degli item.
 */
internal class MappaFragmentActivityCreatedLayoutManager(
    val activity: FragmentActivity,
) :
    LinearLayoutManager(activity, VERTICAL, false) {

    /**
     * Returning false means RecyclerView runs simple item animations and skips the predictive
     * pre-layout pass.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }


}
