/*
 * Camera animation callback that ignores both the finish and the cancel event.
 */
package it.solnolia.webus.activity

import com.androidmapsextensions.GoogleMap

class OffsetCenterCallback1 internal constructor() : GoogleMap.CancelableCallback {
    override fun onFinish() {
    }

    override fun onCancel() {
    }
}
