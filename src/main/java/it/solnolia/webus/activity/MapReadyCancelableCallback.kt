/*
 * Map animation callback whose finish and cancel handlers both do nothing.
 */
package it.solnolia.webus.activity

import com.androidmapsextensions.GoogleMap

class MapReadyCancelableCallback internal constructor() : GoogleMap.CancelableCallback {
    override fun onFinish() {
    }

    override fun onCancel() {}
}
