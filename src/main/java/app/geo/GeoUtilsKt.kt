/*
 * Matches a position to a path of Locatable points: it sums path lengths, adds interpolated points
 * to a LatLng path, and projects a location onto each segment to find the nearest one.
 * findClosestSegment is the shared core; matchPoint and resolveUserPosition both build on it, and
 * a TrackingException is thrown when it rejects the position. calculateUserPosition runs
 * resolveUserPosition and hands the result or error to a suspend callback as an Outcome. When two
 * segments are almost equally close, resolveUserPosition uses the nearest points of a detailed
 * path to choose between them by comparing their indices.
 */
@file:JvmName("GeoUtilsKt")

package app.geo

import com.google.android.gms.maps.model.LatLng
import app.tracking.geo.model.LocationWrapper
import app.tracking.geo.model.NearestLocation
import app.tracking.geo.model.NearestPointLocation
import app.tracking.geo.model.Outcome
import app.tracking.geo.model.Point2
import app.tracking.geo.model.PositionGuess
import app.tracking.geo.model.PositionResult
import app.tracking.geo.model.TrackingException
import app.tracking.geo.model.TrackingResult
import app.tracking.geo.model.UserLocation

/**
 * Adds the distance from each point to the next one, so an empty or one-point list gives 0.0.
 */
internal fun List<LatLng>.totalLength(): Double {
    var dist = 0.0
    forEachIndexed { index, currentPoint ->
        getOrNull(index + 1)?.let { nextPoint ->
            dist += com.androidmapsextensions.utils.LatLngUtils.distanceBetween(currentPoint, nextPoint)
        }
    }
    return dist
}

internal fun totalLengthOfPoints(points: List<Locatable>): Double {
    return points.map { it.coordinates }.totalLength()
}

/**
 * Only TrackingException becomes Outcome.Failure; any other exception goes up to the caller, and
 * block is never called for it.
 */
internal suspend fun <T : Locatable> calculateUserPosition(
    points: List<Locatable>,
    detailedGeo: MutableList<LatLng>,
    location: LatLng,
    previousLocation: LatLng,
    block: suspend (Outcome<T>) -> Unit
) {

    val userLocation = UserLocation(previousLocation, location)
    try {
        val r = resolveUserPosition<T>(userLocation, points, detailedGeo)
        block(Outcome.Success(r))
    } catch (e: TrackingException) {
        e.printStackTrace()
        block(Outcome.Failure(e.tripTrackingError))
    }

}

/**
 * Interpolation is linear in latitude and longitude. The last point is always kept, and an empty
 * input gives a new empty list.
 */
internal fun resamplePath(geoJson: MutableList<LatLng>, step: Double): MutableList<LatLng> {
    // A non-positive step returns the same list object, not a copy.
    if (step <= 0) return geoJson

    val out: MutableList<LatLng> = ArrayList()
    val n: Int = geoJson.size
    for (i in 0..<n) {
        val a = geoJson[i]
        if (i + 1 >= geoJson.size) {
            out.add(a)
            break
        }
        val b = geoJson[i + 1]

        val seg = com.androidmapsextensions.utils.LatLngUtils.distanceBetween(a, b).toDouble()
        // A short segment adds only its start point, so points closer together than step are left
        // as they are.
        if (seg < step) {
            out.add(a)
            continue
        }


        // A segment at least one step long emits its start, then interior points at fractions
        // step/seg, 2·step/seg and so on below 1. For seg 25 and step 10 these are 0.4
        // and 0.8.
        val points = mutableListOf<LatLng>(a)
        var d: Double = step
        // The comparison is strict, so an interior point never falls on b. For seg 20 and step 10
        // only the fraction 0.5 is added.
        while (seg > d) {
            val s = d / seg
            points.add(add(a, scale(subtract(b, a), s.toFloat())))
            d += step
        }
        out.addAll(points)
    }

    return out
}

@Throws(TrackingException::class)
internal fun findClosestSegment(
    toPoint: Locatable,
    points: List<Locatable>
): NearestLocation {
    var closestPoint = LatLng(0.0, 0.0)
    val p = LatLng(toPoint.coordinates.latitude, toPoint.coordinates.longitude)
    // The starting value of MAX_VALUE lets the first segment within 200 always win, and it stays
    // above 200 when no segment qualifies.
    var bestDistance = Double.MAX_VALUE
    val bestGuess = mutableListOf<PositionGuess>()
    var bestI = Int.MIN_VALUE
    var bestJ = Int.MIN_VALUE
    val n: Int = points.size - 1
    for (i in 0..n) {
        if (i + 1 >= points.size) break
        val j = i + 1
        val a = points[i]
        val b = points[j]
        val proj = projectOntoSegment(p, a.coordinates, b.coordinates)
        val dist = com.androidmapsextensions.utils.LatLngUtils.distanceBetween(p, proj).toDouble()
        // Ties at two decimals also replace the best. Every improvement is added to bestGuess,
        // even one later beaten.
        if (!(dist <= 200.0 && Truncation.truncate(
                dist,
                2
            ) <= Truncation.truncate(bestDistance, 2))
        ) continue
        bestDistance = dist
        closestPoint = proj
        bestI = i
        bestJ = j
        bestGuess.add(
            PositionGuess(
                point = proj,
                aIndex = i,
                bIndex = j,
                distance = dist
            )
        )
    }

    // This also covers a list with fewer than two points, because the loop then never updates
    // bestDistance.
    if (bestDistance > 200.0) {
        throw TrackingException(
            TrackingResult.TrackingError.TooFarFromTrack
        )
    }

    // Keeps at most the two closest improvements that are within 40 and within 1 of the best. For
    // guesses 30, 12.5 and 12.3 this gives 12.3 and 12.5.
    val bestGuesses = bestGuess
        .filter { it.distance <= 40 && it.distance - bestDistance <= 1 }
        .sortedBy { it.distance }
        .take(2)
    // This list is empty when the best segment lies between 40 and 200 away.
    if (bestGuesses.isEmpty()){
        throw TrackingException(
            TrackingResult.TrackingError.MaybeTakenWrongTrip
        )
    }

    return NearestLocation(
        coordinate = closestPoint,
        aIndex = bestI,
        bIndex = bestJ,
        bestPoints = bestGuesses
    )
}

@Throws(TrackingException::class)
internal fun <T : Locatable> matchPoint(
    point: T,
    points: List<Locatable>
): NearestPointLocation<T> {

    val closestPoint = findClosestSegment(point, points)
    // With two candidates, the one on the earlier segment (lower aIndex) wins, and the point is
    // placed at its end index.
    if (closestPoint.bestPoints.size > 1) {
       val pp = closestPoint.bestPoints.minByOrNull { it.aIndex }
        pp?.let {
            return NearestPointLocation(
                index = it.bIndex,
                point = Point2(
                    coordinate = it.point,
                    value = point
                )
            )
        }
    }

    // The returned coordinate is the projection, and value keeps the original point.
    return NearestPointLocation(
        index = closestPoint.bIndex,
        point = Point2(coordinate = closestPoint.coordinate, value = point)
    )
}

@Throws(TrackingException::class)
internal fun <T : Locatable> resolveUserPosition(
    userLocation: UserLocation,
    points: List<Locatable>,
    detailedGeo: MutableList<LatLng>
): PositionResult<T> {
    val nearestLocation = findClosestSegment(userLocation, points)
    if (nearestLocation.aIndex == Int.MIN_VALUE || nearestLocation.bIndex == Int.MIN_VALUE) {
        return PositionResult(
            previousPoint = null,
            nextPoint = null,
            guess = nearestLocation
        )
    }

    // previousPoint is the last Point2 at or before aIndex. nextPoint is the first Point2 from
    // bIndex onward, because takeLast(size - bIndex) starts at bIndex.
    if (nearestLocation.bestPoints.size == 1) {
        return PositionResult(
            previousPoint = points.take(nearestLocation.aIndex + 1)
                .filterIsInstance<Point2<*>>().lastOrNull() as Point2<T>?,
            nextPoint = points.takeLast(points.size - nearestLocation.bIndex)
                .filterIsInstance<Point2<*>>().firstOrNull() as Point2<T>?,
            guess = nearestLocation
        )
    }

    if(nearestLocation.bestPoints.size <= 1){
        throw TrackingException(
            TrackingResult.TrackingError.UnknownError(Exception("bestGuesses.size <= 1"))
        )
    }

    // Several candidate segments: choose one by comparing the indices of the nearest detailed-path points

    LocationWrapper(userLocation.previousLocation)
    // Finds the two detailed-path points nearest to each location. A detailed path with fewer than
    // two points makes the check below throw.
    val prevPointsSorted =
        detailedGeo.sortedBy {
            com.androidmapsextensions.utils.LatLngUtils.distanceBetween(it, userLocation.previousLocation)
        }.take(
            2
        )
    val curPointsSorted = detailedGeo.sortedBy {
        com.androidmapsextensions.utils.LatLngUtils.distanceBetween(it, userLocation.location)
    }.take(2)
    // indexOfFirst maps duplicate coordinates to their first index, so both entries may share one
    // index. Sorting puts the lower index first.
    val prevPoints = prevPointsSorted.mapNotNull { pp ->
        detailedGeo.indexOfFirst { it.latitude==pp.latitude && it.longitude==pp.longitude }
            .takeIf { it != -1 }
    }.sorted()
    val curPoints = curPointsSorted.mapNotNull { cp ->
        detailedGeo.indexOfFirst { it.latitude==cp.latitude && it.longitude==cp.longitude }
            .takeIf { it != -1 }
    }.sorted()
    if (prevPoints.size != 2 || curPoints.size != 2) {
        throw TrackingException(
            TrackingResult.TrackingError.UnknownError(Exception("prevPointsSorted.size != 2 || curPointsSorted.size != 2"))
        )
    }
    val (aPrev, bPrev) = prevPoints
    val (aCur, bCur) = curPoints
    // The later candidate is picked only when the previous pair lies strictly inside the current
    // pair, or when the previous higher index equals the current lower one. For prev [4,5] and cur
    // [5,6] the later one is picked; for prev [3,4] and cur [5,6] the earlier one is.
    val guess = if ((aPrev < aCur && bPrev > bCur) || !((aPrev > aCur && bPrev < bCur) || bPrev == aCur)) {

        nearestLocation.bestPoints.sortedBy { it.aIndex }[0]
    } else {
        nearestLocation.bestPoints.sortedBy { it.aIndex }[1]
    }

    // The chosen match is returned with an empty bestPoints list, and its neighbouring Point2
    // entries are found the same way as in the single-candidate case.
    val nl = NearestLocation(
        coordinate = LatLng(guess.point.latitude, guess.point.longitude),
        aIndex = guess.aIndex,
        bIndex = guess.bIndex,
        bestPoints = mutableListOf()
    )
    return PositionResult(
        previousPoint = points.take(guess.aIndex + 1)
            .filterIsInstance<Point2<*>>().lastOrNull() as Point2<T>?,
        nextPoint = points.takeLast(points.size - guess.bIndex)
            .filterIsInstance<Point2<*>>().firstOrNull() as Point2<T>?,
        guess = nl
    )
}
