package app.tracking.geo.model

/**
 * Where the user is on a route: the nearest point, and the Point2 entries before and after it.
 */
data class PositionResult<T>(
    val previousPoint: Point2<T>?,
    val nextPoint: Point2<T>?,
    val guess: NearestLocation
)
