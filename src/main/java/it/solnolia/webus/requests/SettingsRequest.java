/*
 * Sends or fetches user settings on a background thread, depending on mode, and returns the parsed
 * outcome to a SettingsRequester. In POST mode the parameters are written url-encoded, and on
 * success the new token and current Firebase id are stored in shared preferences. In GET mode the
 * status is checked through manageHttpResponseCode, and a successful result is passed to
 * saveSettings. Both modes read the body the same way and parse it in two passes to pick the
 * success or error type. The POST-in-progress flag is raised in onPreExecute and lowered in
 * onPostExecute, which also calls checkDatabase each time it runs.
 */
package it.solnolia.webus.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.api.ApiUtils;
import it.solnolia.webus.interfacce.HTTPCodeManager;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.model.RealTime.Settings.SettingsResult;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultError;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class SettingsRequest extends AsyncTask<Void,Void,SettingsResult> implements HTTPCodeManager{

    /**
     * Form fields written in POST mode; onPostExecute also reads firebase_id from this map after a
     * POST success, so it must be non-null there.
     */
    private HashMap<String,String> parameters;
    private String token;
    /**
     * Set false in the constructor and never changed in this class, so both branches build the URL
     * from getIntMode(false).
     */
    private boolean devMode;
    /**
     * mode = 0 => POST
     * mode = 1 => GET
     */
    public final static int POST = 0;
    public final static int GET = 1;
    private SettingsRequester requester;
    /**
     * Only compared against POST: any other value, not just GET, takes the GET path.
     */
    private int mode;

    private SharedPreferences sharedPrefs;

    public SettingsRequest(SettingsRequester requester,Context context, HashMap<String,String> parameters, String token, int mode){
        this.parameters = parameters;
        this.token = token;
        try{
            // If the lookup throws NullPointerException, for instance with a null context,
            // sharedPrefs stays null.
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        this.requester = requester;
        this.mode = mode;
        this.devMode = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set only in POST mode, where onPostExecute clears it.
        if(mode == POST)
            requester.setSettingsRequestingPOST(true);

    }

    @Override
    protected SettingsResult doInBackground(Void... args) {

        Log.d("NOTIFICATION", "doInBackground SettingsRequest");

        StringBuilder chaine = new StringBuilder("");
        SettingsResult settingsResult = null;

        if(mode == POST){
            Log.d("NOTIFICATION", "Richiesta Post");
            HttpsURLConnection connection = null;
            try{

                // POST and GET call the same URL; only the method and the body differ.
                URL url = new URL(ApiUtils.newUserDev(ApiUtils.getIntMode(devMode)));

                connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                // Enables the request body, which getOutputStream below needs.
                connection.setDoOutput(true);

                connection.addRequestProperty("Accept", "application/plain-text; charset=UTF-8");
                connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.addRequestProperty("token", token);

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));


                // getPostDataString url-encodes the parameters to match the Content-Type header;
                // closing the writer and stream sends them before the response is read.
                writer.write(ApiUtils.getPostDataString(parameters));

                Log.d("NOTIFICATION","Invio parametri settings post: "+ApiUtils.getPostDataString(parameters));
                writer.flush();
                writer.close();
                os.close();

                // The POST branch never calls manageHttpResponseCode, so it is never cancelled by
                // it; an error status makes getInputStream throw, and the handler below only logs
                // the code.
                InputStream responseBody = new BufferedInputStream(connection.getInputStream());

                BufferedReader responseBodyReader = new BufferedReader(new InputStreamReader(responseBody));
                String line = "";
                while((line = responseBodyReader.readLine())!=null){
                    chaine.append(" " + line);
                }

            }
            catch (IOException e){
                e.printStackTrace();

                if(connection!=null){
                    try{
                        // The status is only logged; if even getResponseCode fails the task ends
                        // with null, otherwise parsing continues on the empty or partial body.
                        Log.e("RESPONSE CODE","Codice: " + connection.getResponseCode());
                    }catch (Exception e1){
                        e1.printStackTrace();
                        return null;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return null;
            }
            finally {
                try{
                    if(connection!=null)
                        connection.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }

            try {
            // The first parse reads only the base fields to get isSuccess, then the body is parsed
            // again into the matching subclass; an empty body yields null.
            SettingsResult gsettingsResult = new Gson().fromJson(chaine.toString(), SettingsResult.class);

            if(gsettingsResult != null){
                if(gsettingsResult.isSuccess()){
                    settingsResult = new Gson().fromJson(chaine.toString(), SettingsResultSuccess.class);
                }else{
                    settingsResult = new Gson().fromJson(chaine.toString(), SettingsResultError.class);
                }
            }
            } catch (JsonParseException e) {
                // A body cut off by an I/O error above is not JSON: the task ends with null.
                return null;
            }
        }else{
            HttpsURLConnection connection = null;
            try{

                URL url = new URL(ApiUtils.newUserDev(ApiUtils.getIntMode(devMode)));

                connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("GET");

                connection.addRequestProperty("Accept", "application/plain-text; charset=UTF-8");
                connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.addRequestProperty("token",token);

                connection.connect();

                // A failure code cancels the task, but the body is still read and parsed;
                // onPostExecute is then skipped, so checkDatabase does not run.
                manageHttpResponseCode(connection.getResponseCode());

                InputStream responseBody = new BufferedInputStream(connection.getInputStream());

                BufferedReader responseBodyReader = new BufferedReader(new InputStreamReader(responseBody));
                String line = "";
                while((line = responseBodyReader.readLine())!=null){
                    chaine.append(" " + line);
                }

            }
            catch (IOException e){
                e.printStackTrace();

                if(connection!=null){
                    try{
                        Log.e("RESPONSE CODE","Codice: " + connection.getResponseCode());
                    }catch (Exception e1){
                        e1.printStackTrace();
                        return null;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return null;
            }
            finally {
                try{
                    if(connection!=null)
                        connection.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }

            try {
            SettingsResult gsettingsResult = new Gson().fromJson(chaine.toString(), SettingsResult.class);

            if(gsettingsResult != null){
                if(gsettingsResult.isSuccess()){
                    settingsResult = new Gson().fromJson(chaine.toString(), SettingsResultSuccess.class);
                }else{
                    settingsResult = new Gson().fromJson(chaine.toString(), SettingsResultError.class);
                }
            }
            } catch (JsonParseException e) {
                // A body cut off by an I/O error above is not JSON: the task ends with null.
                return null;
            }
        }
        return settingsResult;
    }

    @Override
    protected void onPostExecute(SettingsResult result) {

        Log.d("NOTIFICATION","OnPostExcecute SettingsRequest");

        if(mode == POST){
            Log.d("NOTIFICATION","mode POST OnPostExecute");
            if(result != null){
                if(result instanceof SettingsResultSuccess){
                    Log.d("NOTIFICATION","OnPostExecute success");
                    SettingsResultSuccess success = (SettingsResultSuccess)result;

                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(),success.getNewToken());
                    // Once the server accepts the request, the current Firebase id is copied into
                    // the old-id key.
                    editor.putString(SharedPreferenceUtils.Companion.getFirebaseOldIdKey(),SharedPreferenceUtilsKt.getFirebaseId(sharedPrefs));
                    // firstFirebaseIdSent is set only when a non-empty firebase_id was among the
                    // sent parameters.
                    if(parameters.containsKey("firebase_id") && parameters.get("firebase_id")!= null && !parameters.get("firebase_id").equals("")){
                        editor.putBoolean("firstFirebaseIdSent",true);
                    }
                    editor.apply();

                }else if(result instanceof SettingsResultError){
                    Log.d("NOTIFICATION","OnPostExecute error");
                    SettingsResultError error = (SettingsResultError)result;

                    // The server's error code goes to the same handler that receives HTTP status
                    // codes.
                    requester.settingsErrorManagement(error.getError());
                    Log.e("ERRORE","err: "+error.getError() + ": " + error.getMessage());
                }
            }
            // Cleared for every POST outcome, including a null result, matching the flag set in
            // onPreExecute.
            requester.setSettingsRequestingPOST(false);
        }else{
            if(result != null){
                if(result instanceof SettingsResultSuccess){
                    SettingsResultSuccess success = (SettingsResultSuccess)result;
                    requester.saveSettings(success);
                }else if(result instanceof  SettingsResultError){
                    SettingsResultError error = (SettingsResultError)result;
                    requester.settingsErrorManagement(error.getError());
                    Log.e("ERRORE","err: "+error.getError() + ": " + error.getMessage());
                }
            }
        }

        // Runs in both modes for every result, including null.
        requester.checkDatabase();
    }

    @Override
    public void manageHttpResponseCode(int responseCode){

        // Every code reaches settingsErrorManagement, 200 included; the listed failure codes also
        // cancel the task, so AsyncTask skips onPostExecute. Only the GET branch calls this
        // method.
        switch (responseCode){
            case HttpsURLConnection.HTTP_OK:
                requester.settingsErrorManagement(responseCode);
                // Ok!
                break;
            case HttpsURLConnection.HTTP_BAD_REQUEST:
                requester.settingsErrorManagement(responseCode);
                // Errore Bad Request
                cancel(true);
                break;
            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                requester.settingsErrorManagement(responseCode);
                // Token not Valid
                cancel(true);
                break;
            case HttpsURLConnection.HTTP_FORBIDDEN:
                requester.settingsErrorManagement(responseCode);
                cancel(true);
                break;
            case HttpsURLConnection.HTTP_NOT_FOUND:
                requester.settingsErrorManagement(responseCode);
                cancel(true);
                break;
            case HttpsURLConnection.HTTP_INTERNAL_ERROR:
                requester.settingsErrorManagement(responseCode);
                // Server Mal Funzionamento
                cancel(true);
                break;
            case 503:
                requester.settingsErrorManagement(responseCode);
                cancel(true);
                break;
            default:
                requester.settingsErrorManagement(responseCode);
                break;

        }

    }





}
