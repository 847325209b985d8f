/*
 * Downloads the text at the URL given as the first execute() argument on a background thread and
 * returns it as one string. If an exception occurs, it is kept in the exception field and the
 * result is null. onPostExecute receives the result but has an empty body.
 */
package it.solnolia.webus;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TrainFetcher extends AsyncTask<String, Void, String> {

    private Exception exception;

    private TextView text;


    @Override
    protected String doInBackground(String... strings) {
        String content = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strings[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while((line=reader.readLine())!=null) {
                // Each line gets a leading space and its line break is dropped, so lines "a" and
                // "b" give " a b".
                content+=" " + line;
            }
        }catch(IOException e){
            this.exception = e;
            return null;
        }
        catch(Exception e){
            this.exception = e;
            return null;
        }
        finally {
            try{urlConnection.disconnect();}catch (Exception e) {this.exception = e;
                return null;
            }
        }
        return content;
    }

    @Override
    protected void onPostExecute(String avvisi) {

    }
}
