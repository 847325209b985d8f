/*
 * Fetches all notices, retrying itself recursively while attempt is at most 2. Each call builds a
 * fresh request builder with the stored token, base URL and 30-second timeouts. The result pairs
 * any parsed response with the latest ApiException, so a caller can receive data and an error
 * together.
 */
package it.solnolia.webus.api.requests

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import it.solnolia.webus.api.ApiUrls
import it.solnolia.webus.openapi.client.ApiException
import it.solnolia.webus.openapi.client.api.ApiRequestBuilder
import it.solnolia.webus.openapi.client.model.NoticesAllResponse
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getToken
import it.solnolia.webus.util.withIOContext

suspend fun Context.getNotices(
    attempt: Int? = 0,
    apiException: ApiException? = null,
): Pair<NoticesAllResponse?, ApiException?> =
    withIOContext {
        // Gives up after three attempts
        if ((attempt ?: 0) > 2)
            // With the default start of 0, attempts 0 to 2 send requests; the recursive call with
            // 3 lands here and returns no data plus the last failure.
            return@withIOContext Pair(null, apiException)

        val builder = ApiRequestBuilder()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this@getNotices)
        val token = getToken(prefs)
        builder.apiClient.addDefaultHeader("token", token)
        builder.apiClient.setBasePath(ApiUrls.getBaseUrl(this@getNotices))
        builder.apiClient.setConnectTimeout(30000)
        builder.apiClient.setReadTimeout(30000)
        return@withIOContext try {
            // On success, an exception from an earlier failed attempt is still returned alongside
            // the data.
            Pair(builder.getAllNotices(), apiException)
        } catch (e: ApiException) {
            if (e.code != 401)
                return@withIOContext try {
                    val gson = Gson()
                    // A non-401 error body may still parse as a NoticesAllResponse; if so, it is
                    // returned with the error rather than retried.
                    Pair(gson.fromJson(e.responseBody, NoticesAllResponse::class.java), e)
                } catch (ex: Exception) {
                    getNotices((attempt ?: 0) + 1, e)
                }
            // Unauthorized: resend the user settings before retrying
            postUserSettings(this@getNotices, useAppUuid = true)
            return@withIOContext getNotices((attempt ?: 0) + 1, e)
        }
    }
