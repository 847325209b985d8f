/*
 * Vertical, non-reversed list layout for the stops that turns off predictive item animations.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class StopsLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

}
