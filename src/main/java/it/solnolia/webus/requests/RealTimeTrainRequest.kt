/*
 * Fetches real-time train data for one stop on a background thread and hands a typed result back
 * to the requester. onPreExecute marks the requester busy, and doInBackground makes the HTTP call
 * and passes a status code through manageHttpResponseCode. It then parses the body twice, first to
 * read isSuccess and then into the success or error subtype. onPostExecute saves the new token
 * from a success result and passes the result on.
 */
package it.solnolia.webus.requests

import android.content.SharedPreferences
import android.os.AsyncTask

import com.google.gson.Gson

import it.solnolia.webus.currentTokenKey
import it.solnolia.webus.getTrainRealtimeRequest
import it.solnolia.webus.interfacce.HTTPCodeManager
import it.solnolia.webus.interfacce.requester.RealtimeTrainRequester
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResult
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResultError
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResultSuccess

import okhttp3.OkHttpClient

class RealTimeTrainRequest(val realtimeTrainRequester: RealtimeTrainRequester,
                    val sharedPreferences: SharedPreferences,
                    val token: String,
                    val stopId: String) : AsyncTask<Unit, Unit, RealTimeTrainResult?>(), HTTPCodeManager {

    val client = OkHttpClient()

    override fun onPreExecute() {
        super.onPreExecute()
        // This runs on the UI thread before doInBackground, so the requester is marked busy before
        // any network work starts.
        realtimeTrainRequester.setRequesting()
    }

    override fun doInBackground(vararg params: Unit?): RealTimeTrainResult? {
        try {
            // The last argument is passed as 0. A null request ends the task with a null result.
            val request = getTrainRealtimeRequest(token, stopId,0)
            request ?: return null
            val trainResponse = client.newCall(request).execute()
            trainResponse ?: return null
            // A stored non-OK code takes precedence over the actual response code
            if (sharedPreferences.getInt("httpCode", 0) != 0 && sharedPreferences.getInt("httpCode", 0) != 200) {
                // For example, a stored 503 together with a live 200 response reports 503 and
                // cancels the task. A stored 0 or 200 falls through to the real response code.
                manageHttpResponseCode(sharedPreferences.getInt("httpCode", 0))
            } else {
                manageHttpResponseCode(trainResponse.code())
            }
            val jsonString = trainResponse.body()?.string()
            val firstResult: RealTimeTrainResult?
            try {
                // Any parse failure, including malformed JSON, gives a null result instead of an
                // exception.
                firstResult = Gson().fromJson(jsonString, RealTimeTrainResult::class.java)
            }catch (e: Exception) {
                return null
            }
            firstResult ?: return null
            // The base type is only used to read isSuccess. The same text is then parsed again
            // into the concrete subtype so that its own fields are filled.
            return if (firstResult.isSuccess) {
                Gson().fromJson(jsonString, RealTimeTrainResultSuccess::class.java)
            } else {
                Gson().fromJson(jsonString, RealTimeTrainResultError::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    override fun onPostExecute(result: RealTimeTrainResult?) {
        super.onPostExecute(result)
        if (result is RealTimeTrainResultSuccess) {
            // Only a success result carries newToken, and it replaces the stored token under
            // currentTokenKey for the next request.
            sharedPreferences.edit().putString(currentTokenKey, result.newToken).apply()
        }
        // This is also called with null when building the request or parsing the body failed.
        realtimeTrainRequester.setDoneRequest(result)
    }

    /**
     * Every code is reported to the requester. Codes 400, 401, 403, 404, 500 and 503 also cancel
     * the task, so AsyncTask calls onCancelled instead of onPostExecute and setDoneRequest is not
     * reached from this class. Code 200 and unlisted codes such as 302 let the task finish
     * normally.
     */
    override fun manageHttpResponseCode(code: Int) {
        when (code) {
            200 -> {
                realtimeTrainRequester.settingsErrorManagement(code)
            }
            400 -> {
                realtimeTrainRequester.settingsErrorManagement(code)
                cancel(true)
            }
            401 -> {
                realtimeTrainRequester.settingsErrorManagement(code)
                cancel(true)
            }
            403 -> {
                realtimeTrainRequester.settingsErrorManagement(code)
                cancel(true)
            }
            404 -> {
                realtimeTrainRequester.settingsErrorManagement(code)
                cancel(true)
            }
            500 -> {
                realtimeTrainRequester.settingsErrorManagement(code)
                cancel(true)
            }
            503 -> {
                realtimeTrainRequester.settingsErrorManagement(code)
                cancel(true)
            }
            else -> {
                realtimeTrainRequester.settingsErrorManagement(code)
            }
        }
    }
}
