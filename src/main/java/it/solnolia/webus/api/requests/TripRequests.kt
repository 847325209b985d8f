package it.solnolia.webus.api.requests

import android.content.Context
import android.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import it.solnolia.webus.api.ApiUrls
import it.solnolia.webus.api.mapper.TripMapper.toTripResponseResult
import it.solnolia.webus.busroute.result.BusRouteResult
import it.solnolia.webus.openapi.client.ApiException
import it.solnolia.webus.openapi.client.api.TripApi
import it.solnolia.webus.openapi.client.model.TripResponse
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getToken
import it.solnolia.webus.util.withIOContext

/**
 * Richiede al backend il dettaglio completo di una corsa (`Trip`) a partire dalla fermata corrente.
 *
 * La funzione imposta URL base, timeout di 30 s, recupera il token
 * dalla configurazione persistita e interroga l’endpoint `getTripByTripIdFromCurrentStopAndAllStop2`.
 * In caso di `401` rinnova i settings utilizzando l’AppUUID e riprova fino a 3 tentativi complessivi,
 * quindi riporta eventuali errori fornendo contemporaneamente il risultato mappato.
 *
 * @param context contesto necessario per accedere a `SharedPreferences`, `ApiClient` e base URL
 * @param tripId id corsa da caricare (stringa inviata al backend)
 * @param currentStop indice della fermata da considerare come riferimento
 * @param includeAllStops flag propagato nelle chiamate ricorsive
 * @param attempt numero di tentativi già effettuati (incrementato nelle chiamate ricorsive)
 * @param lastError ultima [ApiException] registrata, ritornata se si esauriscono i retry
 * @return coppia composta da [BusRouteResult] (o `null`) e dall’eventuale [ApiException] con errore
 */
suspend fun getTrip(
    context: Context,
    tripId: String,
    currentStop: Int,
    includeAllStops: Boolean = true,
    attempt: Int? = 0,
    lastError: ApiException? = null
): Pair<BusRouteResult?, ApiException?> = withIOContext {
    // Calls with attempt 0, 1 and 2 reach the server, while the call with 3 returns lastError, so
    // there are at most three requests.
    if ((attempt ?: 0) > 2) {
        // Caso peggiore limitiamo i tentativi di ottenimento
        return@withIOContext Pair(null, lastError)
    }

    val api = TripApi()
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val tokenUser = getToken(sharedPreferences)

    api.apiClient.addDefaultHeader("token", tokenUser)
    api.apiClient.setBasePath(ApiUrls.getBaseUrl(context))
    api.apiClient.setConnectTimeout(30 * 1000)
    // 30 * 1000 = 30000 ms, for both connect and read.
    api.apiClient.setReadTimeout(30 * 1000)

    try {
        val tripResponse = api.getTripByTripIdFromCurrentStopAndAllStop2(tripId, currentStop)
        return@withIOContext Pair(toTripResponseResult(tripResponse), null)
    } catch (e: ApiException) {
        // Every ApiException is recorded, including each 401 before its retry, so one call can
        // produce up to three reports.
        FirebaseCrashlytics.getInstance().recordException(e)
        // The token is refreshed through the AppUUID and the retry reads it from preferences, with
        // includeAllStops passed along unchanged.
        if (e.code == 401) {
            // Se il token non è valido vado a cercare il token con UUID dell'utente
            postUserSettings(useAppUuid = true, context = context)
            return@withIOContext getTrip(
                context,
                tripId,
                currentStop,
                includeAllStops,
                (attempt ?: 0) + 1,
                e
            )
        } else {
            //bodyErrore
            try {
                // A non-401 error body may still describe the trip, which is mapped and returned
                // together with the exception.
                val tripResponse =
                    Gson().fromJson(e.responseBody, TripResponse::class.java)
                return@withIOContext Pair(
                    toTripResponseResult(tripResponse),
                    e
                )
            } catch (_: Exception) {
                // If the error body cannot be parsed, the same trip is retried with the next
                // attempt number.
                return@withIOContext getTrip(
                    context,
                    tripId,
                    currentStop,
                    includeAllStops,
                    (attempt ?: 0) + 1,
                    e
                )
            }
        }
    } catch (e: Exception) {
        // Altri tipi di errore
        e.printStackTrace()
        // Any exception other than ApiException ends here without a retry, and both values come
        // back null.
        return@withIOContext Pair(null, null)

    }

}
