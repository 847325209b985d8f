/*
 * Shows live train departures for one station, chosen by the "stop_id" intent extra, with a small
 * static map and a card that opens a larger map. onCreate loads the station from the database,
 * fills the header and starts search(), which runs a RealTimeTrainRequest; that request reports
 * back through setRequesting() and then setDoneRequest(), and the doing flag lets a newer search
 * cancel one still in flight. The toolbar star adds or removes the station in a favourites list
 * stored as JSON in the default shared preferences. Settings callbacks handle the token: a 401
 * starts a new-user request, and saveSettings stores the returned token, which the next search()
 * reads.
 */
package it.solnolia.webus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MapView;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.supercharge.shimmerlayout.ShimmerLayout;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.adapter.TrainPassageAdapter;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.interfacce.requester.RealtimeTrainRequester;
import it.solnolia.webus.interfacce.requester.SettingsRequester;
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess;
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResult;
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResultError;
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResultSuccess;
import it.solnolia.webus.model.RealTime.Treni.TrainPassage;
import it.solnolia.webus.model.TrainStation;
import it.solnolia.webus.model.fermate.TrainStop;
import it.solnolia.webus.requests.RealTimeTrainRequest;
import it.solnolia.webus.requests.SettingsRequest;
import it.solnolia.webus.util.QuickUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

/**
 * Implements the train-request, settings-request and map-ready callbacks, so the activity itself
 * receives the results of every request it starts.
 */
public class TrainActivity extends AppCompatActivity implements RealtimeTrainRequester, SettingsRequester, OnMapReadyCallback {

    private RealTimeTrainRequest trainRequest;
    private RecyclerView.LayoutManager mLayoutManager;

    private TextView testoErrore, nomeStazione;
    private TextView aggiornatoAlle;
    private ProgressBar aggiornatoAlleProgressBar;

    private RecyclerView recyclerView;
    private TrainPassageAdapter trainPassageAdapter;
    /**
     * Backing list owned by trainPassageAdapter; setDoneRequest clears and refills this same
     * instance before notifying, so the adapter always sees the current data without being
     * rebuilt.
     */
    private ArrayList<TrainPassage> passages;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener swipeLayoutOnRefreshListener;
    private SharedPreferences sharedPref;
    private boolean mode;
    private int stop_id;
    private ShimmerLayout shimmerLayout;
    /**
     * doing is true from setRequesting until setDoneRequest; isFirst stays true until the first
     * result arrives and picks the shimmer skeleton over the small progress bar.
     */
    private boolean doing = false, isFirst = true;
    /**
     * Tells setAtLeastOneRequest whether the periodic timer is being started for the first time or
     * restarted.
     */
    private boolean atLeastOneRequest = false;

    private MenuItem fav;
    private SharedPreferences.Editor editor;

    private CoordinatorLayout coordinatorLayout;
    private IconDrawable starFull, starEmpty;
    private DatabaseAccess acc;
    private MapView infoMapView;
    private GoogleMap googleMap;

    private ConstraintLayout clickableCardOverlayConstraintLayout;
    private CardView infoCardView;
    private TextView infoTitleTextView, infoAddressTextView;
    private ImageView infoAddressImageView;

    private Timer timer;
    /**
     * Seconds between automatic refreshes, read from preferences; 0, the default, turns automatic
     * refresh off.
     */
    private int updateInterval;
    private Snackbar snackbarNetwork;

    private View rootView;
    /**
     * Set by setSettingsRequestingPOST while a settings request runs.
     */
    private boolean isNewUsering = false;
    /**
     * Token most recently read by search() and passed to the train request.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vector drawables from resources need this compat switch before Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }


        // The inflated root is kept in rootView because togglePreferite anchors its snackbars to
        // it.
        rootView = getLayoutInflater().inflate(R.layout.activity_treni, null);
        setContentView(rootView);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_treni));

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.treni_coordinatorLayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // When the extra is missing, 503 is used as the station id.
        stop_id = getIntent().getIntExtra("stop_id", 503);
        recyclerView = (RecyclerView) findViewById(R.id.treni_recyclerView);
        aggiornatoAlle = (TextView) findViewById(R.id.treni_updated);
        testoErrore = (TextView) findViewById(R.id.treni_messaggio_errore);
        nomeStazione = (TextView) findViewById(R.id.treni_subtitle_textView);
        shimmerLayout = (ShimmerLayout) findViewById(R.id.skeleton_train_activity_shimmerLayout);
        aggiornatoAlleProgressBar = findViewById(2131361832);

        infoAddressTextView = findViewById(R.id.treni_info_address_textView);
        infoAddressImageView = findViewById(R.id.treni_info_address_imageView);
        infoCardView = findViewById(R.id.treni_info_cardView);
        infoCardView.requestDisallowInterceptTouchEvent(false);
        clickableCardOverlayConstraintLayout = findViewById(R.id.treni_clickableCardOverlay_constraint_layout);

        // The whole info card is covered by this overlay, so a tap anywhere on it opens the
        // expanded map for this station in train mode, with infoMapView as the shared element
        // named "mappaExpanded" in the transition.
        clickableCardOverlayConstraintLayout.setOnClickListener(view -> {
            Intent intent = new Intent(TrainActivity.this, ExpandedMappaActivity.class);
            intent.putExtra("stop_id", stop_id);
            intent.putExtra("type", ExpandedMappaActivity.Companion.getMODE_TRAIN());

            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(TrainActivity.this, infoMapView, "mappaExpanded").toBundle());

        });


        infoMapView = findViewById(R.id.treni_info_mapView);
        // MapView must receive onCreate with the saved state before the async map is requested;
        // the lifecycle overrides below forward the remaining callbacks.
        infoMapView.onCreate(savedInstanceState);
        if (infoMapView != null) {
            infoMapView.getExtendedMapAsync(this);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeTreni);
        refreshListener();
        swipeRefreshLayout.setOnRefreshListener(swipeLayoutOnRefreshListener);

        // Opens the database only for the single station lookup and closes it right away; the
        // returned stop fills the header, the analytics event and the history.
        acc = DatabaseAccess.getInstance(this);
        acc.open();
        TrainStop stazione = acc.getStationById(String.valueOf(stop_id));
        acc.close();

        // Logs a custom analytics event whose attribute reads, for example, "#503 - name" for
        // station 503.
        Answers.getInstance().logCustom((new CustomEvent("Realtime Treni open")
                .putCustomAttribute("Stazione", "#" + stazione.getId() + " - " + stazione.getName())));
        UtilsKt.salvaStazioneNellaHistory(TrainActivity.this, stazione);

        nomeStazione.setText("#" + stazione.getId() + " " + stazione.getName());


        // A missing or empty address hides both the address text and its icon rather than leaving
        // an empty row.
        if (stazione.getLocation() == null || stazione.getLocation().equals("")) {
            infoAddressTextView.setVisibility(View.GONE);
            infoAddressImageView.setVisibility(View.GONE);

        } else {
            infoAddressTextView.setText(stazione.getLocation());
        }

        // Coordinates of exactly 0,0 are treated as "no position", so the whole map card is
        // hidden.
        if (stazione.getLatitude() == 0 && stazione.getLongitude() == 0) {
            infoCardView.setVisibility(View.GONE);
        }


        // The adapter is attached to an empty list first; rows appear only after the first
        // successful result.
        passages = new ArrayList<>();
        trainPassageAdapter = new TrainPassageAdapter(this, passages);
        recyclerView.setAdapter(trainPassageAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        mode = sharedPref.getBoolean(SharedPreferenceUtils.Companion.getDevModeKey(), false);
        aggiornatoAlle.setVisibility(View.GONE);

        // The first search starts before updateInterval is read; the interval only matters to
        // setAtLeastOneRequest, which builds the timer.
        search();
        updateInterval = Integer.parseInt(sharedPref.getString(SharedPreferenceUtils.Companion.getUpdateIntervalKey(), "0"));

    }

    /**
     * Starts a fresh request when the network is up, and otherwise shows a persistent snackbar
     * whose retry action calls this method again. A request still running (doing is true) is
     * cancelled first, so only the newest response updates the screen.
     */
    public void search() {


        if (QuickUtils.isNetworkAvailable(this)) {

            if (snackbarNetwork != null) snackbarNetwork.dismiss();
            if ((trainRequest != null) && (getDoing()))
                trainRequest.cancel(true);

            // The token is read again on each call, so a token saved by saveSettings is used from
            // the next search on.
            token = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);

            trainRequest = new RealTimeTrainRequest(this, sharedPref, token, String.valueOf(stop_id));
            trainRequest.execute();
        } else {

            // Stops the pull-to-refresh spinner, because no request will arrive to stop it.
            swipeRefreshLayout.setRefreshing(false);

            snackbarNetwork = Snackbar.make(coordinatorLayout, R.string.networkNotAvailable, Snackbar.LENGTH_INDEFINITE);
            snackbarNetwork.setAction(R.string.riprova, view -> {
                snackbarNetwork.dismiss();
                TrainActivity.this.search();
            });

            snackbarNetwork.show();
        }


    }

    public boolean getDoing() {
        return doing;
    }

    public void setDoing(Boolean bool) {
        doing = bool;
    }

    /**
     * Sorts the result into three cases: a success fills the list and the "updated at" time; an
     * error result shows its message, colored by its type; anything else shows either the
     * no-network text or the maintenance text. Every case then hides the loading indicators,
     * clears isFirst and resets doing, so the next search neither cancels a finished request nor
     * shows the skeleton again.
     */
    @Override
    public void setDoneRequest(RealTimeTrainResult result) {

        if (result instanceof RealTimeTrainResultSuccess) {
            RealTimeTrainResultSuccess jsonResult = (RealTimeTrainResultSuccess) result;
            testoErrore.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            aggiornatoAlle.setVisibility(View.VISIBLE);
            aggiornatoAlle.setText(getString(R.string.aggiornato_alle) + " " + jsonResult.getUpdated(this));
            passages.clear();
            passages.addAll(jsonResult.getResults());
            trainPassageAdapter.notifyDataSetChanged();

        } else if (result instanceof RealTimeTrainResultError) {
            RealTimeTrainResultError jsonResult = (RealTimeTrainResultError) result;
            recyclerView.setVisibility(View.GONE);
            testoErrore.setVisibility(View.VISIBLE);
            aggiornatoAlle.setVisibility(View.GONE);

            // Types other than "warning" and "error" keep whatever color the text view already
            // has.
            if (jsonResult.getType().equals("warning"))
                testoErrore.setTextColor(getResources().getColor(R.color.warning));
            else if (jsonResult.getType().equals("error"))
                testoErrore.setTextColor(getResources().getColor(R.color.error));

            // Placeholders in the message become images. For "Nessun treno {wb-emoji-triste}" the
            // space and placeholder are replaced by two spaces, giving "Nessun treno  ", and the
            // ImageSpan covers the last character, so the emoji is drawn at the end of the
            // message.
            String error = jsonResult.getErrorMessage(this, acc);
            if (error.contains("{wb-emoji-triste}")) {
                ImageSpan imageSpan = new ImageSpan(this, R.drawable.emoji_triste);
                String replace = error.replace(" {wb-emoji-triste}", "  ");
                SpannableString spannableString = new SpannableString(replace);
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                testoErrore.setText(spannableString);
            } else if (error.contains("{wb-emoji-arrabbiata}")) {
                ImageSpan imageSpan = new ImageSpan(this, R.drawable.emoji_arrabbiata);
                String replace = error.replace(" {wb-emoji-arrabbiata}", "  ");
                SpannableString spannableString = new SpannableString(replace);
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                testoErrore.setText(spannableString);
            } else {
                testoErrore.setText(error);
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            testoErrore.setVisibility(View.VISIBLE);
            aggiornatoAlle.setVisibility(View.GONE);

            // With no recognised result, the current network state chooses which explanation is
            // shown.
            if (!QuickUtils.isNetworkAvailable(this))
                testoErrore.setText(getString(R.string.networkNotAvailable));
            else
                testoErrore.setText(getString(R.string.error_downForMaintenance));
            testoErrore.setTextColor(getResources().getColor(R.color.error));
        }

        shimmerLayout.stopShimmerAnimation();
        shimmerLayout.setVisibility(View.GONE);
        aggiornatoAlleProgressBar.setVisibility(View.GONE);


        if (isFirst) isFirst = false;

        setDoing(false);
    }

    /**
     * Called when a request begins. The first load shows the animated shimmer skeleton; later
     * loads keep the old list visible and show the small progress bar with the "loading" text.
     * Both branches switch the swipe spinner off again, so only these indicators show progress.
     * doing is set last so search() knows a request can be cancelled.
     */
    @Override
    public void setRequesting() {
        swipeRefreshLayout.setRefreshing(true);
        if (isFirst) {
            shimmerLayout.setVisibility(View.VISIBLE);
            aggiornatoAlleProgressBar.setVisibility(View.GONE);
            aggiornatoAlle.setVisibility(View.GONE);
            shimmerLayout.startShimmerAnimation();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            aggiornatoAlleProgressBar.setVisibility(View.VISIBLE);
            aggiornatoAlle.setVisibility(View.VISIBLE);
            aggiornatoAlle.setText(getString(R.string.loading));
            swipeRefreshLayout.setRefreshing(false);
        }

        setDoing(true);

    }

    @Override
    public void checkDatabase() {

    }

    /**
     * Binds pull-to-refresh to search(); onCreate must call this before passing
     * swipeLayoutOnRefreshListener to the layout, or the layout would get null.
     */
    public void refreshListener() {
        swipeLayoutOnRefreshListener = this::search;
    }


    /**
     * The star shows whether the current station is already a favourite, compared by id against
     * the stored list; both icons are built here so togglePreferite can switch between them later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_treni_activity, menu);
        boolean isInFav = false;

        for (TrainStation s : leggiStazioniPreferite()) {
            if (stop_id == s.getId()) isInFav = true;
        }

        fav = menu.findItem(R.id.action_favourites_treni);

        starFull = new IconDrawable(this, FontAwesomeIcons.fa_star).colorRes(R.color.white).actionBarSize();
        starEmpty = new IconDrawable(this, FontAwesomeIcons.fa_star_o).colorRes(R.color.white).actionBarSize();

        if (isInFav) fav.setIcon(starFull);
        else fav.setIcon(starEmpty);

        // Returns the superclass result after inflating, so the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation: when this activity is the only one in its task, MainActivity is started
        // first so finishing does not leave the app.
        if (id == android.R.id.home) {

            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);

            }

            finish();
            return true;

        } else if (id == R.id.action_favourites_treni) {

            togglePreferite(stop_id, rootView);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the favourites as a JSON array under "Stazioni Preferite"; Gson returns null for a
     * missing key, so callers always receive a list, empty when nothing has been saved.
     */
    public ArrayList<TrainStation> leggiStazioniPreferite() {

        Gson gson = new Gson();

        String json = sharedPref.getString("Stazioni Preferite", null);
        Type type = new TypeToken<ArrayList<TrainStation>>() {
        }.getType();


        ArrayList<TrainStation> stazioni = gson.fromJson(json, type);
        if (stazioni != null)
            return stazioni;
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Adds the station and writes the whole list back with commit, which returns whether the write
     * succeeded. Membership is decided by contains, so by TrainStation's equals; a station already
     * present leaves preferences untouched and returns false.
     */
    public boolean salvaStazionePreferita(TrainStation s) {

        editor = sharedPref.edit();
        Gson gson = new Gson();
        boolean result;

        ArrayList<TrainStation> a = leggiStazioniPreferite();

        if (!a.contains(s)) {
            a.add(s);
            String json = gson.toJson(a);
            editor.putString("Stazioni Preferite", json);
            result = editor.commit();

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Deletes entries whose id matches the given station and rewrites the stored JSON. Returns
     * false without writing when the list is empty or does not contain the station, which
     * togglePreferite uses to decide whether to offer undo.
     */
    public boolean eliminaStazionePreferita(TrainStation s) {

        editor = sharedPref.edit();
        Gson gson = new Gson();
        boolean result;

        ArrayList<TrainStation> a = leggiStazioniPreferite();

        if (a != null && a.size() > 0 && a.contains(s)) {

            for (int i = 0; i < a.size(); i++) {
                if (a.get(i).getId() == s.getId())
                    a.remove(i);
            }

            String json = gson.toJson(a);
            editor.remove("Stazioni Preferite");
            editor.putString("Stazioni Preferite", json);
            result = editor.commit();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Looks the station up in the older database, then adds it when it is absent and removes it
     * otherwise. The star icon changes in both cases, but the confirmation snackbar with its undo
     * action appears only when the preference write returned true. Undo calls the opposite method
     * and flips the icon back.
     */
    public void togglePreferite(int stop_id, View v) {

        ArrayList<TrainStation> a = leggiStazioniPreferite();
        // This local acc hides the DatabaseAccess field; it is opened and closed only around the
        // lookup.
        DatabaseAccessOld acc = DatabaseAccessOld.getInstance(getApplicationContext());
        acc.open();

        final TrainStation s = acc.getStationById(String.valueOf(stop_id));
        acc.close();

        if (!a.contains(s)) {

            Boolean res = salvaStazionePreferita(s);

            fav.setIcon(starFull);


            if (res)
                Snackbar.make(v, "Stazione " + s.getName() + " aggiunta ai preferiti!", Snackbar.LENGTH_LONG).setAction(R.string.undo_string, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrainActivity.this.eliminaStazionePreferita(s);
                        fav.setIcon(starEmpty);
                        Snackbar.make(v, "Stazione eliminata.", Snackbar.LENGTH_SHORT).show();

                    }
                }).show();
        } else if (a.contains(s)) {

            Boolean res = eliminaStazionePreferita(s);

            fav.setIcon(starEmpty);


            if (res)
                Snackbar.make(v, "Stazione " + s.getName() + " eliminata dai preferiti!", Snackbar.LENGTH_LONG).setAction(R.string.undo_string, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrainActivity.this.salvaStazionePreferita(s);
                        fav.setIcon(starFull);
                        Snackbar.make(v, "Stazione ripristinata.", Snackbar.LENGTH_SHORT).show();

                    }
                }).show();
        }
    }


    /**
     * Starts, or restarts, periodic refresh. The first call creates the timer; each later call
     * cancels and purges the old one first, so exactly one timer runs at a time. With
     * updateInterval 30, search() first runs after 30000 ms and then every 30000 ms.
     */
    public void setAtLeastOneRequest() {

        if (!atLeastOneRequest) {

            if (updateInterval > 0) {

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on a background thread, so search() is posted to the UI
                        // thread because it touches views.
                        TrainActivity.this.runOnUiThread(() -> TrainActivity.this.search());
                    }
                }, updateInterval * 1000L, updateInterval * 1000L);
            }

            atLeastOneRequest = true;
        } else {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            // Automatic refresh is only active with a positive interval
            if (updateInterval > 0) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TrainActivity.this.runOnUiThread(() -> TrainActivity.this.search());
                    }
                }, updateInterval * 1000L, updateInterval * 1000L);
            }
        }
    }

    /**
     * Every code is logged. A 401 starts a new-user request for a fresh token; 400, 403, 404, 500
     * and 503 show the maintenance message; any other code is only logged.
     */
    @Override
    public void settingsErrorManagement(int errorCode) {

        Log.e("HTTPERROR", "Errore: " + errorCode);

        switch (errorCode) {
            case 400:
                showError();
                break;

            case 401:
                newUser();
                break;

            case 403:
                showError();
                break;

            case 404:
                showError();

                break;

            case 500:
                showError();
                break;

            case 503:
                showError();
                break;
        }
    }

    /**
     * Posts its work with runOnUiThread, so it can be called from any thread. It replaces the list
     * with the maintenance error and also stops the shimmer skeleton.
     */
    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.GONE);
                testoErrore.setVisibility(View.VISIBLE);
                aggiornatoAlle.setVisibility(View.GONE);

                testoErrore.setTextColor(getResources().getColor(R.color.error));
                testoErrore.setText(getString(R.string.error_downForMaintenance));
                shimmerLayout.stopShimmerAnimation();
                shimmerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for new settings with the default token, all notification types and places, and the
     * device language; the request is built with mode 0, while checkUser uses 1.
     */
    @Override
    public void newUser() {
        String lang = Locale.getDefault().getLanguage();

        String token = QuickUtils.DEFAULT_TOKEN;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "all");
        map.put("lang", lang);
        map.put("place", "all");

        Context context = getApplicationContext();
        SettingsRequest settingsRequest = new SettingsRequest(this, context, map, token, 0);
        settingsRequest.execute();
    }

    /**
     * Re-checks the settings of the current user with the stored token and no parameters.
     */
    @Override
    public void checkUser() {
        String token = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        Context context = getApplicationContext();
        SettingsRequest settingsRequest = new SettingsRequest(this, context, null, token, 1);
        settingsRequest.execute();
    }

    /**
     * Stores the four notification flags and the new token; apply writes in the background, and
     * the next search() reads the token from the same key.
     */
    @Override
    public void saveSettings(SettingsResultSuccess result) {


        editor = sharedPref.edit();
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), result.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), result.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), result.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), result.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), result.getNewToken());
        editor.apply();
    }

    @Override
    public void setSettingsRequestingPOST(boolean isNewUsering) {
        this.isNewUsering = isNewUsering;
    }


    /**
     * MapView needs the activity lifecycle forwarded to it; this method and the overrides below do
     * that.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (infoMapView != null)
            infoMapView.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (infoMapView != null)
            infoMapView.onResume();
    }

    /**
     * Cancelling the timer stops the periodic task from calling search() after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (infoMapView != null)
            infoMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (infoMapView != null)
            infoMapView.onPause();
    }

    /**
     * Centers the small map on the station at zoom 15.3 with a train marker, and falls back to
     * fixed coordinates when the lookup returns null. Gestures and the map toolbar are disabled so
     * the map stays static and taps fall through to the overlay that opens the expanded map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        DatabaseAccess acc = DatabaseAccess.getInstance(this);
        acc.open();

        TrainStop stopWb;
        LatLng lng;

        stopWb = acc.getStationById(String.valueOf(stop_id));
        acc.close();


        if (stopWb != null) {
            lng = new LatLng(stopWb.getLatitude(), stopWb.getLongitude());
        } else {
            lng = new LatLng(44.49381, 11.33875);
        }

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 15.3f));

        googleMap.addMarker(new MarkerOptions().position(lng).icon(BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getTrainMarkerIcon(TrainActivity.this, R.color.rossoWeBus))));
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
    }

    /**
     * Same rule as Up: as task root, back opens MainActivity before finishing, instead of closing
     * the app.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
