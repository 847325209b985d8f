/*
 * Fetches a bus route from a URL on a background thread and hands the parsed result back to a
 * RouteRequester. onPreExecute signals the requester, and doInBackground performs an authenticated
 * GET, checks the HTTP status through manageHttpResponseCode and parses the JSON body in two
 * passes. onPostExecute then applies the outcome. When the requester is a TripActivity, the result
 * refills the shared stops list and drives the list or error views; for any other requester, a
 * successful result becomes a list of stop ids for map markers. A successful TripActivity response
 * also replaces the stored token that the next request sends.
 */
package it.solnolia.webus.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.activity.TripActivity;
import it.solnolia.webus.adapter.TripAdapter;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.interfacce.HTTPCodeManager;
import it.solnolia.webus.interfacce.requester.RouteRequester;
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResult;
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResultError;
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResultSuccess;
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteStop;
import it.solnolia.webus.util.QuickUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class RouteRequest extends AsyncTask<String, Void, BusRouteResult> implements HTTPCodeManager {

    private Context context;
    private Exception exception;

    /**
     * The list is modified in place, cleared and refilled, never replaced, so any holder of the
     * same reference sees the new stops.
     */
    private ArrayList<BusRouteStop> stops;
    private TripAdapter tripAdapter;
    private RecyclerView recyclerView;
    private LinearLayout layoutErrore;
    private IconTextView iconaErrore;
    private TextView tipoErrore,testoErrore;
    private DatabaseAccess acc;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPrefs;
    private RouteRequester requester;

    private boolean mode;

    /**
     * Full constructor for a requester that shows the route; the view references are used only by
     * the TripActivity branch of onPostExecute.
     */
    public RouteRequest(RouteRequester requester, Context context, TripAdapter tripAdapter, ArrayList<BusRouteStop> stops, RecyclerView recyclerView, LinearLayout layoutErrore, IconTextView iconaErrore, TextView tipoErrore, TextView testoErrore, DatabaseAccess acc, boolean mode) {

        this.requester = requester;
        this.context = context;
        this.stops = stops;
        this.tripAdapter = tripAdapter;
        this.recyclerView = recyclerView;
        this.layoutErrore = layoutErrore;
        this.iconaErrore = iconaErrore;
        this.tipoErrore = tipoErrore;
        this.testoErrore = testoErrore;
        this.acc = acc;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.mode = mode;
    }

    /**
     * Constructor without views: every view field is null, so it suits only requesters that are
     * not a TripActivity, whose branch of onPostExecute touches no view.
     */
    public RouteRequest(RouteRequester requester, Context context, ArrayList<BusRouteStop> stops, DatabaseAccess acc, boolean mode) {
        this.requester = requester;
        this.context = context;
        this.stops = stops;
        this.tripAdapter = null;
        this.recyclerView = null;
        this.layoutErrore = null;
        this.iconaErrore = null;
        this.tipoErrore = null;
        this.testoErrore = null;
        this.acc = acc;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.mode = mode;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Lets the requester show its loading state before the network work starts; doneRequest
        // later ends it, but only on the TripActivity path.
        requester.requesting();
    }

    @Override
    protected BusRouteResult doInBackground(String... args) {

        StringBuilder chaine = new StringBuilder("");
        BusRouteResult busRouteResult = null;

        HttpURLConnection connection = null;

        try{

            // args[0] is the full request URL; a missing argument throws
            // ArrayIndexOutOfBoundsException, which the generic handler below turns into a null
            // result.
            URL url = new URL(args[0]);

            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            // Sends the token saved by the last successful response; until one has been saved, the
            // default token is used.
            String token = sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);

            connection.addRequestProperty("Accept", "application/plain-text; charset=UTF-8");
            connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.addRequestProperty("token",token);

            connection.connect();

            // A code stored under httpCode that is above 200 is reported instead of the live
            // status; with nothing stored, the default 0 falls through to the connection's real
            // code.
            if(sharedPrefs.getInt("httpCode",0) > 200)
                manageHttpResponseCode(sharedPrefs.getInt("httpCode",200));
            else
                manageHttpResponseCode(connection.getResponseCode());

            // For an error status getInputStream throws IOException, whose handler only logs, so
            // parsing below still runs on whatever was read, often nothing.
            InputStream responseBody = new BufferedInputStream(connection.getInputStream());

            BufferedReader responseBodyReader = new BufferedReader(new InputStreamReader(responseBody));
            String line = "";
            while((line = responseBodyReader.readLine())!=null){
                // Lines are joined with a leading space; JSON ignores this whitespace, but line
                // breaks inside string values become spaces.
                chaine.append(" " + line);
            }

        }
        catch (IOException e){
            Log.e("errore request",e.toString());
        }
        catch (Exception e){
            // Any non-I/O failure is kept in exception and ends the task with null, skipping
            // parsing.
            exception = e;
            return null;
        }
        finally {
            try{
                if(connection != null)
                    connection.disconnect();
            }catch (Exception e){
                exception = e;
                return null;
            }
        }

        try{
            // The first pass reads only the shared fields to learn isSuccess; the body is then
            // parsed again into the matching subclass so its own fields are filled. An empty body
            // makes Gson return null, leaving the result null.
            BusRouteResult busRouteResultR = new Gson().fromJson(chaine.toString(), BusRouteResult.class);

            if(busRouteResultR != null){
                if(busRouteResultR.isSuccess()){
                    busRouteResult = new Gson().fromJson(chaine.toString(), BusRouteResultSuccess.class);
                }else{
                    busRouteResult = new Gson().fromJson(chaine.toString(), BusRouteResultError.class);
                }
            }
        }catch (JsonParseException e){
            exception = e;
            return null;
        }

        return busRouteResult;
    }

    @Override
    protected void onPostExecute(BusRouteResult result) {

        // Only a TripActivity requester gets the view updates; any other requester gets just the
        // marker ids.
        if(requester instanceof TripActivity){
            if(result != null){
                if(result instanceof BusRouteResultSuccess){
                    BusRouteResultSuccess success = (BusRouteResultSuccess)result;
                    requester.setBusSuccess(success);

                    // Stores the new token for the next request; apply writes it asynchronously.
                    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    editor = sharedPrefs.edit();
                    editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), success.getNewToken());
                    editor.apply();

                    stops.clear();
                    stops.addAll(success.getStops());
                }else if(result instanceof BusRouteResultError){
                    BusRouteResultError error = (BusRouteResultError)result;

                    recyclerView.setVisibility(View.GONE);
                    layoutErrore.setVisibility(View.VISIBLE);

                    // Only the types warning and error set the icon and colors; any other type
                    // leaves those views as they were, while the message text below is still set.
                    if(error.getType().equals("warning")){
                        iconaErrore.setVisibility(View.VISIBLE);
                        iconaErrore.setText("{fa-warning}");
                        iconaErrore.setTextColor(context.getResources().getColor(R.color.warning));
                        tipoErrore.setText(context.getString(R.string.warning_));
                        tipoErrore.setTextColor(context.getResources().getColor(R.color.warning));
                        testoErrore.setTextColor(context.getResources().getColor(R.color.warning));
                    }else if(error.getType().equals("error")){
                        iconaErrore.setVisibility(View.VISIBLE);
                        iconaErrore.setText("{fa-times-circle}");
                        iconaErrore.setTextColor(context.getResources().getColor(R.color.error));
                        tipoErrore.setText(context.getString(R.string.error_));
                        tipoErrore.setTextColor(context.getResources().getColor(R.color.error));
                        testoErrore.setTextColor(context.getResources().getColor(R.color.error));
                    }

                    String testoErrorei = error.getErrorMessage(context,acc);
                    // A trailing emoji placeholder becomes an image: the space plus placeholder is
                    // replaced by two spaces, and the image covers the last one. For example, "No
                    // buses {wb-emoji-triste}" becomes "No buses  ", length 10, and the span
                    // covers index 9 to 10. If both placeholders occur, only the first branch
                    // runs.
                    if(testoErrorei.contains("{wb-emoji-triste}")){
                        ImageSpan image = new ImageSpan(context,R.drawable.emoji_triste);
                        testoErrorei = testoErrorei.replace(" {wb-emoji-triste}","  ");
                        SpannableString spann = new SpannableString(testoErrorei);
                        spann.setSpan(image,spann.length()-1,spann.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        testoErrore.setText(spann);
                    }else if(testoErrorei.contains("{wb-emoji-arrabbiata}")){
                        ImageSpan image = new ImageSpan(context,R.drawable.emoji_arrabbiata);
                        testoErrorei = testoErrorei.replace(" {wb-emoji-arrabbiata}","  ");
                        SpannableString spann = new SpannableString(testoErrorei);
                        spann.setSpan(image,spann.length()-1,spann.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        testoErrore.setText(spann);
                    }else{
                        testoErrore.setText(testoErrorei);
                    }

                    // Empties the stops so the hidden list holds no stale route.
                    stops.clear();
                }
            }

            // Runs for every outcome, including a null result, so the adapter is refreshed and the
            // requester leaves its loading state even when nothing was parsed.
            tripAdapter.notifyDataSetChanged();
            requester.doneRequest();

        }else{
            if(result != null){
                if(result instanceof BusRouteResultSuccess){
                    BusRouteResultSuccess success = (BusRouteResultSuccess)result;

                    ArrayList<Integer> fermateC = new ArrayList<>();
                    for(BusRouteStop stop : success.getStops()){
                        // Stop ids arrive as strings; a non-numeric one throws
                        // NumberFormatException here.
                        fermateC.add(Integer.valueOf(stop.getStop_id()));
                    }

                    requester.aggiungiMarker(fermateC);
                }else if(result instanceof BusRouteResultError){

                    BusRouteResultError error = (BusRouteResultError)result;

                }
            }
        }

    }

    //Verifica il codice HTTP finale.
    @Override
    public void manageHttpResponseCode(int responseCode){

        // Every code reaches settingsErrorManagement, 200 included; the listed failure codes also
        // cancel the task, so AsyncTask calls onCancelled instead of onPostExecute, while
        // doInBackground still runs to its end.
        switch (responseCode){
            case 200:
                requester.settingsErrorManagement(responseCode);
                // Ok!
                break;
            case 400:
                requester.settingsErrorManagement(responseCode);
                // Errore Bad Request
                cancel(true);
                break;
            case 401:
                requester.settingsErrorManagement(responseCode);
                // Token not Valid
                cancel(true);
                break;
            case 403:
                requester.settingsErrorManagement(responseCode);
                cancel(true);
                break;
            case 404:
                requester.settingsErrorManagement(responseCode);
                cancel(true);
                break;
            case 500:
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
