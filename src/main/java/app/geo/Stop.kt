package app.geo

/**
 * A stop of a trip, as the tracking code sees it.
 */
interface Stop : Locatable {
    val id: Int
    val name: String
}
