package it.solnolia.webus.activity

import com.androidmapsextensions.GoogleMap

/**
 * Listener invocato alla fine di un movimento della camera
 */
internal object MapCameraIdleListener : GoogleMap.OnCameraIdleListener {
    /**
     * Camera idle events are received here, but nothing is done with them.
     */
    override fun onCameraIdle() {
    }
}
