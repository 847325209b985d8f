/*
 * Fetches notices on a background thread and hands the requester either a parsed success object or
 * null. The JSON body is parsed twice: first as AvvisiResult to read isSuccess, then as
 * AvvisiResultSuccess, which onPostExecute detects with an is check. Any exception, a missing
 * token or request, a null body or an unsuccessful result all lead to null. onPreExecute marks the
 * requester as requesting before the call starts.
 */
package it.solnolia.webus.requests

import android.os.AsyncTask
import com.google.gson.Gson
import it.solnolia.webus.currentTokenKey
import it.solnolia.webus.getAvvisiRequest
import it.solnolia.webus.interfacce.HTTPCodeManager
import it.solnolia.webus.interfacce.requester.NoticesRequester
import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResult
import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResultSuccess
import it.solnolia.webus.util.QuickUtils
import okhttp3.OkHttpClient

class NoticesRequest(val requester: NoticesRequester,
                     val avvisiMode: Int)
    : AsyncTask<Unit, Unit, AvvisiResult?>(), HTTPCodeManager {
    override fun onPreExecute() {
        super.onPreExecute()
        requester.setRequesting()
    }

    override fun doInBackground(vararg params: Unit): AvvisiResult? {
        try {
            val okHttpClient = OkHttpClient()
            val currentToken = requester.sharedPreferences.getString(currentTokenKey, QuickUtils.DEFAULT_TOKEN)

            if (currentToken != null) {
                var result: String? = null
                val request = getAvvisiRequest(currentToken, avvisiMode)
                if (request != null) {
                    val response = okHttpClient.newCall(request).execute()
                    // A stored httpCode above 200 in the requester's preferences is passed on
                    // instead of the live response code.
                    if (requester.sharedPreferences.getInt("httpCode", 0) > 200) {
                        manageHttpResponseCode(requester.sharedPreferences.getInt("httpCode", 200))
                    } else {
                        manageHttpResponseCode(response.code())

                    }
                    result = response?.body()?.string()

                    if (result != null) {
                        val resultSuccess = Gson().fromJson(result, AvvisiResult::class.java)
                        // Devo convertire il risultato in una istanza di Success
                        if (resultSuccess.isSuccess) {
                            return Gson().fromJson(result, AvvisiResultSuccess::class.java)
                        }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }

    override fun onPostExecute(result: AvvisiResult?) {
        if (result is AvvisiResultSuccess)
            requester.doneAvvisi(result)
        else
            requester.doneAvvisi(null)
    }

    /**
     * Every code is forwarded to the requester; the listed errors also cancel the task, and
     * AsyncTask then skips onPostExecute, so doneAvvisi is not called.
     */
    override fun manageHttpResponseCode(code: Int) {
        when(code) {
            200 -> {
                requester.settingsErrorManagement(code)
            }
            400, 401, 403, 404, 500, 503 -> {
                requester.settingsErrorManagement(code)
                cancel(true)
            }
            else -> {
                requester.settingsErrorManagement(code)
            }
        }
    }
}
