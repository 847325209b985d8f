/*
 * Holds either a PositionResult for a fix or a TrackingError.
 */
package app.tracking.geo.model

sealed class Outcome<out T> {
    class Success<T>(val result: PositionResult<T>) : Outcome<T>()
    class Failure(val error: TrackingResult.TrackingError) : Outcome<Nothing>()
}
