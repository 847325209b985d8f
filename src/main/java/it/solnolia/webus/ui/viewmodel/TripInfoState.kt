package it.solnolia.webus.ui.viewmodel

import android.text.SpannableString
import app.tracking.geo.model.TrackingResult

/**
 * What the trip screen's tracking card shows: a message, or the tracking event it describes.
 */
sealed class TripInfoState {
    /** A message, such as a tracking error's text. */
    data class TextStateHolder(val text: SpannableString) : TripInfoState()

    /** The bus moved on along the route. */
    data class RouteStateHolder(val result: TrackingResult.TrackingEvent.PositionChanged) : TripInfoState()

    /** The bus is at the requested stop. */
    data class StopStateHolder(val result: TrackingResult.TrackingEvent.AtStop) : TripInfoState()

    /** The bus is at or before a stop on the way to the requested stop. */
    data class GroupStateHolder(val result: TrackingResult.TrackingEvent.TrackingToStop) : TripInfoState()
}
