/*
 * Wraps marker loading in an AsyncTask tied to a mode, a DatabaseAccess and the calling activity
 * or fragment. Three constructors cover a swipe-to-refresh screen in an activity, a fragment
 * screen, and an activity with a list of ids and a current stop. onPreExecute turns the refresh
 * indicator on and onPostExecute turns it off whenever a SwipeRefreshLayout was given, while
 * doInBackground returns a new empty list.
 */
package it.solnolia.webus.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;

import com.androidmapsextensions.MarkerOptions;

import it.solnolia.webus.database.DatabaseAccess;

import java.util.ArrayList;

public class MarkersRequest extends AsyncTask<Integer,Void,ArrayList<MarkerOptions>> {

    /**
     * Values for the mode field, passed in by the caller through each constructor.
     */
    public static final int MODE_STOPS_ALL = 0;
    public static final int MODE_STOPS_SELECTED = 1;
    public static final int MODE_STATIONS_ALL = 2;
    public static final int MODE_STATIONS_SELECTED = 3;
    public static final int MODE_TICKETS_ALL = 4;
    public static final int MODE_TICKETS_SELECTED = 5;

    private int mode;
    private DatabaseAccess acc;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Integer> ids;
    private Fragment fragment;
    private int currentStop;
    private Context context;
    SharedPreferences sharedPref;
    boolean firstStart;
    String databaseVersion;
    private AppCompatActivity activity;
    private Integer currentStopId;

    /**
     * The context is the activity's base context, and preferences are resolved from it
     * immediately.
     */
    public MarkersRequest(
            int mode,
            AppCompatActivity activity,
            DatabaseAccess acc,
            SwipeRefreshLayout swipeRefreshLayout,
            Integer currentStopId) {

        this.mode = mode;
        this.activity = activity;
        this.acc = acc;
        this.context = activity.getBaseContext();
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.currentStopId = currentStopId;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

    }


    /**
     * If fragment is null, getContext throws and the catch leaves context, swipeRefreshLayout and
     * sharedPref unset while mode, fragment and acc are already assigned.
     */
    public MarkersRequest(int mode, Fragment fragment, DatabaseAccess acc, SwipeRefreshLayout swipeRefreshLayout) {

        try{
            this.mode = mode;
            this.fragment = fragment;
            this.acc = acc;
            this.context = fragment.getContext();
            this.swipeRefreshLayout = swipeRefreshLayout;
            sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }catch (NullPointerException e)
        {

        }


    }

    /**
     * This constructor sets no SwipeRefreshLayout, so the pre- and post-execute steps leave any
     * refresh indicator alone.
     */
    public MarkersRequest(int mode, AppCompatActivity activity, ArrayList<Integer> ids, int currentStop, DatabaseAccess acc) {
        this.mode = mode;
        this.ids = ids;
        this.currentStop = currentStop;
        this.acc = acc;
        this.activity = activity;
        this.context = activity;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

    }

    @Override
    protected void onPreExecute() {
        // The null check covers the constructor that takes ids and a current stop, which never
        // sets the layout.
        if (this.swipeRefreshLayout != null) this.swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    protected ArrayList<MarkerOptions> doInBackground(Integer... parameter) {
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(ArrayList<MarkerOptions> markerOptions) {
        // Runs on the UI thread after doInBackground, stopping the indicator started in
        // onPreExecute.
        if (this.swipeRefreshLayout != null) this.swipeRefreshLayout.setRefreshing(false);
    }
}
