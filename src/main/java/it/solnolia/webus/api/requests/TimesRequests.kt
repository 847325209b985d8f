package it.solnolia.webus.api.requests

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import it.solnolia.webus.api.ApiUrls
import it.solnolia.webus.api.mapper.ScheduledTimeBusMapper.toScheduledBusResult
import it.solnolia.webus.timetable.OrariPrevistiResult
import it.solnolia.webus.openapi.client.ApiException
import it.solnolia.webus.openapi.client.api.ScheduledTimeApi
import it.solnolia.webus.openapi.client.model.ScheduledTimeBusResponse
import it.solnolia.webus.util.CalendarUtilsKt.formatDateKey
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getToken
import it.solnolia.webus.util.withIOContext
import java.util.GregorianCalendar

/**
 * Interroga l’API Scheduled-Time per ottenere gli orari previsti di una fermata in una data.
 *
 * Gestisce recupero del token persistito, impostazione dell’URL base, timeout di `30` secondi
 * e retry fino a un massimo di 3 tentativi.
 *
 * @param context contesto utile a leggere `SharedPreferences` e configurare il client API
 * @param stopId identificativo della fermata di cui cercare l’orario previsto
 * @param direction stringa passata all’endpoint `getScheduledTimeForStop2`
 * @param date data cercata sotto forma di [GregorianCalendar]
 * @param attempt numero di tentativi già eseguiti
 * @param lastError ultima eccezione archiviata, ritornata se si raggiunge il limite di retry
 * @return coppia composta dai risultati [OrariPrevistiResult] (oppure `null`) e da un’eventuale
 *         [ApiException] che indica l’errore residuo da gestire in UI
 */
suspend fun getScheduledTimes(
    context: Context,
    stopId: Int,
    direction: String,
    date: GregorianCalendar,
    attempt: Int? = 0,
    lastError: ApiException? = null
): Pair<OrariPrevistiResult?, ApiException?> = withIOContext {
    // Calls with attempt 0, 1 and 2 reach the server, while the call with 3 returns lastError, so
    // there are at most three requests.
    if ((attempt ?: 0) > 2) {
        // Caso peggiore limitiamo i tentativi di ottenimento
        return@withIOContext Pair(null, lastError)
    }

    val api = ScheduledTimeApi()
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val tokenUser = getToken(sharedPreferences)

    api.apiClient.addDefaultHeader("token", tokenUser)
    api.apiClient.setBasePath(ApiUrls.getBaseUrl(context))
    // 30 * 1000 = 30000 ms, for both connect and read.
    api.apiClient.setConnectTimeout(30 * 1000)
    api.apiClient.setReadTimeout(30 * 1000)

    try {
        val scheduledTimeBusResponse =
            api.getScheduledTimeForStop2(stopId, formatDateKey(date), direction)
        return@withIOContext Pair(toScheduledBusResult(scheduledTimeBusResponse), null)
    } catch (e: ApiException) {
        // The token is refreshed through the AppUUID and the retry reads it from preferences. Each
        // of the three attempts may itself make up to three settings requests.
        if (e.code == 401) {
            // Se il token non è valido vado a cercare il token con UUID dell'utente
            postUserSettings(useAppUuid = true, context = context)
            return@withIOContext getScheduledTimes(
                context,
                stopId,
                direction,
                date,
                (attempt ?: 0) + 1,
                e
            )
        } else {
            //bodyErrore
            try {
                // A non-401 error body may still hold a schedule, which is mapped and returned
                // together with the exception.
                val scheduledTimeBusResponse =
                    Gson().fromJson(e.responseBody, ScheduledTimeBusResponse::class.java)
                return@withIOContext Pair(
                    toScheduledBusResult(scheduledTimeBusResponse),
                    e
                )
            } catch (_: Exception) {
                // If the error body cannot be parsed, the same query is retried with the next
                // attempt number.
                return@withIOContext getScheduledTimes(
                    context,
                    stopId,
                    direction,
                    date,
                    (attempt ?: 0) + 1,
                    e
                )
            }
        }
    }
}
