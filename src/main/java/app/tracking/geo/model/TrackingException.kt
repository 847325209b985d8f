/*
 * Wraps a TrackingError to be thrown, with its toString as message.
 */
package app.tracking.geo.model

class TrackingException(val tripTrackingError: TrackingResult.TrackingError) : Exception(tripTrackingError.toString())
