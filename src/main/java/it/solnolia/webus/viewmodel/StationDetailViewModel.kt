/*
 * Holds the state of a train station detail screen: real-time departures, station info and whether
 * the station is a saved favourite. Setting stationIdLive rewires an observer on the
 * saved-stations table that keeps favouriteState in step. refreshStation launches a coroutine
 * request and, when a refresh frequency is set, a one-shot CountDownTimer whose finish calls
 * refreshStation again. Refreshes therefore repeat until cancelTimer or onCleared. While loading
 * is true, a refresh is parked in pendingStationId and replayed when refreshTrigger is set.
 */
package it.solnolia.webus.viewmodel

import android.app.Application
import android.os.CountDownTimer
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import it.solnolia.webus.api.requests.getRealtimeTreni
import it.solnolia.webus.database.room.data.model.TrainStop
import it.solnolia.webus.database.room.data.markers.getTrainStopById
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop
import it.solnolia.webus.network.response.train.RealTimeTrainResult
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getRefreshFrequency
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StationDetailViewModel(applicazione: Application) : AndroidViewModel(applicazione) {

    private val application = applicazione

    private var job: Job? = null

    private val favouriteLive: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private var timer: CountDownTimer? = null

    val loading = MutableLiveData(false)
    var pendingStationId: Int? = null
    private var timerStationId: Int? = null

    val refreshTrigger = MutableLiveData<Unit>()
    val stationIdLive = MutableLiveData<Int>()

    // The saved stations observed for the station set last: another station or onCleared removes it.
    private var favouritesLive: LiveData<List<FavouriteTrainStop>>? = null
    private var favouritesObserver: Observer<List<FavouriteTrainStop>>? = null

    init {
        stationIdLive.observeForever { stationId ->
            val db = WeBusExtraDatabase.getDatabase(application)
            // Detaching the previous observer first leaves only one station's observer active;
            // otherwise old observers would keep posting results for stale ids.
            favouritesObserver?.let { favouritesLive?.removeObserver(it) }
            favouritesLive = db?.getRouteDao()?.getAllLive()
            favouritesObserver = Observer<List<FavouriteTrainStop>> { routes ->

                val ids = routes.map { it.stopId }

                // Posts only on a change. For example, ids [3, 7] with station 7 post true, and a
                // later list that still contains 7 posts nothing.
                if (favouriteState.value != ids.contains(stationId)) {
                    favouriteState.postValue(ids.contains(stationId))
                    return@Observer
                }
            }.also { favouritesLive?.observeForever(it) }
        }

        refreshTrigger.observeForever {
            // Clearing the id before refreshing stops one trigger from replaying the same refresh
            // twice.
            pendingStationId?.let {
                pendingStationId = null
                refreshStation(it)
            }
        }
    }

    val stationDetail = MutableLiveData<RealTimeTrainResult>()
    val detailLoaded = MutableLiveData<Boolean>()
    val requesting = MutableLiveData<Boolean>()
    val stationInfo = MutableLiveData<TrainStop>()
    val favouriteState = MutableLiveData<Boolean>()

    val favourite: MutableLiveData<Boolean>
        get() = favouriteLive

    /**
     * Each call fires a refresh and returns the same stationDetail instance, so repeated callers
     * share one stream.
     */
    fun getStopDetails(stopId: Int): LiveData<RealTimeTrainResult> {
        // Refresh fatto fatto una volta iniziale manuale
        refreshStation(stopId)

        return stationDetail
    }

    fun refreshStation(stopId: Int) {
        // The running request is cancelled even when the refresh below is only deferred.
        job?.cancel()

        if (loading.value == true) {
            // A later call overwrites an earlier pending id, so only the latest station is
            // refreshed.
            pendingStationId = stopId
            return
        }

        doRequest(stopId)

        // Cancelling before starting keeps at most one timer alive per view model.
        cancelTimer()
        startTimerIfNecessary(stopId)
    }

    private fun doRequest(stopId: Int) {
        job = viewModelScope.launch {
            requesting.postValue(true)

            val stopDetail = stopId.let { getRealtimeTreni(application, it) }

            // A null first element leaves the last posted detail in place, while requesting is
            // still reset to false.
            if (stopDetail.first != null) {
                stationDetail.postValue(stopDetail.first!!)
                detailLoaded.postValue(true)
            }
            requesting.postValue(false)
        }
    }

    private fun startTimerIfNecessary(stopId: Int) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application)

        // Controlla se il refresh è automatico
        val refreshFrequency = getRefreshFrequency(sharedPrefs) ?: return

        // The frequency is in seconds; for example, 30 becomes 30000 ms.
        val ms = refreshFrequency.toLong() * 1000

        startTimer(stopId, ms)
    }


    fun cancelTimer() {
        timerStationId = null
        timer?.cancel()
        timer = null
    }

    fun startTimer(stopId: Int, refreshFrequency: Long) {
        // Costruisci nuovo Timer
        timerStationId = stopId
        // The interval equals the total, so onTick does nothing and onFinish fires once after
        // refreshFrequency ms. refreshStation then builds the next timer.
        timer = object : CountDownTimer(refreshFrequency, refreshFrequency) {

            override fun onTick(millisUntilFinished: Long) {}

            // Rimanda la richiesta
            override fun onFinish() {
                refreshStation(stopId)
            }
        }

        // Lancia il Timer
        timer?.start()
    }

    override fun onCleared() {
        // The auto-refresh timer would otherwise restart itself for good.
        cancelTimer()
        favouritesObserver?.let { favouritesLive?.removeObserver(it) }
        super.onCleared()
    }

    fun getStopInfo(stopId :Int) {
        // The lookup runs on the caller's thread, and postValue lets the result be delivered from
        // any thread.
        val stopInfo = application.getTrainStopById(stopId)
        stationInfo.postValue(stopInfo)
    }
}
