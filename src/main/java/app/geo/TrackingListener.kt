package app.geo

import app.tracking.geo.model.TrackingResult

/**
 * Receives what a TripTracker finds. onTrackingError gets every result, errors and events alike.
 */
interface TrackingListener {
    fun onTrackingStarted(tripId: String, stop: Stop?, tripActivityExtras: TripTracker.TripActivityExtras?)
    fun onTrackingError(result: TrackingResult)
    fun onTrackingStopped()
    fun onDistanceToTrackChanged(distance: Double)
}
