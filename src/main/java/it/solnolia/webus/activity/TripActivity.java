/*
 * Shows the stops of one bus trip in a list and lets the user open that trip on a map. onCreate
 * reads the trip, stop, route and date from the intent extras, looks up the selected stop in the
 * local database, and binds a TripAdapter to the shared dataSet list. It then calls requestTrip,
 * which hands that list, the adapter and the error views to a RouteRequest. The request calls back
 * through requesting, setBusSuccess and doneRequest. The settings callbacks show an error screen
 * for most HTTP failures, and on 401 they request a new user and store the returned flags and
 * token.
 */
package it.solnolia.webus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.LinearLayoutManagerWithSmoothScroller;
import it.solnolia.webus.NoSpaceItemDecoration;
import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.adapter.TripAdapter;
import it.solnolia.webus.api.ApiUtils;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.interfacce.requester.RouteRequester;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.listener.RecyclerItemClickListener;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResultSuccess;
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteStop;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.model.fermate.BusStop;
import it.solnolia.webus.requests.RouteRequest;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements both requester interfaces so that RouteRequest and SettingsRequest can report
 * progress, results and errors back to this activity.
 */
public class TripActivity extends AppCompatActivity implements RouteRequester, SettingsRequester {

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManagerWithSmoothScroller layoutManager;
    private Drawable mapDrawable;
    private Drawable mapWrapper;
    private MenuItem refresh;
    private TripAdapter tripAdapter;
    private Calendar calendarDate;
    private DatabaseAccess acc;
    /**
     * Stays null until setBusSuccess is called, and the map icon ignores clicks while it is null.
     */
    private BusRouteResultSuccess busSuccess;
    private String trip_id;
    private boolean all;
    String lastStop;
    String routeId;
    String agencyId;
    /**
     * Reused across map clicks, so it is cleared before each refill.
     */
    private ArrayList<Integer> stopIds = new ArrayList<>();
    String shortName;
    /**
     * Stays 0 when the intent has no "stop_id" extra, and that 0 is then used for analytics, the
     * stop lookup, the request URL and the map intent.
     */
    private int stop_id;
    private int shape_id;
    private ListView listView;
    private ArrayList<Linea> linee;
    private ArrayList<Linea> secondLinee;
    private Snackbar networkSnackbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This one list object is shared by the adapter, the RouteRequest, doneRequest and the map
     * click handler.
     */
    private ArrayList<BusRouteStop> dataSet;
    private RecyclerView routesRecyclerView;
    private RecyclerItemClickListener recyclerItemClickListener;
    private RecyclerItemClickListener.OnItemClickListener recyclerOnItemClickListener;
    private CoordinatorLayout coordinatorLayout;
    private boolean fromRealtime = false;
    private TextView toolbarTitle;
    private TextView toolbarSubtitleLinea;
    private TextView toolbarSubtitleCapolinea;
    private ImageView toolbarMapIcon;
    private RelativeLayout mainLayout;
    private SharedPreferences sharedPrefs;
    private LinearLayout layoutErrore;
    private IconTextView iconaErrore;
    private TextView testoErrore;
    private TextView tipoErrore;
    /**
     * Developer-mode flag, read again from preferences on every requestTrip call.
     */
    private boolean mode;
    private boolean isNewUsering = false;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so that vector drawables in the layout can inflate on
        // pre-Lollipop devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_route);
        mapDrawable = ContextCompat.getDrawable(this, R.drawable.ic_map);
        // The drawable is wrapped so it can be tinted. It starts grey, and doneRequest turns it
        // white.
        mapWrapper = DrawableCompat.wrap(mapDrawable);
        DrawableCompat.setTint(mapWrapper, ContextCompat.getColor(this, R.color.grey_deselected));

        Bundle extras = getIntent().getExtras();

        fromRealtime = extras.getBoolean("fromRealtime", false);

        // Guarded so that a missing extra leaves stop_id at its default of 0 and does not replace
        // it.
        if (extras.containsKey("stop_id"))
            stop_id = extras.getInt("stop_id");
        trip_id = extras.getString("trip_id");
        all = extras.getBoolean("all");
        lastStop = extras.getString("last_stop");
        routeId = extras.getString("route_id");
        agencyId = extras.getString("agency_id");
        shortName = extras.getString("short_name");

        Answers.getInstance().logCustom(new CustomEvent("Percorso open")
                .putCustomAttribute("StopId", stop_id+"")
                .putCustomAttribute("RouteShortName", shortName)
                .putCustomAttribute("LastStop", lastStop));

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_route));
        toolbarTitle = (TextView) findViewById(R.id.trip_title_textView);
        toolbarSubtitleLinea = (TextView) findViewById(R.id.trip_subtitle_linea_textView);
        toolbarSubtitleCapolinea = (TextView) findViewById(R.id.trip_subtitle_capolinea_textView);
        toolbarMapIcon = (ImageView) findViewById(R.id.trip_map_imageView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeTrip);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.trip_coordinatorLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.activity_trip_main_RelativeLayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the toolbar shows its own title and subtitle
            // TextViews.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarTitle.setText(getString(R.string.activity_percorso));
        toolbarSubtitleLinea.setText(shortName);
        toolbarSubtitleCapolinea.setText(lastStop);
        toolbarMapIcon.setImageDrawable(mapWrapper);

        toolbarMapIcon.setOnClickListener(v -> {
            // Clicks do nothing until the route request has supplied busSuccess and a non-empty
            // trip_id.
            if (trip_id == null || trip_id.equals("") || busSuccess == null) return;
            final Intent intent = new Intent(TripActivity.this, MappaActivity.class);

            intent.putExtra("mapMode", MappaActivity.Companion.getMODE_TRIP());
            intent.putExtra("last_stop", lastStop);
            intent.putExtra("short_name", shortName);
            intent.putExtra("stop_id", stop_id);
            intent.putExtra("shape_id", busSuccess.getShape_id());
            intent.putExtra("trip_id", trip_id);

            // Without this clear, each further click would append the same ids again. The ids keep
            // the order of dataSet.
            stopIds.clear();
            for (BusRouteStop stop : dataSet) {
                stopIds.add(stop.getStop_id());
                Log.d("ROUTE", "Aggiunto id " + stop.getStop_id());
            }

            intent.putIntegerArrayListExtra("stop_ids", stopIds);

            startActivity(intent);
        });

        TextView txtRouteId = (TextView) findViewById(R.id.txt_routeId);
        TextView txtLastStop = (TextView) findViewById(R.id.txt_lastStop);
        sharedPrefs= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        /* inizio acc */
        acc = DatabaseAccess.getInstance(this);
        // Every database call in this method is wrapped in its own open/close pair.
        acc.open(); // Apriamo la connessione col database
        acc.getRouteByIdandAgencyId(routeId, agencyId);
        acc.close(); // Chiudiamo la connessione col database

        // The date arrives as a Gson JSON string and is rebuilt into a Calendar here.
        calendarDate = new Gson().fromJson(extras.getString("calendarDate"), Calendar.class);
        // Pull-to-refresh is disabled, so the layout only works as a progress spinner through
        // setRefreshing.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.route_recyclerview);

        dataSet = new ArrayList<>();

        acc.open();
        // The stop is looked up by stop_id turned into a string, so "0" is used when no stop was
        // passed.
        BusStop stopById = acc.getStopById(String.valueOf(stop_id));
        acc.close();

        tripAdapter = new TripAdapter(this, calendarDate, dataSet, fromRealtime, stopById);
        recyclerView.setAdapter(tripAdapter);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new NoSpaceItemDecoration(this, 0));
        recyclerView.setHasFixedSize(false);
        // Must run before the next line, because it creates recyclerItemClickListener, which would
        // otherwise still be null.
        itemTouchListener();
        recyclerView.addOnItemTouchListener(recyclerItemClickListener);
        layoutErrore = (LinearLayout) findViewById(R.id.percorso_error_message);
        iconaErrore = (IconTextView) findViewById(R.id.percorso_icona_errore);
        tipoErrore = (TextView) findViewById(R.id.percorso_tipo_errore);
        testoErrore = (TextView) findViewById(R.id.percorso_messaggio_errore);

        // Called last, because RouteRequest receives the adapter, dataSet, recyclerView and error
        // views, and all of them must be set by now.
        requestTrip();
    }

    /**
     * When the network is up, this starts the route request. When it is down, it shows an
     * indefinite snackbar whose retry action calls this method again, and each offline attempt
     * replaces networkSnackbar with a new one.
     */
    private void requestTrip() {
        if (QuickUtils.isNetworkAvailable(getApplicationContext())) {
            if(networkSnackbar != null)
                networkSnackbar.dismiss();

            // In developer mode the URL gets a null token, and otherwise it gets the stored token
            // or QuickUtils.DEFAULT_TOKEN.
            mode = sharedPrefs.getBoolean(SharedPreferenceUtils.Companion.getDevModeKey(), false);

            new RouteRequest(this ,this, tripAdapter, dataSet, recyclerView, layoutErrore, iconaErrore,
                    tipoErrore, testoErrore, acc, mode).execute(
                    ApiUtils.getPercorsiBusUrl(mode ? null : sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN),
                            trip_id, String.valueOf(stop_id), all, ApiUtils.getIntMode(mode)));// url dei percorsi bus
        } else {
            networkSnackbar = Snackbar.make(coordinatorLayout, R.string.networkNotAvailable, Snackbar.LENGTH_INDEFINITE);
            networkSnackbar.setAction(R.string.riprova, view -> {
                networkSnackbar.dismiss();
                requestTrip();
            });
            networkSnackbar.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow simply closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requesting() {
        // Starts the spinner, which doneRequest and showError stop.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void doneRequest() {
        // Stays 0 when no stop is current. If several stops are current, the last one in the loop
        // wins.
        int current_position = 0;
        for (BusRouteStop stop : dataSet) {
            if (stop.isCurrent())
                current_position = dataSet.indexOf(stop);
        }

        // The scroll position is twice the index: a current stop at index 3 scrolls to position 6.
        recyclerView.scrollToPosition(current_position * 2);
        swipeRefreshLayout.setRefreshing(false);
        // Changes the map icon from grey to white once the request has finished.
        DrawableCompat.setTint(mapWrapper, 0xFFFFFFFF);
    }

    @Override
    public void setBusSuccess(BusRouteResultSuccess busSuccess) {
        this.busSuccess = busSuccess;
    }

    @Override
    public void aggiungiMarker(ArrayList<Integer> stopids) {

    }

    @Override
    public void checkDatabase() {

    }

    public void invalidaListView() {

    }

    public void itemTouchListener() {
        recyclerOnItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        };
        recyclerItemClickListener = new RecyclerItemClickListener(this, recyclerView, recyclerOnItemClickListener);
    }

    @Override
    public void settingsErrorManagement(int error) {
        Log.e("HTTPERROR", "Errore: " + error);

        // Code 401 leads to a new-user request. Codes 400, 403, 404, 500 and 503 all show the same
        // error. Any other code is only logged.
        switch (error) {
            case 404:
                // Token non trovato
                showError();
                break;
            case 503:
                // Servizio offline
                showError();
                break;
            case 500:
                // Internal server error
                showError();
                break;
            case 403:
                // Accesso negato
                showError();
                break;
            case 401:
                // Token non autorizzato
                newUser();
                break;
            case 400:
                // Token non valido
                showError();
                break;
        }
    }

    private void showError() {
        // Wrapped in runOnUiThread so that callers off the main thread can still change the views.
        // It hides the list, shows the error layout with the maintenance message and stops the
        // spinner.
        runOnUiThread(() -> {
            layoutErrore.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            testoErrore.setTextColor(ContextCompat.getColor(TripActivity.this, R.color.error));
            testoErrore.setText(R.string.error_downForMaintenance);
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void newUser() {
        // Sends type, lang and place with the default token as request type 0. checkUser uses the
        // stored token with no body as type 1.
        String deviceLanguage = Locale.getDefault().getLanguage();
        String deviceToken = QuickUtils.DEFAULT_TOKEN;

        // Inizio richiesta nuovo utente
        final HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("type", "all");
        postData.put("lang", deviceLanguage);
        postData.put("place", "all");

        // Richiesta asynctask
        final SettingsRequest newUserSettingsRequest = new SettingsRequest(this, getApplicationContext(), postData, deviceToken, 0);
        newUserSettingsRequest.execute();
    }

    @Override
    public void checkUser() {
        String storedToken = sharedPrefs.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        final SettingsRequest checkUserSettingsRequest = new SettingsRequest(this, getApplicationContext(), null, storedToken, 1);
        checkUserSettingsRequest.execute();
    }

    @Override
    public void saveSettings(SettingsResultSuccess settings) {
        // Copies the notification flags and the new token into default preferences. The next
        // requestTrip will then read that token.
        editor = sharedPrefs.edit();

        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), settings.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), settings.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), settings.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), settings.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), settings.getNewToken());
        // apply writes the preferences asynchronously and does not block the UI thread.
        editor.apply();
    }

    @Override
    public void setSettingsRequestingPOST(boolean isRequestingPOST) {
        isNewUsering = isRequestingPOST;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
