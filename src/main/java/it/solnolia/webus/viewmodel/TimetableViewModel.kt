/*
 * Holds a timetable screen's state as LiveData and fetches the scheduled times for one stop and
 * route on a background coroutine. loadTimetable raises refreshing around a getScheduledTimes
 * call. It then publishes either the result, paired with the caller's request data, through times,
 * or the empty flag. Every write inside the coroutine uses postValue because it runs on the IO
 * dispatcher.
 */
package it.solnolia.webus.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.solnolia.webus.api.requests.getScheduledTimes
import it.solnolia.webus.timetable.OrariPrevistiResult
import it.solnolia.webus.fragment.CalendarDateFragment

import java.util.GregorianCalendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimetableViewModel(applicazione: Application) : AndroidViewModel(applicazione) {

    // Contesto
    private val appContext = applicazione

    // Dati
    val stopId = MutableLiveData<Int>()
    val routeId = MutableLiveData<String>()
    val stopName = MutableLiveData<String>()

    // Dati interni
    var currentRequest: TimetableRequestData? = null
    var selectedStop: CalendarDateFragment.CalendarListener? = null
    var loadJob: Job? = null

    // Stato
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val empty = MutableLiveData(false)
    val refreshing = MutableLiveData(false)

    val timetableRequest = MutableLiveData<TimetableRequestData?>(null)
    val routeName = MutableLiveData<String>()
    val stopDetail = MutableLiveData<String?>()

    // LiveData per gli orari
    val times = MutableLiveData<Pair<TimetableRequestData, OrariPrevistiResult>>()

    /**
     * Identifies one timetable query; being a data class, two requests with equal fields compare
     * equal.
     */
    data class TimetableRequestData(
        val stopId: Int,
        val routeId: String,
        val agencyId: String,
        val date: String
    )

    /**
     * The stop, routeId and date arguments drive the query; opr is only attached to the result so
     * observers of times can tell which request it answers. Each call launches a new coroutine in
     * viewModelScope without cancelling earlier ones.
     */
    fun loadTimetable(stop: Int, routeId: String, date: GregorianCalendar, opr: TimetableRequestData) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                refreshing.postValue(true)

                val (result, _) = getScheduledTimes(appContext, stop, routeId, date)

                // refreshing is cleared before the result is checked, so it returns to false in
                // both the found and the empty case.
                refreshing.postValue(false)

                // On a null result only empty is set, and times keeps its previous
                // value.
                if (result != null) {
                    empty.postValue(false)
                    times.postValue(opr to result)
                } else
                    empty.postValue(true)
            }
        }
    }
}
