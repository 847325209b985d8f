package app.tracking.geo.model

import app.geo.Locatable

/**
 * A trip's route ready for tracking: the route as given, the route resampled every few metres,
 * the route with the stops (Point2 of T) matched onto it and put in place, and the matched stops
 * alone.
 */
class PointsInTrack<T>(
    val geoJson: List<Locatable>,
    val detailedGeoJson: List<Locatable>,
    val geoJsonWithPoints: List<Locatable>,
    val stopPoints: List<Locatable>
)
