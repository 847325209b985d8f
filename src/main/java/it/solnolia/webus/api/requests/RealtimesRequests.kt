/*
 * Fetches realtime bus passages for a stop and train departures for a station from the backend's
 * RealtimeApi and maps the generated response models into the app's result types. Each call builds
 * a fresh API client, using the token from the default shared preferences and the base URL from
 * ApiUrls, and returns the result paired with an error. On a 401 the code calls postUserSettings
 * and calls itself again with a higher attempt count, stopping once the count passes 2. Demo mode
 * swaps live results for fixed sample entries. The bus path can also download raw data from a
 * fallback URL and send it back to the API for processing.
 */
package it.solnolia.webus.api.requests

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import it.solnolia.webus.api.ApiUrls
import it.solnolia.webus.api.mapper.RealtimeBusMapper
import it.solnolia.webus.api.mapper.RealtimeTrainMapper
import it.solnolia.webus.openapi.client.ApiException
import it.solnolia.webus.openapi.client.api.RealtimeApi
import it.solnolia.webus.openapi.client.model.Notice
import it.solnolia.webus.openapi.client.model.RealtimeBusResponse
import it.solnolia.webus.openapi.client.model.RealtimeBusResponseAllOfLastStop
import it.solnolia.webus.openapi.client.model.RealtimeBusResponseAllOfResults
import it.solnolia.webus.openapi.client.model.RealtimeTrainResponse
import it.solnolia.webus.openapi.client.model.RealtimeTrainResult
import it.solnolia.webus.model.passage.RealTimeBusResult
import it.solnolia.webus.network.response.train.RealTimeTrainResult
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getIsDemoMode
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getToken
import it.solnolia.webus.util.withIOContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Reports failures through the second element of the pair. Exceptions are only thrown out of the
 * function if they escape the catch blocks. lastError is carried through the recursive retries, so
 * a call that succeeds after a 401 returns its result together with that earlier 401 exception.
 */
suspend fun getRealtimeBus(
    context: Context,
    stopId: Int,
    routeId: String? = "",
    attempt: Int? = 0,
    lastError: ApiException? = null
): Pair<RealTimeBusResult?, ApiException?> = withIOContext {
    // Bounds the 401 retries: calls at attempts 0, 1 and 2 reach the server, and the call at
    // attempt 3 returns null with the last exception, so at most three requests are made.
    if ((attempt ?: 0) > 2) return@withIOContext Pair(null, lastError)

    val api = RealtimeApi()
    val preferenceManager = PreferenceManager.getDefaultSharedPreferences(context)
    // The token is read again on every call, so a retry after postUserSettings sends whatever
    // token is stored at that moment.
    val token = getToken(preferenceManager)
    api.apiClient.addDefaultHeader("token", token)
    api.apiClient.setBasePath(ApiUrls.getBaseUrl(context))
    api.apiClient.setConnectTimeout(30000)
    api.apiClient.setReadTimeout(30000)

    try {
        // Only an explicit null selects the stop-only call; the default empty string still goes
        // through getRealtimeBusForStopAndRoute with an empty route.
        var result = if (routeId != null) {
            api.getRealtimeBusForStopAndRoute(
                stopId,
                routeId
            )
        } else {
            api.getRealtimeBusForStop(stopId)
        }
        // The demo timestamp is set before the fallback branch, so it only appears when the
        // original result is mapped, not the fallback result.
        if (getIsDemoMode(context)) {
            result = result.setUpdated("16:00")
        }
        if (result.fallback != null) {
            // Every failure inside this block lands in the catch below, including an ApiException
            // or a 401 from the HelloBus calls. Such an error falls back to the original result
            // and never triggers a token retry.
            try {
                // Recupera i dati dal fallback e li fa elaborare dall'API
                val client = OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build()
                val request = Request.Builder()
                    .url(result.fallback!!)
                    .build()
                val response = client.newCall(request).execute()
                // The body string is null when the response has no body, and it is passed on
                // unchanged.
                val responseBodyStr = response.body()?.string()
                // Unlike the first request, this branch uses isNullOrBlank, so an empty routeId
                // goes to the stop-only HelloBus call.
                val fallbackResult = if (!routeId.isNullOrBlank()) {
                    api.getRealtimeBusWithHelloBusData(
                        stopId,
                        routeId,
                        responseBodyStr
                    )
                } else {
                    api.getRealtimeBusForStopWithHelloBusData(
                        stopId,
                        responseBodyStr
                    )
                }
                // The pair carries lastError rather than any fallback exception, because fallback
                // failures never leave this try.
                return@withIOContext Pair(RealtimeBusMapper.toRealtimeBusResult(fallbackResult), lastError)
            } catch (fallbackException: Exception) {
                fallbackException.printStackTrace()
                // In caso di errore usa la risposta originale
                try {
                    return@withIOContext Pair(RealtimeBusMapper.toRealtimeBusResult(result), lastError)
                } catch (mapException: Exception) {
                    return@withIOContext Pair(null, lastError)
                }
            }
        } else {
            // Dati fittizi per la modalità demo
            if (getIsDemoMode(context)) {
                // Sample entries are only injected when there is no fallback URL and the server
                // reported success. They replace all live results with two fixed passages.
                if (result.success) {
                    result.results?.clear()
                    result.addResult(
                        RealtimeBusResponseAllOfResults()
                            .setNumNotices(1)
                            .addNotice(
                                Notice()
                                    .setId(1)
                                    .setText("Test")
                                    .setTitle("Test")
                                    .setType(Notice.TypeEnum.INFO)
                            )
                            .setRouteId("11")
                            .setRouteShortName("11A")
                            .setAgencyId("TPERBO")
                            .setPedana(true)
                            .setBusId("5602")
                            .setLastStop(
                                RealtimeBusResponseAllOfLastStop()
                                    .setStopName("Via Corelli")
                                    .setStopId(404)
                                    .setArrivalTime("16:04")
                            )
                            .setRealtime(true)
                            .setTripId("1077_4128952")
                            .setStopTime("16:02")
                    )
                    result.addResult(
                        RealtimeBusResponseAllOfResults()
                            .setNumNotices(0)
                            .setRouteId("14")
                            .setRouteShortName("14C")
                            .setAgencyId("TPERBO")
                            .setPedana(false)
                            .setLastStop(
                                RealtimeBusResponseAllOfLastStop()
                                    .setStopName("Massarenti - Due Madonne")
                                    .setStopId(404)
                                    .setArrivalTime("16:04")
                            )
                            .setRealtime(false)
                            .setTripId("1077_4128952")
                            .setStopTime("16:10")
                    )
                }
            }
        }
        // A mapping exception thrown here is not an ApiException, so it ends up in the generic
        // catch below.
        return@withIOContext Pair(RealtimeBusMapper.toRealtimeBusResult(result), lastError)
    } catch (e: ApiException) {
        e.printStackTrace()
        // A 401 is the only case that retries. Every other ApiException returns straight away with
        // that exception.
        if (e.code == 401) {
            // Token scaduto, rigenera
            postUserSettings(useAppUuid = true, context = context)
            return@withIOContext getRealtimeBus(
                context,
                stopId,
                routeId,
                (attempt ?: 0) + 1,
                e
            )
        } else {
            // Altri errori
            try {
                // The error body is parsed as a normal bus response, so a structured error payload
                // is still mapped and returned alongside the exception.
                val errorResult = Gson().fromJson(
                    e.responseBody,
                    RealtimeBusResponse::class.java
                )
                return@withIOContext Pair(RealtimeBusMapper.toRealtimeBusResult(errorResult), e)
            } catch (innerException: Exception) {
                innerException.printStackTrace()
            }
            // When the error body cannot be parsed, this error is returned without a result.
            return@withIOContext Pair(null, e)
        }
    } catch (e: Exception) {
        // Any other failure, such as a network or mapping error, is wrapped in an ApiException and
        // returned without a retry.
        e.printStackTrace()
        return@withIOContext Pair(null, ApiException(e))
    }
    // Not reached: every branch above returns.
    return@withIOContext Pair(null, null)
}

/**
 * Follows the same client setup and 401 retry as getRealtimeBus, but has no fallback URL and no
 * route filter. Exceptions other than ApiException are not caught here, so they reach the caller.
 */
suspend fun getRealtimeTreni(
    context: Context,
    stopId: Int,
    attempt: Int? = 0,
    lastError: ApiException? = null
): Pair<RealTimeTrainResult?, ApiException?> = withIOContext {
    if ((attempt ?: 0) > 2) return@withIOContext Pair(null, lastError)

    val api = RealtimeApi()
    val preferenceManager = PreferenceManager.getDefaultSharedPreferences(context)
    val token = getToken(preferenceManager)
    api.apiClient.addDefaultHeader("token", token)
    api.apiClient.setBasePath(ApiUrls.getBaseUrl(context))
    api.apiClient.setConnectTimeout(30000)
    api.apiClient.setReadTimeout(30000)

    try {
        // result is a var because setUpdated's return value is assigned back to it in demo mode.
        var result = api.getRealtimeTrainForStation(stopId)
        // Dati fittizi per la modalità demo
        if (getIsDemoMode(context)) {
            // Here the demo timestamp is set only for successful responses, and the three sample
            // departures replace all live results.
            if (result.success) {
                result = result.setUpdated("16:00")
                result.results?.clear()
                result.results?.add(
                    RealtimeTrainResult()
                        .setDelay("0")
                        .setDepartureTime("16:18")
                        .setLastStop("Vignola")
                        .setTrainId("11469")
                        .setStatus("onTime")
                )
                result.results?.add(
                    RealtimeTrainResult()
                        .setDelay("2")
                        .setDepartureTime("16:25")
                        .setLastStop("Ferrara")
                        .setTrainId("6430")
                        .setStatus("delayed")
                )
                result.results?.add(
                    RealtimeTrainResult()
                        .setDelay("0")
                        .setDepartureTime("17:15")
                        .setLastStop("Imola")
                        .setTrainId("6417")
                        .setStatus("onTime")
                )
            }
        }
        // After a successful retry, lastError is still the earlier 401 exception.
        return@withIOContext RealtimeTrainMapper.toRealtimeTrainResult(result) to lastError
    } catch (e: ApiException) {
        // As with buses, postUserSettings runs before the retry so the next attempt reads a newly
        // stored token.
        if (e.code == 401) {
            // Token scaduto, rigenera
            postUserSettings(useAppUuid = true, context = context)
            return@withIOContext getRealtimeTreni(
                context,
                stopId,
                (attempt ?: 0) + 1,
                e
            )
        } else {
            // Altri errori
            try {
                // The error body is parsed as a train response, so the server's error payload can
                // be mapped and returned with the exception.
                val errorResult = Gson().fromJson(
                    e.responseBody,
                    RealtimeTrainResponse::class.java
                )
                return@withIOContext RealtimeTrainMapper.toRealtimeTrainResult(errorResult) to e
            } catch (innerException: Exception) {
                // Unlike the bus path, an error body that cannot be parsed also causes a retry.
                // Starting at attempt 0, such an error repeats at attempts 1 and 2, and attempt 3
                // returns null with the last exception.
                return@withIOContext getRealtimeTreni(
                    context,
                    stopId,
                    (attempt ?: 0) + 1,
                    e
                )
            }
        }
    }
}
