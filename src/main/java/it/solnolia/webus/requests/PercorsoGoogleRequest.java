/*
 * Requests bus-only transit directions, with alternatives and Italian text, between two places
 * from the Google Directions API and hands the parsed result to a PercorsoGoogleRequester.
 * doInBackground builds the query, reads the reply line by line over HttpURLConnection and parses
 * it with Gson. onPostExecute passes the result on; any exception yields null instead.
 */
package it.solnolia.webus.requests;

import android.os.AsyncTask;

import com.google.gson.Gson;

import it.solnolia.webus.interfacce.HTTPCodeManager;
import it.solnolia.webus.interfacce.requester.PercorsoGoogleRequester;
import it.solnolia.webus.model.PercorsoGoogle.GoogleDirectionResult;
import it.solnolia.webus.util.QuickUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PercorsoGoogleRequest extends AsyncTask <String, Void, GoogleDirectionResult> implements HTTPCodeManager {

    /**
     * Base path; the output format segment and the query string are appended to it.
     */
    private static final String URL_CONSTANT = "https://maps.googleapis.com/maps/api/directions/";
    private PercorsoGoogleRequester requester;
    private Exception exception;
    private String origin, destination;
    private String outputFormat = "json";
    private String parameters;

    public PercorsoGoogleRequest (PercorsoGoogleRequester requester, String origin, String destination) {
        this.requester = requester;
        // Origin and destination are converted once here with formatStringForUrlRequest before
        // being placed in the query string.
        this.origin = QuickUtils.formatStringForUrlRequest(origin);
        this.destination = QuickUtils.formatStringForUrlRequest(destination);
    }

    protected GoogleDirectionResult doInBackground(String... urls) {
        parameters = outputFormat + "?origin=" + origin +
                "&destination=" + destination +
               "&key=" + QuickUtils.browser_key +
               "&mode=transit" +
               "&transit_mode=bus" +
               "&alternatives=true" +
               "&language=it" +
               "&sensor=false";
        String output;
        try {
            output = "";
            URL url = new URL (URL_CONSTANT+parameters);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                // manageHttpResponseCode has an empty body in this class, so these calls have no
                // effect. getInputStream throws IOException for an error status, which makes the
                // task return null.
                manageHttpResponseCode(conn.getResponseCode());
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());

                manageHttpResponseCode(conn.getResponseCode());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    // Each line is appended after a space, so the text starts with one. For
                    // example, the lines "{" and "}" give " { }", which Gson parses because it
                    // skips whitespace between tokens.
                    output = output + " " + inputLine;
                }
            } catch (IOException e) {
                // The IOException is kept in exception and the requester receives null.
                exception = e;
                return null;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Catches MalformedURLException from the URL constructor and any runtime failure, and
            // likewise returns null.
            exception = e;
            return null;
        }
        GoogleDirectionResult gm = new Gson().fromJson(output, GoogleDirectionResult.class);
        return gm;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //code to be executed before AsyncTask starts
    }

    @Override
    protected void onPostExecute(GoogleDirectionResult result) {
        // Also called with null, so the requester receives null on every failure.
        requester.setPercorsoGoogleResponse(result);
    }

    @Override
    public void manageHttpResponseCode(int code) {

    }

    public void debug() {
    }
}
