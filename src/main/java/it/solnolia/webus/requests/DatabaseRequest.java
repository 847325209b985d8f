/*
 * Runs a background check that asks a server whether the local database needs an update, then acts
 * on the answer on the UI thread. doInBackground optionally routes through an authenticated HTTP
 * proxy taken from preferences, sends the stored token, joins the response body and parses it with
 * Gson into a DatabaseResult. manageHttpResponseCode reports each status to the requester and
 * cancels the task for known error codes. onPostExecute stores the returned token and version,
 * then either asks the requester to start a download, shows a "database ok" dialog, or tells the
 * requester no download is needed, depending on responseType.
 */
package it.solnolia.webus.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.fragment.DatabaseUpdateDialogFragment;
import it.solnolia.webus.interfacce.HTTPCodeManager;
import it.solnolia.webus.interfacce.requester.DatabaseDownloadRequester;
import it.solnolia.webus.model.RealTime.DatabaseResult;
import it.solnolia.webus.util.QuickUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;

public class DatabaseRequest extends AsyncTask<String, Void, DatabaseResult> implements HTTPCodeManager {
    /**
     * Read in onPostExecute: with EXPLICIT_RESPONSE an up-to-date database is confirmed with a
     * dialog, while IMPLICIT_RESPONSE calls requester.databaseToBeDownloaded(false) instead.
     */
    public static final int EXPLICIT_RESPONSE = 0; //putton di aggiornamento intenzionale
    public static final int IMPLICIT_RESPONSE = 1; //in partenza
    private Exception exception;
    private DatabaseDownloadRequester requester;
    private DatabaseResult databaseResult;
    private Context context;
    private boolean mode;
    private String futureVersion;
    private String newToken;
    private SharedPreferences.Editor editor;
    private int responseType;
    private DatabaseUpdateDialogFragment databaseUpdateDialogFragment;
    private SharedPreferences sharedPrefs;


    /**
     * Default shared preferences are resolved once here and used by both the background and the
     * UI-thread callbacks; the context is kept for building the dialog in onPostExecute.
     */
    public DatabaseRequest(Context context, DatabaseDownloadRequester requester, DatabaseResult databaseResult, int responseType) {
        this.requester = requester;
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.databaseResult = databaseResult;
        this.mode = mode;
        this.context = context;
        this.responseType = responseType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DatabaseResult doInBackground(String... strings) {
        Log.d("FLOW","Sto chiedendo se devo scaricare il database");

        URL json = null;
        HttpURLConnection urlConnection = null;
        Proxy proxy = null;
        boolean letsStart = false;
        StringBuilder total = new StringBuilder();

        try {
            boolean isProxyEnabled = sharedPrefs.getBoolean("proxyEnabled",false);

            // The proxy is used only when it is enabled and all four keys exist; if any key is
            // missing the request goes out directly.
            if ( isProxyEnabled && sharedPrefs.contains("proxyAddress") &&
                    sharedPrefs.contains("proxyPort") &&
                    sharedPrefs.contains("proxyUsername") && sharedPrefs.contains(
                    "proxyPassword")){

                final String nomeUtente = sharedPrefs.getString("proxyUsername",null);
                final String password = sharedPrefs.getString("proxyPassword",null);
                String proxyAddress = sharedPrefs.getString("proxyAddress",null);
                String proxyPort = sharedPrefs.getString("proxyPort",null);

                // A non-numeric port makes Integer.parseInt throw NumberFormatException, which the
                // generic catch turns into a null result.
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyAddress,
                        Integer.parseInt(proxyPort)));

                // Authenticator.setDefault is process-wide, so these credentials also answer
                // authentication challenges for other connections in the app.
                Authenticator.setDefault (new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication (nomeUtente,password.toCharArray());
                    }
                });

                letsStart = true;

            }

            json = new URL(strings[0]);
            if (letsStart) urlConnection = (HttpURLConnection) json.openConnection(proxy);
            else urlConnection = (HttpURLConnection) json.openConnection();
            urlConnection.setRequestMethod("GET");
            // 8000 ms limits the connection setup and each wait while reading the body.
            urlConnection.setConnectTimeout(8000);
            urlConnection.setReadTimeout(8000);

            // The token sent here is replaced in preferences by the newToken of a successful
            // response in onPostExecute.
            String token = sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);

            urlConnection.addRequestProperty("Accept", "application/plain-text; charset=UTF-8");
            urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.addRequestProperty("token",token);

            urlConnection.connect();

            // This runs on the background thread, so requester.settingsErrorManagement is called
            // off the UI thread; after cancel(true) the AsyncTask calls onCancelled instead of
            // onPostExecute, although the body is still read below.
            manageHttpResponseCode(urlConnection.getResponseCode());

            // For error statuses HttpURLConnection throws IOException here, which lands in the
            // IOException catch and leaves total empty.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            String line = "";

            while ((line = r.readLine()) != null) {
                // Each line gets a leading space, so "{" and "}" become " { }"; the extra
                // whitespace does not affect JSON parsing.
                total.append(" ").append(line);
            }

        } catch (IOException e) {
            // on I/O errors whatever was read so far is still parsed below
            Log.e("ERRORE", "e: " + e.toString() + ": " + e.getMessage());
        } catch (Exception e) {
            exception = e;
            return null;
        } finally {
            try {
                if (urlConnection != null) urlConnection.disconnect();
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        try {
            // Gson returns null for an empty or whitespace-only string, so a failed read ends in a
            // null result that onPostExecute ignores.
            return new Gson().fromJson(total.toString(), DatabaseResult.class);
        } catch (JsonParseException e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(DatabaseResult databaseResult) {
        // A null result (parse failure, empty body or any caught exception) leaves preferences
        // untouched and notifies nobody.
        if (databaseResult != null) {
            this.databaseResult = databaseResult;
            futureVersion = databaseResult.getVersion();
            newToken = databaseResult.getNewToken();

            // The token and future version are saved before the update decision; apply writes them
            // asynchronously.
            editor = sharedPrefs.edit();
            editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), newToken);
            editor.putString("databaseFutureVersion", futureVersion);
            editor.apply();

            String external = sharedPrefs.getString("tokenRequest", "fail");

            // When an update is needed the requester is asked to download whatever responseType
            // is, and an IllegalStateException from it is only logged.
            if (databaseResult.isNeedsUpdate()) {
                try {
                    Log.d("FLOW", "Mostro il dialog della richiesta del download del Database");
                    requester.databaseToBeDownloaded(true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.d("FLOW", "IllegalState Database");

                }
            } else {
                if (responseType == EXPLICIT_RESPONSE) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getString(R.string.database_ok_title));
                    alertDialog.setMessage(context.getString(R.string.database_ok));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (dialog, which) -> alertDialog.dismiss());
                    alertDialog.show();
                } else {
                    requester.databaseToBeDownloaded(false);
                }
            }
        }
    }

    @Override
    public void manageHttpResponseCode(int code) {

        // Every status, including 200, is reported to the requester; only 400, 401, 403, 404, 500
        // and 503 also cancel the task.
        switch (code) {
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

            // Other codes, such as 302 or 502, are reported without cancelling, so the body is
            // still read and parsed.
            default:
                requester.settingsErrorManagement(code);
        }
    }
}
