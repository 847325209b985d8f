/*
 * Sends Pelias autocomplete and reverse-geocoding requests through the shared OkHttp client,
 * wrapped for Firebase performance tracing. Both run inside withIOContext and parse the JSON body
 * with Gson. Each turns failures into a null result instead of throwing: a request that can't be
 * built, a failed call, a missing body or malformed JSON all give null.
 */
package it.solnolia.webus.api.pelias

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import it.solnolia.webus.pelias.geocode.PeliasAutocompleteResponse
import it.solnolia.webus.geocoding.PeliasReverseResponse
import it.solnolia.webus.api.pelias.PlacesRequests.autocompleteRequest
import it.solnolia.webus.api.pelias.PlacesRequests.reverseGeocodeRequest
import it.solnolia.webus.util.logDebugText
import it.solnolia.webus.util.withIOContext
import okhttp3.Response

suspend fun searchAutocomplete(
    context: Context,
    text: String,
    center: LatLng?
): PeliasAutocompleteResponse? {
    return withIOContext {
        var result: PeliasAutocompleteResponse? = null

        // If building the request throws, the stack trace is printed and null is returned before
        // any network call is made.
        val request = try {
            autocompleteRequest(context, text, center)
        } catch (e: Exception) {
            e.printStackTrace()

            return@withIOContext result
        }

        // Any exception from the call or from reading the body is swallowed without logging and
        // leaves result null; only JSON syntax errors are printed.
        try {
            val jsonData = FirebasePerfOkHttpClient.execute(HttpClientHolder.INSTANCE.client.newCall(request)).body()?.string()

            if (jsonData != null) {
                try {
                    result = Gson().fromJson(jsonData, PeliasAutocompleteResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }

        return@withIOContext result
    }
}

suspend fun searchReverse(
    context: Context,
    coordinates: LatLng
): PeliasReverseResponse? {
    return withIOContext {
        // The outer try catches failures outside the inner handlers, such as building the request
        // or reading the body, and returns null.
        try {
            val request = reverseGeocodeRequest(context, coordinates)

            "Richiesta: $request".logDebugText("AUTOOO")

            // Kept nullable so a failed call falls through to a null body and a null result
            // instead of leaving the function.
            var response: Response? = null
            try {
                response = FirebasePerfOkHttpClient.execute(HttpClientHolder.INSTANCE.client.newCall(request))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val jsonData = response?.body()?.string()

            var result: PeliasReverseResponse? = null
            try {
                if (jsonData != null) {
                    jsonData.logDebugText("AUTOOO")
                    result = Gson().fromJson(jsonData, PeliasReverseResponse::class.java)
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

            return@withIOContext result

        } catch (e: Exception) {
            e.printStackTrace()

            return@withIOContext null
        }
    }
}
