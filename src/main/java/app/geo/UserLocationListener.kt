package app.geo

/**
 * Hands location fixes to the receivers that ask for them: onLocationChanged adds one,
 * onLocationRestored removes it.
 */
interface UserLocationListener {
    fun onLocationChanged(userLocationUpdatesReceiver: LocationUpdater)
    fun onLocationRestored(userLocationUpdatesReceiver: LocationUpdater)
}
