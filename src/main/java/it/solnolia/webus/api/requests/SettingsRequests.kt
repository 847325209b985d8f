package it.solnolia.webus.api.requests

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import it.solnolia.webus.api.ApiUrls
import it.solnolia.webus.openapi.client.ApiException
import it.solnolia.webus.openapi.client.api.SettingsApi
import it.solnolia.webus.openapi.client.model.Settings2
import it.solnolia.webus.openapi.client.model.SettingsRequest
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.Utils
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getPlaceFilter
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getToken
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.getTypeFilter
import it.solnolia.webus.util.SharedPreferencesExtensionsKt.setToken
import it.solnolia.webus.util.withIOContext
import java.util.Locale

/**
 * Recupera le impostazioni correnti dell’utente tramite l’API Settings.
 *
 * La funzione legge il token persistito nelle `SharedPreferences`, lo propaga all’`ApiClient`
 * e richiede le impostazioni all’endpoint OpenAPI. In caso di errore con status `401` rinnova le
 * impostazioni usando il codice AppUUID e riprova, fino a un massimo di 3 tentativi.
 *
 * @param context contesto da cui ricavare `SharedPreferences` e URL base
 * @param attempt numero di tentativi già eseguiti
 * @param lastError ultimo errore API osservato, riutilizzato se si esauriscono i retry
 * @return coppia composta dalle impostazioni ottenute (oppure `null` in caso di fallimento)
 *         e dall’eventuale eccezione API che descrive l’errore residuo
 */
suspend fun getUserSettings(
    context: Context,
    attempt: Int? = 0,
    lastError: ApiException? = null
): Pair<Settings2?, ApiException?> = withIOContext {
    // attempt counts the calls already made, and a null attempt counts as 0. Calls with 0, 1 and 2
    // reach the server, while the call with 3 returns lastError, so there are at most three
    // requests.
    if ((attempt ?: 0) > 2) {
        // Caso peggiore limitiamo i tentativi di ottenimento
        return@withIOContext Pair(null, lastError)
    }

    val api = SettingsApi()
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val tokenUser = getToken(sharedPreferences)

    // The token is sent in a header named "token". On a retry it is read again from preferences,
    // so a token saved in between is picked up.
    api.apiClient.addDefaultHeader("token", tokenUser)
    api.apiClient.setBasePath(ApiUrls.getBaseUrl(context))
    // 30 * 1000 = 30000 ms, for both connect and read.
    api.apiClient.setConnectTimeout(30 * 1000)
    api.apiClient.setReadTimeout(30 * 1000)

    try {
        val settings = api.settings

        return@withIOContext Pair(settings, null)
    } catch (e: ApiException) {
        if (e.code == 401) {
            // Se il token non è valido vado a cercare il token con UUID dell'utente
            postUserSettings(useAppUuid = true, context = context)

            return@withIOContext getUserSettings(context, (attempt ?: 0) + 1, e)
        } else {
            //bodyErrore
            try {
                // A non-401 error body may still carry settings, which are returned together with
                // the exception.
                val settings = Gson().fromJson(e.responseBody, Settings2::class.java)
                return@withIOContext Pair(settings, e)
            } catch (_: Exception) {
                // If the error body cannot be parsed, the same request is retried with the next
                // attempt number.
                return@withIOContext getUserSettings(context, (attempt ?: 0) + 1, e)
            }
        }
    }
}

/**
 * Invia al server le impostazioni aggiornate dell’utente (filtro tipo, filtro luogo, lingua, Firebase ID).
 *
 * L’API Settings restituisce i valori persistiti e un nuovo token, che la
 * funzione salva nelle preferenze. In caso di `401` ripete la richiesta usando l’AppUUID come token.
 *
 * @param context contesto per preferenze, configurazione API e persistenza del token
 * @param request impostazioni da inviare; di default crea un [SettingsRequest] dalle preferenze
 * @param attempt numero di retry eseguiti
 * @param lastError ultima eccezione osservata
 * @param useAppUuid se `true` usa direttamente l’AppUUID come token iniziale
 * @return coppia composta dalle impostazioni restituite dal server (oppure `null`)
 *         e dall’eventuale eccezione API che descrive l’errore residuo
 */
suspend fun postUserSettings(
    context: Context,
    request: SettingsRequest = SettingsRequest().fillSettingsRequest(
        PreferenceManager.getDefaultSharedPreferences(
            context
        )
    ),
    attempt: Int? = 0,
    lastError: ApiException? = null,
    useAppUuid: Boolean = false
): Pair<Settings2?, ApiException?> = withIOContext {
    // This uses the same limit as getUserSettings: at most three requests, then the last error.
    if ((attempt ?: 0) > 2) {
        // Caso peggiore limitiamo i tentativi di ottenimento
        return@withIOContext Pair(null, lastError)
    }

    val api = SettingsApi()
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    // With useAppUuid the stored token is skipped. A 401 on that path retries with the AppUUID
    // again, passing the same request.
    val tokenUser = if (!useAppUuid) getToken(sharedPreferences) else Utils.appUuid

    api.apiClient.addDefaultHeader("token", tokenUser)
    api.apiClient.setBasePath(ApiUrls.getBaseUrl(context))
    api.apiClient.setConnectTimeout(30 * 1000)
    api.apiClient.setReadTimeout(30 * 1000)


    try {
        // The OS sent is always ANDROID, whatever request.os holds.
        val os: String = SettingsRequest.OsEnum.ANDROID.value
        val type: String = request.type.value
        val place: String = request.place.value
        val lang: String? = request.lang
        val firebaseId: String? = request.firebaseId

        val settings: Settings2 =
            api.postSettings(os, type, place, lang, firebaseId)
        // Saving newToken here lets the 401 paths of the other requests recover, because they read
        // the token from preferences again before retrying.
        setToken(sharedPreferences, settings.newToken)

        return@withIOContext Pair(settings, null)
    } catch (e: ApiException) {
        if (e.code == 401) {
            // Se il token non è valido vado a cercare il token con UUID dell'utente
            return@withIOContext postUserSettings(
                context,
                request,
                (attempt ?: 0) + 1,
                e,
                true
            )
        } else {
            //bodyErrore
            try {
                val settings =
                    Gson().fromJson(e.responseBody, Settings2::class.java)
                return@withIOContext Pair(settings, e)
            } catch (_: Exception) {
                // Passing false makes this retry read the stored token again, even if the failed
                // call used the AppUUID.
                return@withIOContext postUserSettings(
                    context,
                    request,
                    (attempt ?: 0) + 1,
                    e,
                    false
                )
            }
        }
    }
}

/**
 * Compila un [SettingsRequest] con i valori correnti salvati nelle `SharedPreferences`.
 *
 * Imposta filtro tipo, filtro luogo, lingua corrente, OS Android e Firebase ID.
 *
 * @param sharedPreferences preferenze da cui leggere le impostazioni persistite
 * @return la stessa istanza di [SettingsRequest], per concatenare ulteriori chiamate
 */
fun SettingsRequest.fillSettingsRequest(sharedPreferences: SharedPreferences): SettingsRequest {
    // Every value is read at call time, so the default request reflects preferences and locale
    // when postUserSettings is called. Its retries resend that same request.
    this.type = getTypeFilter(sharedPreferences)
    this.place = getPlaceFilter(sharedPreferences)
    // Only the language code is sent, e.g. "it" for an Italian locale.
    this.lang = Locale.getDefault().language
    this.os = SettingsRequest.OsEnum.ANDROID
    // This is null when no Firebase ID has been stored.
    this.firebaseId = sharedPreferences.getString(PreferenceKeys.Companion.firebaseIdKey, null)

    return this
}
