/*
 * Loads a bus route for one trip and stop from the web API on a background thread and delivers the
 * parsed result to a RouteAllRequester. doInBackground reads the token and the dev-mode flag
 * through the requester's context and downloads the body line by line. It then parses the body
 * into the success or error result type. onPostExecute forwards only non-null results, so the
 * requester is not notified when a step fails.
 */
package it.solnolia.webus.requests

import android.content.Context
import android.os.AsyncTask
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.JsonParseException

import it.solnolia.webus.SharedPreferenceUtils
import it.solnolia.webus.api.ApiUtils
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResult
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResultError
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResultSuccess

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class RouteAllRequest(val requester: RouteAllRequester,
                      val tripId: String,
                      val stopId: String): AsyncTask<Void,Void, BusRouteResult>() {

    override fun doInBackground(vararg params: Void?): BusRouteResult? {
        var result = ""
        try {
            val token = SharedPreferenceUtils.getToken(requester.getContext())
            val prefs = PreferenceManager.getDefaultSharedPreferences(requester.getContext())
            // Dev mode defaults to false when it was never set. The flag selects the mode value
            // passed to the URL builder.
            val isDev = prefs.getBoolean(SharedPreferenceUtils.devModeKey, false)

            val url = URL(ApiUtils.getPercorsiBusUrl(token, tripId, stopId, true, ApiUtils.getIntMode(isDev)))
            val urlConnection = url.openConnection() as HttpURLConnection
            try {
                urlConnection.requestMethod = "GET"
                urlConnection.addRequestProperty("Accept", "application/plain-text; charset=UTF-8")
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // The token is sent both inside the URL and as a header.
                urlConnection.addRequestProperty("token", token)
                val inputStream = BufferedInputStream(urlConnection.inputStream)
                val reader = BufferedReader(InputStreamReader(inputStream))

                // A space is put before each line, so a body with the lines {"a": and 1} becomes "
                // {"a": 1}". The line breaks are dropped, but the spaces keep the text valid JSON.
                do {
                    val nextLine = reader.readLine()
                    if (nextLine != null) {
                        result += " " + nextLine
                    }
                } while (nextLine != null)
            } catch (e: IOException) {
                // A read failure is only logged, and parsing then goes ahead on whatever text was
                // read so far, which may be empty.
                e.printStackTrace()
            } finally {
                urlConnection.disconnect()
            }
        } catch (e: Exception) {
            // Failures outside the inner try, such as reading preferences or building the URL, end
            // the task with null.
            e.printStackTrace()
            return null
        }

        val firstResult: BusRouteResult?


        try {
            firstResult = Gson().fromJson(result, BusRouteResult::class.java)
        } catch (e: JsonParseException) {
            e.printStackTrace()
            return null
        }
        // The base type supplies isSuccess, and the same text is then parsed into the matching
        // subtype.
        return if (firstResult != null) {
            if (firstResult.isSuccess) {
                Gson().fromJson(result, BusRouteResultSuccess::class.java)
            } else {
                Gson().fromJson(result, BusRouteResultError::class.java)
            }
        }
        else {
            null
        }
    }

    override fun onPostExecute(result: BusRouteResult?) {
        super.onPostExecute(result)
        // A null result is dropped without notifying the requester.
        if(result != null) {
            requester.onPostRouteAllRequest(result)
        }

    }


    /**
     * The caller implements this to receive the result and to supply the Context used for
     * preferences.
     */
    interface RouteAllRequester {
        fun onPostRouteAllRequest(result: BusRouteResult)
        fun getContext(): Context
    }
}
