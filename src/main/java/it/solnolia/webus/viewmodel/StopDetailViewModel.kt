package it.solnolia.webus.viewmodel

import android.app.Application
import android.os.CountDownTimer
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import it.solnolia.webus.api.requests.getRealtimeBus
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getRoutesInStop
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop
import it.solnolia.webus.model.passage.BusPassage
import it.solnolia.webus.model.passage.RealTimeBusResult
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getRefreshFrequency
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel for managing all data operations related to a bus stop's details.
 * <p>
 * The {@code StopDetailViewModel} is responsible for loading stop details, retrieving
 * the routes for a specific stop and tracking whether the selected stop is a favourite.
 * It interacts with the API and local storage, using LiveData to provide updates
 * to the user interface.
 */
class StopDetailViewModel(val applicazione: Application) : AndroidViewModel(applicazione) {
    /**
     * Represents a list of stops, where each stop is a Notice2 object.
     * <p>
     * The variable 'stops' is a MutableLiveData that holds an ArrayList of Notice2 objects.
     * It can be observed and modified, typically used to update UI components when the underlying data changes.
     */
    val stops = MutableLiveData<List<Notice2>>(ArrayList())
    /**
     * An ArrayList of filtered stops which are type of Notice2.
     * This variable is wrapped within a MutableLiveData container, enabling observable data functionality.
     * It can be used to observe changes in the list of filtered stops for updating the UI or other components
     * when the data changes.
     */
    val filteredStops = MutableLiveData<List<Notice2>>(ArrayList())

    /**
     * Represents the favorite status for a stop. This variable is a MutableLiveData object that
     * holds a Boolean value indicating whether the stop is marked as a favorite or not.
     * The value is initialized lazily during the first access.
     */
    val favorite by lazy { MutableLiveData<Boolean>() }

    /**
     *  This variable is used to hold the currently selected stop.
     * */
    val selectedStop = MutableLiveData<Route>()
    val saving = MutableLiveData<Boolean>()

    /**
     * Represents the currently selected bus stop's unique identifier.
     * This variable is used to track and observe changes to the selected bus stop ID.
     * It includes observation logic for managing favorites at the selected stop.
     * Updates to this value trigger observers, allowing dependent components to
     * react to changes in the selected stop.
     */
    val selectedStopId = MutableLiveData<Int>()
        val stopDetail = MutableLiveData<RealTimeBusResult>()
    val loading = MutableLiveData<Boolean>(false)
    val done = MutableLiveData<Boolean>()
    val updated = MutableLiveData<Boolean>()
    val routeInfo = MutableLiveData<BusStop>()
    val errorMessage = MutableLiveData<String?>()
    // indica se la fermata selezionata è tra le preferite
    val favoriteEnabled = MutableLiveData<Boolean>()
    val inProgress = MutableLiveData<Boolean>(false)

    var queuedRequest: Pair<Int, String?>? = null
    val reloadSignal = MutableLiveData<Unit>()
    init {
        // observe selectedStopId and update favorite state
        selectedStopId.observeForever { id ->
            observeStopFavorites(id)
        }
        // Every reloadSignal emission replays the queued request, if any.
        reloadSignal.observeForever {
            retryQueuedRequest()
        }
    }

    private fun observeStopFavorites(id: Int?) {
        // If no database instance is returned, favourite state is never computed for this id.
        val database = WeBusExtraDatabase.getDatabase(applicazione)
        // Each new selectedStopId replaces the previous observer, which compares the list
        // against the id it captured.
        favStopsObserver?.let { favStopsLive?.removeObserver(it) }
        val observer = Observer<List<FavouriteBusStop>> { favoriteStops ->
            updateFavoriteState(id, favoriteStops)
        }
        favStopsObserver = observer
        favStopsLive = database?.getFavStopDao()?.getAllStopsLive()
        favStopsLive?.observeForever(observer)
    }
    private var favStopsLive: LiveData<List<FavouriteBusStop>>? = null
    private var favStopsObserver: Observer<List<FavouriteBusStop>>? = null
    private fun updateFavoriteState(id: Int?, favoriteStops: List<FavouriteBusStop>) {
        val isFavorite = favoriteStops.map { it.stopId }.contains(id)
        // Posting only on change avoids notifying observers with an unchanged value.
        if (favoriteEnabled.value != isFavorite) {
            favoriteEnabled.postValue(isFavorite)
        }
    }
    /**
     * Checks once whether the stop is a favourite; the observer registered for selectedStopId keeps
     * it current afterwards. The favourite is the stop's, whatever route is selected.
     */
    fun updateFavoriteState(id: Int, routeId: String?) {
        viewModelScope.launch {
            val favoriteStops = WeBusExtraDatabase.getDatabase(applicazione)?.getFavStopDao()?.getAllStops() ?: return@launch
            updateFavoriteState(id, favoriteStops)
        }
    }
    private fun retryQueuedRequest() {
        val busy = inProgress.value
        // Nothing queued means nothing to replay.
        val (id, hash) = queuedRequest ?: return
        // The queue is cleared before loadStop so that, if loadStop queues again, the new entry is
        // not wiped out.
        queuedRequest = null
        loadStop(id, hash)
    }

    private var timer: CountDownTimer? = null
    // richiesta in corso, cancellata prima di avviarne un'altra
    private var doRequestJob: Job? = null

    // usa viewModelScope per seguire il ciclo di vita del ViewModel (si cancella quando ViewModel viene distrutto)
    private fun doRequest(id: Int, hash: String?) {
        doRequestJob = viewModelScope.launch {
            // updated stays true while the request is running.
            updated.postValue(true)
            val (result, _) = getRealtimeBus(applicazione, id, hash)
            // Both outcomes end with done set to true and updated set to false. On failure,
            // stopDetail becomes null and loading is set to true.
            if (result == null) {
                stopDetail.postValue(null)
                loading.postValue(true)
                errorMessage.postValue(hash)
                done.postValue(true)
                updated.postValue(false)
            } else {
                loading.postValue(false)
                errorMessage.postValue(hash)
                stopDetail.postValue(result)
                done.postValue(true)
                updated.postValue(false)
            }
        }
    }

    /**
     * Holds the request the timer will repeat; cancelRetry resets it.
     */
    var pendingRequest: Pair<Int, String?>? = null

    /**
     * Carica i dati dettagliati di una fermata e avvia un timer di ripetizione se configurato.
     */
    fun loadStop(id: Int, hash: String?) {
        // Any running request is cancelled even when the new one is only queued, so a late
        // response from an older stop can no longer overwrite the newer state.
        doRequestJob?.cancel()
        // Serializza le richieste: se una richiesta è in corso, metti in coda l'ultima richiesta
        if (inProgress.value == true) {
            // Only the latest request is kept; a request queued earlier is overwritten.
            queuedRequest = Pair(id, hash)
        } else {
            doRequest(id, hash)

            // Se non ci sono richieste in corso, avvia subito questa e gestisci timer di retry
            cancelRetry()

            val prefs = PreferenceManager.getDefaultSharedPreferences(applicazione)
            val refreshFrequency = getRefreshFrequency(prefs)

            if (refreshFrequency != null) {
                // The preference is in seconds, for example 30 becomes 30_000 ms. A null frequency
                // disables automatic refresh.
                startRetryTimer(id, hash, refreshFrequency * 1_000L)
            }
        }
    }

    /**
     * Carica la lista completa delle fermate associate a una specifica linea.
     */
    fun loadStopsByRoute(routeId: Int) {
        // The query runs on the calling thread. postValue lets the result be delivered from any
        // thread.
        val stops = applicazione.applicationContext.getRoutesInStop(routeId)
        stopsByRoute.postValue(stops)
    }

    /**
     * Carica le informazioni di instradamento per una fermata specifica.
     */
    fun loadRoute(stopId: Int) {
        val route = applicazione.getBusStopById(stopId)
        routeInfo.postValue(route)
    }

    /**
     * Avvia un timer che ripete la richiesta di caricamento ogni {@code milis} millisecondi.
     */
    fun startRetryTimer(id: Int, hash: String?, milis: Long) {
        // Salva la richiesta da ripetere
        pendingRequest = Pair(id, hash)
        // Interval equals total time, so onTick does nothing useful and onFinish fires once.
        // Repetition comes from onFinish calling loadStop, which starts a fresh one-shot timer
        // each time.
        timer = object : CountDownTimer(milis, milis) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                loadStop(id, hash)
            }
        }.apply { start() }
    }

    /**
     * Cancella il timer di ripetizione caricamento dati se presente.
     */
    fun cancelRetry() {
        pendingRequest = null
        timer?.cancel()
        timer = null
    }

    override fun onCleared() {
        favStopsObserver?.let { favStopsLive?.removeObserver(it) }
        favStopsObserver = null
        favStopsLive = null
        cancelRetry()
        super.onCleared()
    }
    /**
     * LiveData con la lista dei passaggi.
     */
    val routesLive by lazy { MutableLiveData<List<BusPassage>>() }

    /**
     * LiveData con il risultato di loadStopsByRoute.
     */
    val stopsByRoute by lazy { MutableLiveData<List<it.solnolia.webus.database.room.data.model.Route>>() }

    /**
     * Se routeId non è null avvia il caricamento, poi restituisce stopsByRoute.
     */
    fun loadStopsForRoute(routeId: Int? = null): LiveData<List<it.solnolia.webus.database.room.data.model.Route>> {
        // With a null routeId, the existing LiveData is returned without reloading.
        if (routeId != null)
            loadStopsByRoute(routeId)
        return stopsByRoute
    }

    /**
     * Returns immediately; the result reaches stopDetail later, after the coroutine finishes.
     */
    fun loadStopDetail(delayedId: Int, delayedHash: String? = null): LiveData<RealTimeBusResult> {
        loadStop(delayedId, delayedHash)
        return stopDetail
    }
}
