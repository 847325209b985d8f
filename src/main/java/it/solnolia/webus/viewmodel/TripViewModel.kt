/*
 * Holds the state of a trip detail screen: request data, map points, stop list, route colour, and
 * flags for loading, tracking, location and permissions. Trip data arrives by two paths. loadTrip
 * fetches it by trip id on the IO dispatcher, while showLeg converts an already available Leg on
 * the caller's thread. Both fill routeDetails, stops, loadFailed and routePoints. Posting a pair
 * to stopPair triggers an observer registered in init, which turns that route's colours into
 * routeColor.
 */
package it.solnolia.webus.viewmodel

import android.app.Application
import android.graphics.Color
import android.text.SpannableString

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import app.geo.Stop
import app.tracking.geo.model.PointsInTrack
import app.tracking.geo.model.TrackingResult

import it.solnolia.webus.LocationStatusLiveData
import it.solnolia.webus.PermissionLiveData
import it.solnolia.webus.api.mapper.TripMapper.toTripResult
import it.solnolia.webus.api.mapper.TripMapper.toTripStopList
import it.solnolia.webus.api.requests.getTrip
import it.solnolia.webus.busroute.result.BusRouteResult
import it.solnolia.webus.busroute.result.BusStopTime
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.markers.getRouteColor
import it.solnolia.webus.openapi.client.model.Leg
import it.solnolia.webus.services.TripTrackingService
import it.solnolia.webus.util.Utils

import java.util.GregorianCalendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TripViewModel(applicazione: Application) : AndroidViewModel(applicazione) {
    private var active: Boolean = false
    val appContext = applicazione

    // Routing
    val tripRequest = MutableLiveData<TripRequestInfo>()
    val journey = MutableLiveData<TrackingResult.TrackingEvent.UserPositionChanged>() // Utilizza un tipo personalizzato
    val date = MutableLiveData<GregorianCalendar>()
    private val errorMessage = MutableLiveData<String>()

    // UI
    val loading = MutableLiveData(true) // Stato iniziale
    val loadFailed = MutableLiveData(false)
    val busy = MutableLiveData(false)
    val routeNotFound = MutableLiveData(false)
    val refreshing = MutableLiveData(false)

    // Stato del servizio
    private var trackingState: TripTrackingService.Companion.TrackingState = TripTrackingService.Companion.TrackingState.Idle
    /**
     * Tracking state is a plain field rather than LiveData, so changing it through
     * setTrackingState notifies no observer.
     */
    fun getTrackingState(): TripTrackingService.Companion.TrackingState = trackingState
    fun setTrackingState(state : TripTrackingService.Companion.TrackingState){
        trackingState = state
    }

    val navigationEvent = MutableLiveData<TrackingResult.TrackingEvent?>()

    // Dati della Mappa
    val busStop = MutableLiveData<BusStop>()
    val resource = MutableLiveData<PointsInTrack<Stop>?>()
    val routePoints = MutableLiveData<List<LatLng>>()

    val stopPair = MutableLiveData<Pair<String, String>>()

    // Dettagli
    val routeTitle = MutableLiveData<SpannableString?>(null)
    val routeDetails = MutableLiveData<BusRouteResult?>()
    val stops = MutableLiveData<List<BusStopTime>>() // Fermate della tratta
    private val agency = MutableLiveData<String?>()
    val routeColor = MutableLiveData<Int>()

    // Altri stati
    val routeLoaded = MutableLiveData(false)
    val saved = MutableLiveData(false)
    val notifyEnabled = MutableLiveData(false)
    val pending = MutableLiveData(false)
    val trackingEnabled = MutableLiveData(false)
    val initChecked = MutableLiveData(false)
    val fromRealtime = MutableLiveData(false)
    val trackingInfo = MutableLiveData<ScreenState>()

    // Posizione e permessi
    val locationStatus = LocationStatusLiveData(applicazione)
    val locationPermission = PermissionLiveData(applicazione, "android.permission.ACCESS_FINE_LOCATION")
    val locationPermissionGranted = MutableLiveData<Boolean>()
    val locationEnabled = MutableLiveData<Boolean>()

    // Gestione del caricamento
    private var currentLoadingJob: Job? = null

    fun isActive() = active
    fun setActive(value: Boolean) { active = value }

    init {
        // observeForever has no lifecycle owner, so this observer runs for every value posted to
        // stopPair, whether or not any screen is visible.
        stopPair.observeForever { pair ->
            val color = appContext.getRouteColor(pair.first, pair.second)
            // Se lo sfondo è bianco si usa il colore del testo
            val parsedColor = Color.parseColor(Utils.expandHexColor(
                if (Utils.expandHexColor(color.backgroundColor) != "#ffffff") color.backgroundColor else color.textColor
            ))
            // The comparison uses the expanded string, so only a background whose expanded form is
            // exactly "#ffffff" falls back to textColor; the chosen value is expanded again before
            // parsing.
            routeColor.postValue(parsedColor)
        }
    }

    fun loadTrip(tripRequestInfo: TripRequestInfo) {
        // Cancelling the previous job asks an older request to stop before this one starts;
        // cancellation is cooperative and takes effect only where the older coroutine checks for
        // it.
        currentLoadingJob?.cancel() // Cancella il vecchio job
        currentLoadingJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                refreshing.postValue(true)

                val (res, _) = getTrip(
                    appContext,
                    tripRequestInfo.tripId,
                    tripRequestInfo.currentStopId,
                    tripRequestInfo.all
                )

                // A null response and a response whose isSuccess is false are handled the same
                // way: details cleared, stops emptied, loadFailed set. routeLoaded and routePoints
                // are updated only on success, so after a failure they keep their earlier values.
                if (res == null) {
                    routeDetails.postValue(null)
                    stops.postValue(emptyList())
                    loadFailed.postValue(true)
                } else if (res.isSuccess) {
                    routeDetails.postValue(res)
                    stops.postValue(res.stops)
                    loadFailed.postValue(false)
                    routeLoaded.postValue(true)
                    // shape is an encoded polyline that PolyUtil.decode turns into the list of
                    // LatLng drawn on the map.
                    routePoints.postValue(PolyUtil.decode(res.shape))
                }
                else
                {
                    routeDetails.postValue(null)
                    stops.postValue(emptyList())
                    loadFailed.postValue(true)
                }

                // refreshing is cleared after whichever branch ran, so it ends false on both
                // success and failure.
                refreshing.postValue(false)
            }
        }
    }

    /**
     * Carica i dettagli di una tratta da un oggetto Leg
     */
    fun showLeg(leg: Leg) {
        // Unlike loadTrip, this touches neither refreshing nor routeLoaded and takes the polyline
        // from the leg's own geometry.
        val result = toTripResult(leg)

        routeDetails.postValue(result)
        stops.postValue(toTripStopList(leg))
        loadFailed.postValue(false)

        routePoints.postValue(PolyUtil.decode(leg.legGeometry.points))
    }

    /**
     * Arguments for getTrip, passed through unchanged: the trip, the current stop id and the all
     * flag.
     */
    data class TripRequestInfo(
        val tripId: String,
        val currentStopId: Int,
        val all: Boolean
    )
}
