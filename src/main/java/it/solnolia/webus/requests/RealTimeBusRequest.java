/*
 * Fetches real-time bus passages from a URL given to execute() and shows them, or an error, in the
 * views handed to the constructor. doInBackground sends a GET with the stored token, routes the
 * HTTP code (or a stored override) through manageHttpResponseCode and parses the JSON body into a
 * success or error result. On success, onPostExecute saves the new token and refills the passage
 * list. On an error result it either passes a numeric code back to the RealtimeBusRequester or
 * shows a typed message; on a null or unknown result it shows a network or maintenance text. It
 * then hands the list to the adapter and tells the requester it is done.
 */
package it.solnolia.webus.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.adapter.BusPassageAdapter;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.interfacce.HTTPCodeManager;
import it.solnolia.webus.interfacce.requester.RealtimeBusRequester;
import it.solnolia.webus.model.RealTime.Bus.BusPassage;
import it.solnolia.webus.model.RealTime.Bus.RealTimeBusResult;
import it.solnolia.webus.model.RealTime.Bus.RealTimeBusResultError;
import it.solnolia.webus.model.RealTime.Bus.RealTimeBusResultSuccess;
import it.solnolia.webus.util.QuickUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RealTimeBusRequest extends AsyncTask<String, Void, RealTimeBusResult> implements HTTPCodeManager {

    /**
     * Shows the "updated at" time on success and is hidden on every error path.
     */
    private TextView testo;
    private BusPassageAdapter passagesAdapter;
    /**
     * Caller-owned list passed to the adapter through updateResults; it is cleared on an error
     * result, so the adapter then receives an empty list.
     */
    private ArrayList<BusPassage> busPassages;
    private LinearLayout layoutErrore;
    private TextView testoErrore, tipoErrore;
    private IconTextView iconaErrore;
    private RecyclerView recyclerView;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;
    private DatabaseAccess acc;
    /**
     * Gets setRequesting before the call, settingsErrorManagement with HTTP or numeric error
     * codes, and setDoneRequest at the end of onPostExecute.
     */
    private RealtimeBusRequester requester;
    private Exception exception;
    private Context context;
    private boolean mode;

    public RealTimeBusRequest (Context cxt, TextView testo, ArrayList<BusPassage> busPassages, BusPassageAdapter passagesAdapter, RealtimeBusRequester requester, RecyclerView recyclerView, LinearLayout layoutErrore, IconTextView iconaErrore, TextView tipoErrore, TextView testoErrore, boolean mode) {
        this.context = cxt;
        this.testo = testo;
        this.busPassages=busPassages;
        this.passagesAdapter=passagesAdapter;
        this.requester=requester;
        this.recyclerView=recyclerView;
        this.layoutErrore=layoutErrore;
        this.iconaErrore=iconaErrore;
        this.tipoErrore=tipoErrore;
        this.testoErrore=testoErrore;
        // The database comes from DatabaseAccess.getInstance instead of being passed in; here it
        // is only handed to getErrorMessage.
        acc=DatabaseAccess.getInstance(context);
        this.mode=mode;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected RealTimeBusResult doInBackground(String... urls) {

        String responseStr = "";
        //gets response as string
        OkHttpClient client = new OkHttpClient();
        // Only the first argument to execute() is used, as the complete request URL.
        HttpUrl url = HttpUrl.parse(urls[0]);
        // The header carries the token saved from the last successful reply, or
        // QuickUtils.DEFAULT_TOKEN if none has been saved.
        String savedToken = sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .header("token", savedToken)
                .build();
        Response response = null;
        // getInt defaults to 0, so only a stored value above 200 takes effect: a stored 503 is
        // reported as 503 even when the server answered 200.
        try {
            response = client.newCall(request).execute();

            // a stored error code overrides the response code
            if (sharedPrefs.getInt("httpCode", 0) > 200)
                manageHttpResponseCode(sharedPrefs.getInt("httpCode", 200));
            else
                manageHttpResponseCode(response.code());
            // A null body throws NullPointerException, which is caught below and leaves
            // responseStr empty.
            responseStr = response.body().string();
        } catch (SocketTimeoutException e) {
            // A timeout is a kind of IOException and ends the same way, with an empty body.
            e.printStackTrace();
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }

        // Gson returns null for the empty string left by a failed call, and that null reaches the
        // network/maintenance branch of onPostExecute.
        RealTimeBusResult timeResultEmpty = new Gson().fromJson(responseStr, RealTimeBusResult.class);
        // The base class only exposes getSuccess(); the second parse builds the subclass for that
        // case. For example, a reply whose success flag is false becomes RealTimeBusResultError.
        return timeResultEmpty==null?null:(timeResultEmpty.getSuccess()?new Gson().fromJson(responseStr, RealTimeBusResultSuccess.class):new Gson().fromJson(responseStr, RealTimeBusResultError.class));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //code to be executed before AsyncTask starts
        requester.setRequesting();
    }

    //after the AsyncTask has finished the execution
    @Override
    protected void onPostExecute(RealTimeBusResult input) {
        // errorCode stays 0 unless the error field parses as an integer; errorCodeNotNumeric
        // chooses between showing a message and reporting a code.
        boolean errorCodeNotNumeric = false;
        int errorCode=0;
        if (input != null) {
            if (input instanceof RealTimeBusResultSuccess) {

                //getting and creating list
                RealTimeBusResultSuccess data = (RealTimeBusResultSuccess) input;

                //removing errore layout, shows lastUpdated
                layoutErrore.setVisibility(View.GONE);
                testo.setVisibility(View.VISIBLE);
                // The time comes from getUpdated(context) on the reply, prefixed by the
                // aggiornato_alle string.
                testo.setText(context.getString(R.string.aggiornato_alle) + " " + data.getUpdated(context));
                recyclerView.setVisibility(View.VISIBLE);

                //saving the updated token
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

                editor = sharedPrefs.edit();
                // Storing the reply's new token makes the next request send it in the header.
                editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), data.getNewToken());
                editor.apply();

                //adding results to list
                busPassages.clear();
                // Refilled in place; updateResults at the end of the method passes this list to
                // the adapter.
                busPassages.addAll(data.getResults());

            } else if (input instanceof RealTimeBusResultError) {
                //getting the error object
                RealTimeBusResultError logErrore = (RealTimeBusResultError) input;
                //removing testo message and item list, shows layoutErrore
                testo.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layoutErrore.setVisibility(View.VISIBLE);

                //a numeric error is an http code handled by the requester
                try {
                    // For example, an error field "401" gives errorCode 401 and is reported to the
                    // requester, while a text such as "abc" throws NumberFormatException and takes
                    // the message path.
                    errorCode = Integer.parseInt(logErrore.getError());
                } catch (NumberFormatException nf) {
                    errorCodeNotNumeric=true;
                }

                if (errorCodeNotNumeric) {
                    //setting the icon according to error type
                    if (logErrore.getType().equals("warning")) {
                        try {
                            // A null iconaErrore throws here; the exception is caught so that the
                            // title and message below are still set.
                            iconaErrore.setVisibility(View.VISIBLE);
                            iconaErrore.setText("{fa-warning}");
                            iconaErrore.setTextColor(context.getResources().getColor(R.color.warning));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // tipoErrore may be null and is then skipped; testoErrore is used without
                        // a check.
                        if (tipoErrore!=null)
                            tipoErrore.setText(context.getString(R.string.warning_));
                        if (tipoErrore!=null)
                            tipoErrore.setTextColor(context.getResources().getColor(R.color.warning));
                        testoErrore.setTextColor(context.getResources().getColor(R.color.warning));

                    } else if (logErrore.getType().equals("error")) {
                        // Same steps as the warning branch, with the cross icon and error color;
                        // any other type leaves the icon and colors unchanged.
                        try {
                            iconaErrore.setVisibility(View.VISIBLE);
                            iconaErrore.setText("{fa-times-circle}");
                            iconaErrore.setTextColor(context.getResources().getColor(R.color.error));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (tipoErrore!=null)
                            tipoErrore.setText(context.getString(R.string.error_));
                        if (tipoErrore!=null)
                            tipoErrore.setTextColor(context.getResources().getColor(R.color.error));
                        testoErrore.setTextColor(context.getResources().getColor(R.color.error));
                    }
                    debug();
                    //getting generic error
                    String err = logErrore.getErrorMessage(context, acc);


                    //setting the emoji and the message
                    if (err.contains("{wb-emoji-triste}")) {
                        try {
                            // Replaces " {wb-emoji-triste}" with two spaces and puts the image
                            // span over the last character, so the emoji sits at the end after one
                            // space. For example, "Nessun bus {wb-emoji-triste}" becomes "Nessun
                            // bus  " (12 chars) with the span on index 11.
                            ImageSpan span = new ImageSpan(context, R.drawable.emoji_triste);
                            String originalText = err.replace(" {wb-emoji-triste}", "  ");
                            SpannableString contentText = new SpannableString(originalText);
                            contentText.setSpan(span, contentText.length() - 1, contentText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            testoErrore.setText(contentText);
                        } catch (Exception e) {
                            // If building the span fails, the marker and its space are dropped and
                            // plain text is shown.
                            String originalText = err.replace(" {wb-emoji-triste}", "");
                            testoErrore.setText(originalText);
                        }
                    }
                    else if (err.contains("{wb-emoji-arrabbiata}")) {
                        try {
                            // Same handling as above for the angry emoji, including the plain-text
                            // fallback.
                            ImageSpan span = new ImageSpan(context, R.drawable.emoji_arrabbiata);
                            String originalText = err.replace(" {wb-emoji-arrabbiata}", "  ");
                            SpannableString contentText = new SpannableString(originalText);
                            contentText.setSpan(span, contentText.length() - 1, contentText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            testoErrore.setText(contentText);
                        } catch (Exception e) {
                            String originalText = err.replace(" {wb-emoji-arrabbiata}", "");
                            testoErrore.setText(originalText);
                        }
                    }
                    else testoErrore.setText(err);
                } else {
                    // A numeric error of 0 is neither reported nor shown, so the error box keeps
                    // whatever text it had.
                    if (errorCode != 0)
                        requester.settingsErrorManagement(errorCode);
                }

                // Empties the list for every error result, so the adapter shows no passages.
                busPassages.clear();


            } else {

                //removing recyclerView and testo, shows testoErrore under layoutErrore
                recyclerView.setVisibility(View.GONE);
                // Reached for a result of neither subclass; it shows the same texts as a null
                // result, but the list keeps its previous passages.
                testoErrore.setVisibility(View.VISIBLE);
                layoutErrore.setVisibility(View.VISIBLE);
                testo.setVisibility(View.GONE);

                //selecting the correct error message
                if (!QuickUtils.isNetworkAvailable(context))
                    testoErrore.setText(context.getString(R.string.networkNotAvailable));
                else
                    testoErrore.setText(context.getString(R.string.error_downForMaintenance));
                testoErrore.setTextColor(context.getResources().getColor(R.color.error));
            }

        }
        else {

            //removing recyclerView and testo, shows testoErrore under layoutErrore
            recyclerView.setVisibility(View.GONE);
            // A null result means the call, the body read or the parse failed. The text says the
            // network is off when QuickUtils.isNetworkAvailable is false, and otherwise that the
            // service is down for maintenance.
            testoErrore.setVisibility(View.VISIBLE);
            layoutErrore.setVisibility(View.VISIBLE);
            testo.setVisibility(View.GONE);

            //selecting the correct error message
            if (!QuickUtils.isNetworkAvailable(context))
                testoErrore.setText(context.getString(R.string.networkNotAvailable));
            else
                testoErrore.setText(context.getString(R.string.error_downForMaintenance));
            testoErrore.setTextColor(context.getResources().getColor(R.color.error));

        }
        //going to merge informations
        passagesAdapter.updateResults(busPassages);
        // Runs on every path that reaches onPostExecute; a task cancelled in
        // manageHttpResponseCode goes to onCancelled instead, so these two calls are skipped
        // there.
        requester.setDoneRequest();
    }

    @Override
    public void manageHttpResponseCode(int code) {
        // Every code is reported to the requester. 400, 401, 403, 404, 500 and 503 also cancel the
        // task, while 200 and any other code, such as 502, let it continue to onPostExecute.
        switch (code) {
            case 200:
                requester.settingsErrorManagement(code);
                break;
            case 400:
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

                break;
        }
    }

    public void debug () {
    }


}
