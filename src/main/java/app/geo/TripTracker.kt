/*
 * Turns a stream of location fixes into trip progress events. Each fix after the first is paired
 * with the fix before it and queued, so positions are worked out one at a time. For each pair, the
 * generic calculateUserPosition places the user on the route held in tripPoints. Its callback then
 * works out how far the user is through the section between the previous and next stop, as a
 * percent, and emits a section event and an on-stop or between-stops event. When startTracking
 * sets a destination, the callback also reports the path distance to it and steps through
 * approach, get-off and arrival events, stopping tracking on arrival. All events pass through
 * updateStatus, while errors and missing points stop tracking and are reported to the same
 * receiver.
 */
package app.geo

import com.google.android.gms.maps.model.LatLng
import app.tracking.geo.model.LocationWrapper
import app.tracking.geo.model.Outcome
import app.tracking.geo.model.Point2
import app.tracking.geo.model.TrackingResult
import app.tracking.geo.model.TrackingResult.TrackingEvent
import app.tracking.geo.model.UserPositionStatus
import java.util.ArrayDeque
import java.util.Deque
import kotlin.math.min

/**
 * T is the type of the destination stop only; route points count as stops by the check value is
 * Stop, so any Stop in tripPoints takes part in the section maths.
 */
class TripTracker<T : Stop>(
    private val userLocationProvider: UserLocationListener,
    private val tripTrackingStatusInfoReceiver: TrackingListener,

    ) : LocationUpdater {
    /**
     * Destination stop, set by startTracking and cleared by stopTracking; while null, updates only
     * emit section and position events, with no distance or get-off events.
     */
    var currentStop: T? = null
        private set
    /**
     * After updateLocation, currentLocation holds the fix before the newest and previousLocation
     * the newest; neither is cleared by startTracking or stopTracking, so a new session's first
     * fix is paired with the last one received before.
     */
    var currentLocation: LatLng? = null
    var previousLocation: LatLng? = null
    private var stopIndex = 0
    /**
     * Last event forwarded by updateStatus; null before the first event and after stopTracking.
     */
    private var status: TrackingEvent? = null

    // Position requests are handled one after another; later ones wait here
    private val requestQueue: Deque<UserPositionRequest> = ArrayDeque()

    /**
     * Route in travel order, mixing Point2 wrappers around Stop values with other Locatable
     * points; the bIndex from the calculator is an index into this list.
     */
    val tripPoints = ArrayList<Locatable>()
    /**
     * Only handed to the position calculator; not read elsewhere in this class.
     */
    val detailedPoints = ArrayList<LatLng>()


    /**
     * The first fix received only primes the pair, so no request is made; from the second on, each
     * fix is queued with the one before it.
     */
    override suspend fun updateLocation(location: LatLng) {
        currentLocation = previousLocation
        previousLocation = location
        if (currentLocation != null) {
            val req = UserPositionRequest(location, currentLocation!!)
            enqueueUserPosition(req)
        }
    }

    /**
     * location is the newest fix and previousLocation the one received just before it.
     */
    data class UserPositionRequest(val location: LatLng, val previousLocation: LatLng)

    private suspend fun enqueueUserPosition(request: UserPositionRequest) {
        /**
         * The head of the queue is the request being calculated, so a size of 1 after adding means
         * nothing is running and this call starts processing.
         */
        requestQueue.add(request)

        // Another request is already being processed and will pick this one up
        if (requestQueue.size > 1) {
            return
        }

        applyQueueCalculationOfUserPosition(request)
    }

    /**
     * The request passed in is always the queue head. It is removed after it is calculated, and
     * each remaining head is then handled by a recursive call, so a long backlog adds one stack
     * frame per request.
     */
    private suspend fun applyQueueCalculationOfUserPosition(request: UserPositionRequest) {
        try {
            calculateUserPosition(request)
            // The head is removed only after calculation returns, so enqueueUserPosition sees a
            // size above 1 meanwhile and leaves new requests to the recursive call below.
            requestQueue.removeFirst()
            try {
                if (requestQueue.size > 0) {
                    val nextReq = requestQueue.first()
                    applyQueueCalculationOfUserPosition(nextReq)
                }
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
            }
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }


    }


    /**
     * Hands the route, the detailed path and both fixes to the generic calculateUserPosition, then
     * turns a Success in the callback into a section event and a position event, followed by
     * distance and arrival events if a destination is set; a Failure is passed to reportError.
     */
    private suspend fun calculateUserPosition(request: UserPositionRequest) {

        val location = request.location
        val previousLoc = request.previousLocation


        calculateUserPosition<T>(
            tripPoints,
            detailedPoints,
            location,
            previousLoc
        ) { result ->
            when (result) {
                is Outcome.Success -> {
                    val pos = result.result
                    val indexTravelled = pos.guess.bIndex
                    // takeLast(size - bIndex) keeps the points from bIndex to the end: with 10
                    // points and bIndex 3 it keeps indices 3 to 9, and nextStopPoint indexes that
                    // sublist.
                    val pointsAfter =
                        tripPoints.takeLast(tripPoints.size - indexTravelled)
                    val nextStopPoint = pointsAfter.indexOfFirst { it is Point2<*> && it.value is Stop }

                    if (nextStopPoint > -1) {
                        // The user's location followed by the points up to that stop; the length
                        // of this path is used as distance below.
                        val tmpPoints: ArrayList<Locatable> =
                            ArrayList(pointsAfter.take(nextStopPoint + 1))
                        // Prepending the fix makes the measured path start where the user is, not
                        // at the route point at bIndex.
                        tmpPoints.add(0, LocationWrapper(location))

                        val distance =
                            totalLengthOfPoints(tmpPoints)

                        val closes = pos.nextPoint
                        if (closes != null) {
                            val previous = pos.previousPoint

                            var distanceOfPrevNextSection = 0.0
                            // Progress within the section from the previous to the next point, in percent
                            var positionInSection = 0.0

                            val idxPrevious =
                                tripPoints.indexOfFirst { it is Point2<*> && it.value is Stop && it == previous }

                            val idxClose =
                                tripPoints.indexOfFirst { it is Point2<*> && it.value is Stop && it == closes }

                            // The section is measured only when both ends are found among the
                            // stops; otherwise positionInSection stays 0 and the first band below
                            // reports the previous stop. slice is inclusive of both ends.
                            if (previous != null && idxPrevious > -1 && idxClose > -1) {
                                distanceOfPrevNextSection =
                                    totalLengthOfPoints(tripPoints.slice(idxPrevious..idxClose))

                                if (distanceOfPrevNextSection > 0.0)
                                    // Example: a 1000 m section with 300 m still to go gives 100 -
                                    // 30 = 70. If the path still to go is longer than the section,
                                    // the value is negative and no band below matches.
                                    positionInSection =
                                        100 - (distance * 100 / distanceOfPrevNextSection)
                            }

                            // Bands: under 15 counts as at the previous stop, 15 to 50 as heading
                            // to the next, 50 to 85 as arriving, and 85 to 100 as at the next
                            // stop; with a destination set, the Tracking variants carry it along.
                            if (positionInSection >= 0 && positionInSection < 15) {
                                previous?.let { prev ->
                                    val trackedStop = currentStop
                                    if (trackedStop == null)
                                        updateStatus(TrackingEvent.AtStop(prev.value))
                                    else
                                        updateStatus(
                                            TrackingEvent.TrackingToStop.TrackingAt(
                                                prev.value,
                                                trackedStop
                                            )
                                        )
                                }

                            } else if (positionInSection >= 15 && positionInSection < 50) {
                                val trackedStop = currentStop
                                if (trackedStop == null) {
                                    updateStatus(
                                        TrackingEvent.PositionChanged(
                                            previous?.value,
                                            closes.value
                                        )
                                    )
                                } else
                                    updateStatus(
                                        TrackingEvent.TrackingToStop.TrackingBefore(
                                            closes.value,
                                            trackedStop
                                        )
                                    )

                            } else if (positionInSection >= 50 && positionInSection < 85) {
                                // Arriving is forwarded, then replaced as the remembered status by
                                // the event below, so on the next update in this band Arriving is
                                // forwarded again.
                                updateStatus(TrackingEvent.Arriving(closes.value))
                                val trackedStop = currentStop
                                if (trackedStop == null)
                                    updateStatus(
                                        TrackingEvent.PositionChanged(
                                            previous?.value,
                                            closes.value
                                        )
                                    )
                                else
                                    updateStatus(
                                        TrackingEvent.TrackingToStop.TrackingBefore(
                                            closes.value,
                                            trackedStop
                                        )
                                    )
                            } else if (positionInSection >= 85 && positionInSection <= 100) {
                                val trackedStop = currentStop
                                if (trackedStop == null)
                                    updateStatus(TrackingEvent.AtStop(closes.value))
                                else
                                    updateStatus(
                                        TrackingEvent.TrackingToStop.TrackingAt(
                                            closes.value,
                                            trackedStop
                                        )
                                    )
                            }

                            // 15 % of the section, at most 100 m, on each end counts as being at a stop
                            val distancePerc15 = distanceOfPrevNextSection * 0.15
                            // Example: a 1000 m section gives 150, capped to 100, so meterBefore
                            // is 100 and meterAfter 900; a 400 m section gives 60 and 340.
                            // distDiff is the metres already covered from the previous stop.
                            val meterBefore = if (distancePerc15 >= 100.0f) 100.0 else distancePerc15
                            val meterAfter =
                                if (distancePerc15 >= 100f) distanceOfPrevNextSection - 100 else
                                    distanceOfPrevNextSection - distancePerc15
                            val distDiff = distanceOfPrevNextSection - distance

                            // These events follow the band event through updateStatus, and only
                            // the latest event is remembered, so both kinds are usually forwarded
                            // on every update.
                            if (positionInSection >= 0 && distDiff < meterBefore) {
                                previous?.let { prev ->
                                    updateStatus(
                                        TrackingEvent.UserPositionChanged(
                                            UserPositionStatus.OnStop(prev.value)
                                        )
                                    )
                                }
                            } else if (distDiff >= meterBefore && distDiff < meterAfter) {
                                // The last two values are the margins as fractions of the section,
                                // 0.1 and 0.9 in the 1000 m example.
                                updateStatus(
                                    TrackingEvent.UserPositionChanged(
                                        UserPositionStatus.BetweenStops(
                                            closes.value,
                                            positionInSection,
                                            meterBefore / distanceOfPrevNextSection,
                                            meterAfter / distanceOfPrevNextSection
                                        )
                                    )
                                )

                            } else if (distDiff >= meterAfter && positionInSection <= 100) {
                                updateStatus(
                                    TrackingEvent.UserPositionChanged(
                                        UserPositionStatus.OnStop(closes.value)
                                    )
                                )
                            }
                        } else {
                            // stopTracking clears currentStop, so after this error the destination
                            // block below takes its else branch.
                            stopTracking()
                            reportError(
                                TrackingResult.TrackingError.UnknownError(
                                    Exception("noNextPoint")
                                )
                            )
                        }
                    } else {
                        stopTracking()
                        reportError(
                            TrackingResult.TrackingError.UnknownError(
                                Exception("No next point that is T")
                            )
                        )
                    }

                    // This second pass measures progress to the destination rather than to the
                    // nearest stop.
                    val stop = currentStop
                    if (stop != null) {
                        val pointsAfterNext =
                            tripPoints.takeLast(tripPoints.size - indexTravelled)
                        val nextStopPoint =
                            pointsAfterNext.indexOfFirst { it is Point2<*> && it.value is Stop && it.value == stop }
                        val closes = pos.nextPoint
                        if (nextStopPoint > -1 && closes != null) {
                            val tmpPoints: ArrayList<Locatable> =
                                ArrayList(pointsAfterNext.take(nextStopPoint + 1))
                            tmpPoints.add(0, LocationWrapper(location))
                            val distance =
                                totalLengthOfPoints(tmpPoints)

                            val isCurrentStop = closes.value == stop
                            val prev = pos.previousPoint
                            val idxPrevious =
                                tripPoints.indexOfFirst { it is Point2<*> && it.value is Stop && it == prev }

                            val idxClose =
                                tripPoints.indexOfFirst { it is Point2<*> && it.value is Stop && it == closes }

                            var distanceOfPrevNextSection = 0.0
                            var positionInSection = 0.0
                            // positionInSection is filled only when the next point is the
                            // destination itself, so PrepareToGetOff and GetOffNow can only fire
                            // in the final section.
                            if (isCurrentStop && prev != null && idxPrevious > -1 && idxClose > -1) {
                                distanceOfPrevNextSection =
                                    totalLengthOfPoints(tripPoints.slice(idxPrevious..idxClose))
                                if (distanceOfPrevNextSection > 0.0)
                                    positionInSection =
                                        100 - (distance * 100 / distanceOfPrevNextSection)
                            }

                            // Reported on every successful update while a destination is set, even
                            // when unchanged.
                            updateDistance(distance)

                            if (positionInSection > 0)
                                updateStatus(TrackingEvent.PrepareToGetOff(stop))
                            if (distance <= 450)
                                updateStatus(TrackingEvent.Approaching(stop))
                            // (positionInSection / 100) * section equals the metres already
                            // covered, so distance must be at most that and at most 150: for a 200
                            // m section that means 100 m or less, for a 400 m section 150 m or
                            // less.
                            if (isCurrentStop && distance <= min(
                                    (positionInSection / 100) * distanceOfPrevNextSection,
                                    150.0
                                )
                            )
                                updateStatus(TrackingEvent.GetOffNow(stop))
                            // Within 30 m the trip ends, and ArrivedAtDestination is the last
                            // event before stopTracking resets status and currentStop.
                            if (distance >= 0f && distance < 30f) {
                                updateStatus(TrackingEvent.ArrivedAtDestination)
                                stopTracking()
                            } else
                                updateStatus(TrackingEvent.Arriving(closes.value))
                        } else {
                            stopTracking()
                            reportError(TrackingResult.TrackingError.UnknownError(Exception("index <= -1 || nextPoint == null")))
                        }
                    } else {
                        // Without a destination, only the next point is announced.
                        val closes = pos.nextPoint
                        if (closes != null)
                            updateStatus(TrackingEvent.Arriving(closes.value))
                        else {
                            stopTracking()
                            reportError(
                                TrackingResult.TrackingError.UnknownError(
                                    Exception("noNextPoint")
                                )
                            )
                        }
                    }
                }

                is Outcome.Failure -> reportError(result.error)
            }
        }
    }


    fun updateDistance(distance: Double) {
        tripTrackingStatusInfoReceiver.onDistanceToTrackChanged(distance)
    }

    fun reportError(error: TrackingResult.TrackingError) {
        tripTrackingStatusInfoReceiver.onTrackingError(error)
    }

    // Only forwards a status that differs from the last one
    fun updateStatus(status: TrackingResult.TrackingEvent) {
        // Compared with equals against the single last event, so an event repeated after a
        // different one is forwarded again.
        if (this.status != status) {
            this.status = status
            // Events reach the receiver through onTrackingError, the same callback that
            // reportError uses.
            tripTrackingStatusInfoReceiver.onTrackingError(status)
        }
    }

    /**
     * Replaces the route and the destination before passing this tracker to the provider's
     * onLocationChanged, so updates after that call see the new points; the remembered status is
     * kept unless stopTracking ran in between.
     */
    fun startTracking(
        points: List<Locatable>,
        detailedGeoJson: List<LatLng>,
        tripId: String,
        stop: T?,
        extras: TripActivityExtras?
    ) {

        this.tripPoints.clear()
        this.tripPoints.addAll(points)

        this.detailedPoints.clear()
        this.detailedPoints.addAll(detailedGeoJson)

        // A null stop starts tracking with no destination.
        this.currentStop = stop
        this.userLocationProvider.onLocationChanged(this)
        this.tripTrackingStatusInfoReceiver.onTrackingStarted(tripId, stop, extras)
    }

    /**
     * status is reset here, so a new session's first event is forwarded even if it equals the
     * last one sent before.
     */
    fun stopTracking() {
        currentStop = null
        status = null
        stopIndex = 0

        // Called with this tracker, matching the onLocationChanged call in startTracking.
        userLocationProvider.onLocationRestored(this)

        tripTrackingStatusInfoReceiver.onTrackingStopped()
    }

    /**
     * Passed unchanged to onTrackingStarted; none of its fields are read in this class.
     */
    data class TripActivityExtras(
        val stopId: Int?,
        val tripId: String?,
        val realtime: Boolean,
        val shortName: String?,
        val lastStop: String?,
        val routeId: String?,
        val agencyId: String?,
        val fromRealtime: Boolean,
        val date: String?
    )

}
