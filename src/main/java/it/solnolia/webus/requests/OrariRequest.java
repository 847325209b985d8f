/*
 * Fetches the bus timetable for one stop and route on an AsyncTask and writes the outcome into
 * views and a list it was handed. onPreExecute tells the OrariRequester that a request started.
 * doInBackground runs on a worker thread: it sends a GET with the stored token header, passes the
 * HTTP code (or a stored override) to manageHttpResponseCode and parses the JSON body into a
 * success or error result. onPostExecute runs on the UI thread: it saves the refreshed token and
 * refills the shared list, or shows the error box, then calls doneRequest and refreshes the
 * adapter. A code that triggers cancel(true) makes AsyncTask deliver to onCancelled instead, so
 * onPostExecute does not run for it.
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
import it.solnolia.webus.adapter.sections.SectionedRecyclerViewAdapter;
import it.solnolia.webus.api.ApiUtils;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.interfacce.HTTPCodeManager;
import it.solnolia.webus.interfacce.requester.OrariRequester;
import it.solnolia.webus.model.RealTime.Orari.OrariResult;
import it.solnolia.webus.model.RealTime.Orari.OrariResultError;
import it.solnolia.webus.model.RealTime.Orari.OrariResultSuccess;
import it.solnolia.webus.model.RealTime.Orari.TimeContainer;
import it.solnolia.webus.util.QuickUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrariRequest extends AsyncTask<String, Void, OrariResult> implements HTTPCodeManager {

    /**
     * Receives the lifecycle callbacks: requesting before the call, settingsErrorManagement for
     * each HTTP code, and doneRequest after the UI update.
     */
    private OrariRequester orariRequester;
    private Context context;
    private Exception exception;
    private SectionedRecyclerViewAdapter adapter;
    /**
     * List owned by the caller and backing the adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private ArrayList<TimeContainer> timeContainers;
    private RecyclerView recyclerView;
    private LinearLayout layoutErrore;
    /**
     * Date text placed in the timetable URL together with stop, route and mode.
     */
    private String testoData;
    private IconTextView iconaErrore;
    private TextView tipoErrore, testoErrore;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;
    private DatabaseAccess acc;
    /**
     * Turned into the numeric mode parameter of the URL by ApiUtils.getIntMode.
     */
    private boolean mode;
    /**
     * The token here goes into the URL, while the request header uses the token stored in
     * preferences, which onPostExecute replaces after each successful reply.
     */
    private String stopId, routeId, token;

    public OrariRequest(OrariRequester orariRequester, Context cxt, SectionedRecyclerViewAdapter adapter, ArrayList<TimeContainer> timeContainers, RecyclerView recyclerView, LinearLayout layoutErrore, IconTextView iconaErrore, TextView tipoErrore, TextView testoErrore, DatabaseAccess acc, boolean mode, String stopId, String routeId, String token, String date) {
        this.context = cxt;
        this.adapter = adapter;
        this.timeContainers = timeContainers;
        this.orariRequester=orariRequester;
        this.recyclerView = recyclerView;
        this.layoutErrore = layoutErrore;
        this.iconaErrore = iconaErrore;
        this.tipoErrore = tipoErrore;
        this.testoErrore = testoErrore;
        this.acc = acc;
        this.mode = mode;
        this.stopId=stopId;
        this.routeId=routeId;
        this.token=token;
        this.testoData=date;
        // doInBackground reads the header token and the stored httpCode from these preferences, so
        // they are loaded before the task starts.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        orariRequester.requesting();
    }

    @Override
    protected OrariResult doInBackground(String... urls) {

        String responseStr = "";
        //gets response as string
        OkHttpClient client = new OkHttpClient();
        // The URL is built only from constructor values; the varargs passed to execute() are not
        // read.
        HttpUrl url = HttpUrl.parse(ApiUtils.getOrariBusUrl(token, String.valueOf(stopId),testoData, routeId,ApiUtils.getIntMode(mode)));
        Request request = new Request.Builder()
                .url(url)
                .get()
                .header("token",sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(),QuickUtils.DEFAULT_TOKEN))
                .build();
        Response response = null;
        // getInt with default 0 means an absent key never overrides: a stored 401 is reported as
        // 401 even if the server answered 200, while an absent key or a stored 200 lets the real
        // response code through.
        try {
            // execute() blocks this worker thread until the response arrives and throws
            // IOException on a network failure, which leaves responseStr empty.
            response = client.newCall(request).execute();

            // a stored error code overrides the response code
            if (sharedPrefs.getInt("httpCode", 0) > 200)
                manageHttpResponseCode(sharedPrefs.getInt("httpCode", 200));
            else
                manageHttpResponseCode(response.code());
            // string() reads the whole body into memory; a null body throws NullPointerException,
            // which is caught below like an I/O failure.
            responseStr = response.body().string();
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }

        // When the call failed, responseStr is still empty, Gson returns null for it, and the task
        // returns null.
        OrariResult timeResultEmpty = new Gson().fromJson(responseStr, OrariResult.class);
        // Parses twice: the base type only exposes isSuccess(), and the second parse builds the
        // subclass that holds the fields for that case. For example, a body whose success flag is
        // true becomes OrariResultSuccess.
        return timeResultEmpty==null?null:(timeResultEmpty.isSuccess()?new Gson().fromJson(responseStr, OrariResultSuccess.class):new Gson().fromJson(responseStr, OrariResultError.class));
    }

    @Override
    protected void onPostExecute(OrariResult result) {
        if (result != null) {
            if (result instanceof OrariResultSuccess) {

                OrariResultSuccess timeResult = (OrariResultSuccess) result;

                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

                editor = sharedPrefs.edit();
                // Each successful reply carries a new token; storing it under the current token
                // key makes the next request send it in the header.
                editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), timeResult.getNewToken());
                editor.apply();

                // cleaning and updating items
                timeContainers.clear();
                // Refilled in place; notifyDataSetChanged at the end of the method redraws from
                // this list.
                timeContainers.addAll(timeResult.getTimes());
            } else if (result instanceof OrariResultError) {

                OrariResultError timeResultError = (OrariResultError) result;

                // making layout of orari box invisible
                recyclerView.setVisibility(View.GONE);
                layoutErrore.setVisibility(View.VISIBLE);
                //changing the icon if necessary
                if (timeResultError.getType().equals("warning")) {
                    // Type "warning" gets the warning icon and color and "error" the cross icon
                    // and error color; any other type leaves the icon, title and colors as they
                    // were.
                    iconaErrore.setVisibility(View.VISIBLE);
                    iconaErrore.setText("{fa-warning}");
                    iconaErrore.setTextColor(context.getResources().getColor(R.color.warning));
                    tipoErrore.setText(context.getString(R.string.warning_));
                    tipoErrore.setTextColor(context.getResources().getColor(R.color.warning));
                    testoErrore.setTextColor(context.getResources().getColor(R.color.warning));
                } else if (timeResultError.getType().equals("error")) {
                    iconaErrore.setVisibility(View.VISIBLE);
                    iconaErrore.setText("{fa-times-circle}");
                    iconaErrore.setTextColor(context.getResources().getColor(R.color.error));
                    tipoErrore.setText(context.getString(R.string.error_));
                    tipoErrore.setTextColor(context.getResources().getColor(R.color.error));
                    testoErrore.setTextColor(context.getResources().getColor(R.color.error));
                }

                //getting generic error message
                String err = timeResultError.getErrorMessage(context, acc);
                //adding the specific error message if available
                if (err.equals("routeNotFound")) {
                    acc.open();
                    // When the message is one of the bare keys "routeNotFound" or "stopNotFound",
                    // it is swapped for a resource string filled with the route short name or stop
                    // name, looked up by the id this task was built with.
                    err = context.getString(R.string.error_orari_routeNotFound, acc.getRouteById(routeId).getShortName());
                } else if (err.equals("stopNotFound"))
                    err = context.getString(R.string.error_orari_stopNotFound, acc.getStopById(stopId).getName());

                //setting the emoji and the message
                if (err.contains("{wb-emoji-triste}")) {
                    // The marker and its leading space become two spaces, and the image span
                    // covers the last character, so the emoji is drawn at the end after one space.
                    // For example, "Nessun orario {wb-emoji-triste}" becomes "Nessun orario  " (15
                    // chars) with the span on index 14.
                    ImageSpan span = new ImageSpan(context, R.drawable.emoji_triste);
                    String originalText = err.replace(" {wb-emoji-triste}", "  ");
                    SpannableString contentText = new SpannableString(originalText);
                    contentText.setSpan(span, contentText.length() - 1, contentText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    testoErrore.setText(contentText);
                } else if (err.contains("{wb-emoji-arrabbiata}")) {
                    // Same layout as above with the angry emoji.
                    ImageSpan span = new ImageSpan(context, R.drawable.emoji_arrabbiata);
                    String originalText = err.replace(" {wb-emoji-arrabbiata}", "  ");
                    SpannableString contentText = new SpannableString(originalText);
                    contentText.setSpan(span, contentText.length() - 1, contentText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    testoErrore.setText(contentText);
                } else
                    testoErrore.setText(err);
                //cancelling the items
                timeContainers.clear();
            }
        }
        // Runs for null, success and error results alike, so the requester always leaves its
        // requesting state once onPostExecute is reached; with a null result the list and views
        // are left untouched.
        orariRequester.doneRequest();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void manageHttpResponseCode(int code) {
        // Every code is reported to the requester. 400, 401, 403, 404, 500 and 503 also cancel the
        // task, while 200 and any other code, such as 502, let it finish. cancel(true) also
        // interrupts the worker thread, which is still inside doInBackground when this runs.
        switch (code) {
            case 200:
                orariRequester.settingsErrorManagement(code);
                break;
            case 400:
                orariRequester.settingsErrorManagement(code);
                cancel(true);
                break;
            case 401:
                orariRequester.settingsErrorManagement(code);
                cancel(true);
                break;
            case 403:
                orariRequester.settingsErrorManagement(code);
                cancel(true);
                break;
            case 404:
                orariRequester.settingsErrorManagement(code);
                cancel(true);
                break;
            case 500:
                orariRequester.settingsErrorManagement(code);
                cancel(true);
                break;
            case 503:
                orariRequester.settingsErrorManagement(code);
                cancel(true);
                break;
            default:
                orariRequester.settingsErrorManagement(code);
                break;
        }
    }
}
