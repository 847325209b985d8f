package it.solnolia.webus.views

import androidx.recyclerview.widget.LinearLayoutManager

class WeBusSearchViewOld2 protected constructor(): LinearLayoutManager(null) {

    /**
     * Disables predictive item animations, so no pre-layout pass is run for them.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        // This method is called when the system needs to know if the layout
        // supports predictive item animations. Return false here.
        return false
    }
}
