/*
 * Requests a trip plan between two coordinates, using the same recursive retry scheme as the
 * notices request. Each attempt builds a new PlanRequestBuilder and encodes the places, date,
 * time, modes and locale into getPlan's arguments. Non-401 errors whose body parses as an
 * OTPPlanResponse are returned together with the error. Unparsable bodies and 401s lead to another
 * attempt, and a 401 first calls postUserSettings. The result always pairs the response, or null,
 * with the latest ApiException.
 */
package it.solnolia.webus.api.requests

import android.content.Context
import android.preference.PreferenceManager
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import it.solnolia.webus.api.ApiUrls
import it.solnolia.webus.model.TravelMode
import it.solnolia.webus.openapi.client.ApiException
import it.solnolia.webus.openapi.client.api.PlanRequestBuilder
import it.solnolia.webus.openapi.client.model.OTPPlanResponse
import it.solnolia.webus.util.Utils
import it.solnolia.webus.util.CalendarUtilsKt.formatDay
import it.solnolia.webus.util.CalendarUtilsKt.formatHour
import it.solnolia.webus.util.CalendarUtilsKt.formatMinute
import it.solnolia.webus.util.CalendarUtilsKt.formatMonth
import it.solnolia.webus.util.CalendarUtilsKt.formatYear
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getToken
import it.solnolia.webus.util.withIOContext
import java.util.GregorianCalendar

suspend fun Context.searchPlan(
    origin: LatLng,
    destination: LatLng,
    dateTime: GregorianCalendar = GregorianCalendar(),
    originId: String? = null,
    destinationId: String? = null,
    allowAllPaths: Boolean? = false,
    arriveBy: Boolean = false,
    wheelchair: Boolean = false,
    modes: List<TravelMode> = listOf(TravelMode.TRANSIT, TravelMode.WALK),
    allowWalk: Boolean = true,
    attempt: Int? = 0,
    apiException: ApiException? = null,
): Pair<OTPPlanResponse?, ApiException?> =
    withIOContext {
        // Gives up after three attempts
        if ((attempt ?: 0) > 2)
            // Starting from 0, at most three requests are made; a null attempt counts as 0.
            return@withIOContext Pair(null, apiException)

        val planBuilder = PlanRequestBuilder()
        // Preferences and the token are read again on every attempt, so a retry after
        // postUserSettings sends whatever token is stored at that moment.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this@searchPlan)
        val token = getToken(prefs)
        planBuilder.apiClient.addDefaultHeader("token", token)
        planBuilder.apiClient.setBasePath(ApiUrls.getBaseUrl(this@searchPlan))
        planBuilder.apiClient.setConnectTimeout(30000)
        planBuilder.apiClient.setReadTimeout(30000)
        return@withIOContext try {
            Pair(
                planBuilder.getPlan(
                    (if(!originId.isNullOrBlank()) "${originId}::" else "") + origin.latitude + "," + origin.longitude,
                    (if(!destinationId.isNullOrBlank()) "${destinationId}::" else "") + destination.latitude + "," + destination.longitude,
                    formatYear(dateTime) + "-" + formatMonth(dateTime) + "-" + formatDay(dateTime),
                    formatHour(dateTime) + ":" + formatMinute(dateTime),
                    wheelchair,
                    modes.joinToString(",") { it.name },
                    Utils.getLocale(this@searchPlan).language,
                    true,
                    if (allowAllPaths == false) "1__TPERBO_935,1__TPERBO_40" else null,
                    arriveBy
                ),
                apiException
            )
        } catch (e: ApiException) {
            if (e.code != 401)
                return@withIOContext try {
                    val gson = Gson()
                    Pair(gson.fromJson(e.responseBody, OTPPlanResponse::class.java), e)
                } catch (ex: Exception) {
                    // The retry keeps every argument unchanged except for an incremented attempt
                    // and the exception just caught, which replaces any earlier one.
                    searchPlan(
                        origin,
                        destination,
                        dateTime,
                        originId,
                        destinationId,
                        allowAllPaths,
                        arriveBy,
                        wheelchair,
                        modes,
                        allowWalk,
                        (attempt ?: 0) + 1,
                        e
                    )
                }
            // Unauthorized: resend the user settings before retrying
            postUserSettings(this@searchPlan, useAppUuid = true)
            // After the settings call, the same request is repeated with the attempt count raised
            // by one.
            return@withIOContext searchPlan(
                origin,
                destination,
                dateTime,
                originId,
                destinationId,
                allowAllPaths,
                arriveBy,
                wheelchair,
                modes,
                allowWalk,
                (attempt ?: 0) + 1,
                e
            )
        }
    }
