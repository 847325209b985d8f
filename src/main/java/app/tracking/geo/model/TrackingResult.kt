package app.tracking.geo.model

import android.content.Context
import app.geo.Stop
import it.solnolia.webus.R

/**
 * What tracking reports: an error, or an event about the user's position on the trip.
 */
sealed class TrackingResult {

    sealed class TrackingError : TrackingResult() {
        /** No segment of the route is within 200 m of the user. */
        object TooFarFromTrack : TrackingError()

        /** The route is near, but not near enough to say where on it the user is. */
        object MaybeTakenWrongTrip : TrackingError()

        data class UnknownError(val cause: Exception) : TrackingError()

        fun toMessage(context: Context): String = when (this) {
            is TooFarFromTrack -> context.getString(R.string.trip_tracking_error_tooFarFromTrack)
            is MaybeTakenWrongTrip -> context.getString(R.string.trip_tracking_error_maybeTakenWrongTrip)
            is UnknownError -> context.getString(R.string.trip_tracking_error_unknown)
        }
    }

    sealed class TrackingEvent : TrackingResult() {
        /** At requestedStop, with no stop to warn about. */
        data class AtStop(val requestedStop: Stop) : TrackingEvent()

        /** Past previousStop, on the way to requestedStop, with no stop to warn about. */
        data class PositionChanged(val previousStop: Stop?, val requestedStop: Stop) : TrackingEvent()

        /** Tracking towards requestedStop, the stop to warn about. */
        sealed class TrackingToStop : TrackingEvent() {
            abstract val requestedStop: Stop

            data class TrackingAt(val currentStop: Stop, override val requestedStop: Stop) : TrackingToStop()
            data class TrackingBefore(val nextStop: Stop, override val requestedStop: Stop) : TrackingToStop()
        }

        data class Arriving(val requestedStop: Stop) : TrackingEvent()
        data class PrepareToGetOff(val requestedStop: Stop) : TrackingEvent()
        data class Approaching(val requestedStop: Stop) : TrackingEvent()
        data class GetOffNow(val requestedStop: Stop) : TrackingEvent()

        object ArrivedAtDestination : TrackingEvent()

        data class ErrorEvent(val error: TrackingError) : TrackingEvent()

        data class UserPositionChanged(val position: UserPositionStatus) : TrackingEvent()
    }
}
