package app.tracking.geo.model

/**
 * A point matched onto a route: it goes in at index, between the two ends of its segment.
 */
data class NearestPointLocation<T>(
    val index: Int,
    val point: Point2<T>
)
