package app.tracking.geo.model

import app.geo.Stop

/**
 * Where the user is between the stops. BetweenStops: on the way to stop, progress percent of the
 * section covered, the part of the section between fromValue and toValue (fractions) counting as
 * between stops. OnStop: at stop.
 */
sealed class UserPositionStatus {
    data class BetweenStops(
        val stop: Stop,
        val progress: Double,
        val fromValue: Double,
        val toValue: Double
    ) : UserPositionStatus()

    data class OnStop(val stop: Stop) : UserPositionStatus()
}
