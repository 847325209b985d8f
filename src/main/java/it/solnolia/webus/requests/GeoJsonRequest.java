/*
 * Fetches GeoJSON from the URL passed to execute and hands the parsed GeoJsonResult to the
 * requester for drawing. doInBackground sends the stored token, checks the status through
 * manageHttpResponseCode, joins the body lines and parses them with Gson. Any exception ends the
 * task with a null result, and onPostExecute passes that result, null or not, to
 * requester.drawGeoJson.
 */
package it.solnolia.webus.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.interfacce.HTTPCodeManager;
import it.solnolia.webus.interfacce.requester.GeoJsonRequester;
import it.solnolia.webus.model.RealTime.GeoJSON.GeoJsonResult;
import it.solnolia.webus.util.QuickUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GeoJsonRequest extends AsyncTask<String,Void, GeoJsonResult> implements HTTPCodeManager {
    private GeoJsonResult result;
    private Exception exception;
    private SharedPreferences sharedPref;
    private String res;
    private GeoJsonRequester requester;
    private boolean mode;

    /**
     * Preferences come from originContext once; the result passed in is replaced by the parsed one
     * in onPostExecute.
     */
    public GeoJsonRequest(GeoJsonResult result, GeoJsonRequester requester, Context originContext,boolean mode)
    {
        this.result = result;
        this.requester = requester;
        this.mode = mode;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(originContext);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected GeoJsonResult doInBackground(String[] strings) {
        URL json = null;
        HttpURLConnection urlConnection = null;
        StringBuilder total = new StringBuilder();
        try {
            json = new URL(strings[0]);
            // Unlike DatabaseRequest, the connection is opened directly, with no proxy handling.
            urlConnection = (HttpURLConnection) json.openConnection();

            urlConnection.setRequestMethod("GET");
            String token = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);

            urlConnection.addRequestProperty("Accept", "application/plain-text; charset=UTF-8");
            urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.addRequestProperty("token",token);

            urlConnection.connect();
            // Called on the background thread; for the listed error codes cancel(true) means
            // onPostExecute, and so drawGeoJson, is not called.
            manageHttpResponseCode(urlConnection.getResponseCode());

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            String line;

            while ((line = r.readLine()) != null) {
                // Lines are joined with a leading space, which JSON parsing ignores.
                total.append(" ").append(line);
            }

        } catch (IOException e) {
            // I/O errors, including a dropped connection while reading, end the task with null
            exception = e;
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
            return null;
        }
        finally {
            try {
                if (urlConnection != null)
                    urlConnection.disconnect();
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
                return null;
            }
        }
        // An empty body is still parsed here and makes Gson return null.
        return new Gson().fromJson(total.toString(), GeoJsonResult.class);
    }

    @Override
    protected void onPostExecute(GeoJsonResult geoJsonResult) {
        super.onPostExecute(geoJsonResult);

        // geoJsonResult is null after any caught exception or an empty body, and drawGeoJson
        // receives that null as is.
        this.result = geoJsonResult;
        requester.drawGeoJson(geoJsonResult);
    }

    @Override
    public void manageHttpResponseCode(int code) {
        // All codes are reported to the requester; 400, 401, 403, 404, 500 and 503 additionally
        // cancel the task, other codes let it continue.
        switch (code){
            case 200:
                //tutto ok
                requester.settingsErrorManagement(code);
                break;
            case 400:
                //errore nella richiesta
                requester.settingsErrorManagement(code);
                cancel(true);
                break;

            case 401:
                requester.settingsErrorManagement(code);
                cancel(true);
                break;

            case 403:
                requester.settingsErrorManagement(code);
                cancel(true);
                break;

            case 404:
                requester.settingsErrorManagement(code);
                cancel(true);
                break;

            case 500:
                requester.settingsErrorManagement(code);
                cancel(true);
                break;

            case 503:
                requester.settingsErrorManagement(code);
                cancel(true);
                break;

            default:
                requester.settingsErrorManagement(code);
        }
    }
}
