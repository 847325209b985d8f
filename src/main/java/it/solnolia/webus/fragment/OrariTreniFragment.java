/*
 * Shows real-time train passages for the one station whose id arrives in the fragment arguments
 * and is read back in onCreate. onViewCreated loads that station from the local database to fill
 * the address line and the map card, then calls search, which starts a RealTimeTrainRequest that
 * reports back through setRequesting, which turns on the loading indicators, and setDoneRequest,
 * which shows the result. The doing flag is true between those two callbacks, so a new search can
 * cancel a request still in flight. Swipe-to-refresh, the retry action of the network snackbar and
 * the timer built by setAtLeastOneRequest all call search again. Favourite stations are stored as
 * a Gson JSON list under one shared-preferences key, and the settings callbacks store notification
 * flags and a new token in the same preferences.
 */
package it.solnolia.webus.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MapView;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.supercharge.shimmerlayout.ShimmerLayout;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.SharedPreferenceUtilsKt;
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

/**
 * The fragment is its own train requester, settings requester and map-ready callback, so every
 * request it creates hands its result straight back to this instance.
 */
public class OrariTreniFragment extends Fragment implements RealtimeTrainRequester, SettingsRequester, OnMapReadyCallback {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TrainPassageAdapter trainPassageAdapter;
    /**
     * Developer-mode flag, read from preferences in onViewCreated.
     */
    private boolean mode;
    private Snackbar snackbarNetwork;
    /**
     * True from setRequesting until setDoneRequest; search cancels the previous request only while
     * it is set.
     */
    private boolean doing = false;
    private SharedPreferences sharedPref;
    private TextView aggiornatoAlle, infoAddressTextView, testoErrore;
    private ImageView infoAddressImageView;
    private ProgressBar aggiornatoAlleProgressBar;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter always holds the same object.
     */
    private ArrayList<TrainPassage> passages;
    private ConstraintLayout coordinatorLayout;
    private View rootView;
    private boolean isFirst = true; //variabili per capire se è la prima chiamata
    private ShimmerLayout shimmerLayout;
    /**
     * The last request started, kept so that search can cancel it if it is still running.
     */
    private RealTimeTrainRequest trainRequest;
    /**
     * The token sent with the latest request, reread from preferences on every search.
     */
    private String token;
    //SwipeRefreshLayout e swipeLayoutOnRefreshListener
    private SwipeRefreshLayout.OnRefreshListener swipeLayoutOnRefreshListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DatabaseAccess acc;
    /**
     * Station id; set by the one-argument constructor and read again from the arguments in
     * onCreate, so it survives recreation.
     */
    private int stop_id;
    /**
     * Seconds between automatic refreshes, parsed from a string preference; zero or less means no
     * timer.
     */
    private int updateInterval;
    /**
     * False until the first setAtLeastOneRequest call; after that, calls restart the timer instead
     * of creating the first one.
     */
    private boolean atLeastOneRequest = false;
    private Timer timer;
    /**
     * Set through setSettingsRequestingPOST while a settings request is running.
     */
    private boolean isNewUsering = false;
    private SharedPreferences.Editor editor;
    private CardView infoCardView;

    //Google Map Varaibles
    private MapView infoMapView = null;
    private GoogleMap googleMap;

    /** Used when the system recreates the fragment: the stop id comes back from its arguments. */
    public OrariTreniFragment() {
    }

    /**
     * Stores the id both in the field and in the arguments bundle; onCreate reads it from the
     * bundle, so a copy rebuilt through the empty constructor ends up with the same id.
     */
    public OrariTreniFragment(int stop_id) {
        this.stop_id = stop_id;
        Bundle arguments = new Bundle();
        arguments.putInt("stop_id", stop_id);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_orari_treni, container, false);

        recyclerView = fragment.findViewById(R.id.treni_recyclerView);
        aggiornatoAlle = fragment.findViewById(R.id.treni_updated);
        testoErrore = fragment.findViewById(R.id.treni_messaggio_errore);
        shimmerLayout = fragment.findViewById(R.id.skeleton_train_activity_shimmerLayout);
        aggiornatoAlleProgressBar = fragment.findViewById(R.id.treni_aggiornato_alle_progressBar);
        infoAddressTextView = fragment.findViewById(R.id.treni_info_address_textView);
        infoAddressImageView = fragment.findViewById(R.id.treni_info_address_imageView);
        infoCardView = fragment.findViewById(R.id.treni_info_cardView);

        swipeRefreshLayout = fragment.findViewById(R.id.swipeTreni);
        infoMapView = fragment.findViewById(R.id.treni_info_mapView);
        // The MapView must receive onCreate before the map is requested; the lifecycle overrides
        // below forward onResume, onPause, onStop and onLowMemory in the same way.
        infoMapView.onCreate(savedInstanceState);
        // getExtendedMapAsync hands the map to onMapReady later, where the station marker is
        // drawn.
        if (infoMapView != null)
            infoMapView.getExtendedMapAsync(this);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoCardView.requestDisallowInterceptTouchEvent(false);

        // refreshListener must run first, because it creates the listener that is attached on the
        // next line.
        refreshListener();
        swipeRefreshLayout.setOnRefreshListener(swipeLayoutOnRefreshListener);

        acc = DatabaseAccess.getInstance(getActivity());

        // The station is read between open and close; its location string and coordinates decide
        // what the info card shows.
        acc.open();
        TrainStop tr_stop = acc.getStationById(String.valueOf(stop_id));
        acc.close();

        // A null or empty location hides both the address text and its icon.
        if (tr_stop.getLocation() == null || tr_stop.getLocation().equals("")) {
            infoAddressTextView.setVisibility(View.GONE);
            infoAddressImageView.setVisibility(View.GONE);
        } else {
            infoAddressTextView.setText(tr_stop.getLocation());
        }

        // Coordinates of exactly 0,0 count as unknown and hide the whole info card, map included.
        if (tr_stop.getLatitude() == 0 && tr_stop.getLongitude() == 0) {
            infoCardView.setVisibility(View.GONE);
        }

        // The list starts empty and is filled only when a successful result reaches
        // setDoneRequest.
        passages = new ArrayList<>();

        trainPassageAdapter = new TrainPassageAdapter(getActivity(), passages);

        recyclerView.setAdapter(trainPassageAdapter);

        mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        mode = sharedPref.getBoolean(SharedPreferenceUtils.Companion.getDevModeKey(), false);

        aggiornatoAlle.setVisibility(View.GONE);

        // search starts before updateInterval is read, so the interval is parsed only after the
        // first request has been launched.
        search();

        // The preference holds seconds as text; for example "30" gives 30, which
        // setAtLeastOneRequest turns into a 30000 ms period, while the default "0" leaves
        // automatic refresh off.
        updateInterval = Integer.parseInt(sharedPref.getString(SharedPreferenceUtils.Companion.getUpdateIntervalKey(), "0"));
    }

    @Override
    public void checkDatabase() {

    }

    //CERCA STAZIONE
    public void search() {
        // Without a network no request is made: the refresh spinner is stopped and an indefinite
        // snackbar offers a retry that dismisses itself and calls search again.
        if (QuickUtils.isNetworkAvailable(getActivity())) {

            if (snackbarNetwork != null)
                snackbarNetwork.dismiss();

            // An old request is cancelled only when one exists and doing is still true, so a
            // request that has already finished is left alone.
            if (trainRequest != null)
                if (getDoing())
                    trainRequest.cancel(true);

            // Because the token is reread here, a token stored by saveSettings is used from the
            // next search on; QuickUtils.DEFAULT_TOKEN is the fallback when none is stored.
            token = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);

            // A new request object is built for every search and kept in trainRequest for a later
            // cancel.
            trainRequest = new RealTimeTrainRequest(this, sharedPref, token, String.valueOf(stop_id));

            trainRequest.execute();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            snackbarNetwork = Snackbar.make(swipeRefreshLayout, R.string.networkNotAvailable, BaseTransientBottomBar.LENGTH_INDEFINITE);
            snackbarNetwork.setAction(R.string.riprova, view -> {
                snackbarNetwork.dismiss();
                search();
            });
            snackbarNetwork.show();
        }
    }

    public boolean getDoing() {
        return doing;
    }

    public void setDoing(Boolean b) {
        doing = b;
    }

    @Override
    public void setDoneRequest(RealTimeTrainResult trainResult) {
        // Success shows the list with its update time, an error result hides the list and shows
        // the message, and any other result is only logged; in all three cases the loading
        // indicators are cleared below.
        if (trainResult instanceof RealTimeTrainResultSuccess) {
            RealTimeTrainResultSuccess result = (RealTimeTrainResultSuccess) trainResult;
            testoErrore.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            aggiornatoAlle.setVisibility(View.VISIBLE);
            aggiornatoAlle.setText(getString(R.string.aggiornato_alle) + " " +  result.getUpdated(getActivity()));

            // Clearing and refilling the shared list and then notifying keeps the adapter and the
            // data in step.
            passages.clear();
            passages.addAll(result.getResults());
            trainPassageAdapter.notifyDataSetChanged();
        } else if (trainResult instanceof RealTimeTrainResultError) {
            RealTimeTrainResultError result = (RealTimeTrainResultError) trainResult;
            aggiornatoAlle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            testoErrore.setVisibility(View.VISIBLE);
            // The types "warning" and "error" pick the text colour; any other type keeps the
            // current colour.
            if (result.getType().equals("warning")) {
                testoErrore.setTextColor(getResources().getColor(R.color.warning));
            } else if (result.getType().equals("error")) {
                testoErrore.setTextColor(getResources().getColor(R.color.error));
            }
            String errorep = result.getErrorMessage(getActivity(), acc);
            // The message may carry an emoji placeholder. For example "text {wb-emoji-triste}"
            // becomes "text" followed by two spaces; the span covers only the last character, so
            // the image replaces the second space and one space remains between the text and the
            // emoji.
            if (errorep.contains("{wb-emoji-triste}")) {
                ImageSpan img = new ImageSpan(getActivity(), R.drawable.emoji_triste);
                String text = errorep.replace(" {wb-emoji-triste}", "  ");
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(img, spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                testoErrore.setText(spannable);
            } else if (errorep.contains("{wb-emoji-arrabbiata}")) {
                ImageSpan img = new ImageSpan(getActivity(), R.drawable.emoji_arrabbiata);
                String text = errorep.replace(" {wb-emoji-arrabbiata}", "  ");
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(img, spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                testoErrore.setText(spannable);
            } else {
                testoErrore.setText(errorep);
            }
        } else {
            Log.d("TRENI", "C'è da fare qualcosa qui!");
        }
        // Reached for every result kind, so the skeleton and the small progress bar are hidden
        // after any reply.
        shimmerLayout.stopShimmerAnimation();
        shimmerLayout.setVisibility(View.GONE);
        aggiornatoAlleProgressBar.setVisibility(View.GONE);

        //Visto che entro qui il primo è finito
        if (isFirst)
            isFirst = false;
        // Clearing doing tells the next search that there is nothing to cancel.
        setDoing(false);

    }

    @Override
    public void setRequesting() {
        // The spinner is switched on and then off again in both branches, so the visible indicator
        // is the shimmer skeleton on the first request and the small progress bar with the loading
        // text on later ones.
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

    public void refreshListener() {
        // Swipe gestures call search directly through this method reference.
        swipeLayoutOnRefreshListener = this::search;
    }

    /* Questo metodo legge la lista delle stazioni dalle Preferenze Condivise. Se non ci sono stazioni salvate ritorna un ArrayList vuoto. */
    public ArrayList<TrainStation> leggiStazioniPreferite() {
        ArrayList<TrainStation> response;
        SharedPreferences pref = sharedPref;
        // With no stored key the json is null, and Gson's fromJson returns null for null input,
        // which the check below turns into an empty list.
        String json = pref.getString("Stazioni Preferite", null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TrainStation objects and not generic maps.
        Type type = new TypeToken<ArrayList<TrainStation>>() {
        }.getType();
        response = gson.fromJson(json, type);
        if (response != null)
            return response;
        else {
            response = new ArrayList<>();
            return response;
        }
    }

    /*Questo metodo aggiunge una stazione alle Preferenze Condivise. Ritorna false se l'operazione di salvataggio genera un errore*/
    public boolean salvaStazionePreferita(TrainStation station) {
        SharedPreferences.Editor editor = sharedPref.edit();
        boolean result = false;
        Gson gson = new Gson();
        ArrayList<TrainStation> stazioniPreferite = leggiStazioniPreferite();

        // contains relies on TrainStation.equals; a station already present is not added, nothing
        // is written, and false is returned.
        if (!stazioniPreferite.contains(station)) {
            stazioniPreferite.add(station);
            String jsonList = gson.toJson(stazioniPreferite);
            editor.putString("Stazioni Preferite", jsonList);
            // commit writes synchronously and returns whether the write succeeded, which becomes
            // the method's result.
            result = editor.commit();
        }
        return (result);
    }

    /* Questo metodo elimina una stazione dalle Preferenze Condivise. Ritorna false se l'operazione di eliminazione genera un errore.*/
    public boolean eliminaStazionePreferita(TrainStation station) {
        SharedPreferences.Editor editor = sharedPref.edit();
        boolean result = false;
        Gson gson = new Gson();
        ArrayList<TrainStation> stazioniPreferite = leggiStazioniPreferite();

        boolean flag = false; // flag è true se la lista delle stazioniPreferite Esiste e contiene almeno un elemento
        //Controllo se la lista delle stazioni preferite è vuota
        if (stazioniPreferite != null) {
            if (stazioniPreferite.size() > 0) {
                flag = true;
            }
        }

        // Se la lista è presente && ha almeno un elemento && contiene la stazione che voglio eliminare
        if (flag && stazioniPreferite.contains(station)) {
            // Entries are matched by getId here, while the guard above uses contains.
            for (int i = 0; i < stazioniPreferite.size(); i++) // ricerca sequenziale
                if (stazioniPreferite.get(i).getId() == station.getId())
                    stazioniPreferite.remove(i);
            String jsonList = gson.toJson(stazioniPreferite);
            // The put in the same editor supplies the new list, so only the updated value is
            // stored after commit.
            editor.remove("Stazioni Preferite");
            editor.putString("Stazioni Preferite", jsonList);
            result = editor.commit();
        }
        return (result);
    }

    /**
     * Looks the station up by id and adds it to the favourites if it is absent or removes it if
     * present; on a successful commit a snackbar offers an undo that runs the opposite operation
     * on the same station.
     */
    public void togglePreferite(final int id, final View coordinatorLayout) {
        ArrayList<TrainStation> lista = leggiStazioniPreferite();

        // A local DatabaseAccessOld instance, separate from the acc field, supplies the
        // TrainStation form that the favourites list stores.
        DatabaseAccessOld acc = DatabaseAccessOld.getInstance(getActivity());
        acc.open();

        final TrainStation ts = acc.getStationById(String.valueOf(id));

        // Both branches test the same condition, so exactly one of them runs for a given list.
        if (!lista.contains(ts)) {

            final boolean res = salvaStazionePreferita(ts);
            if (res) {
                Snackbar.make(coordinatorLayout, "Stazione " + ts.getName() + " aggiunta ai preferiti!", Snackbar.LENGTH_LONG)
                        .setAction(R.string.undo_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                eliminaStazionePreferita(ts);
                                Snackbar.make(view, "Stazione eliminata.", Snackbar.LENGTH_SHORT).show();
                            }
                        }).show();
            }
        } else if (lista.contains(ts)) {
            boolean res = eliminaStazionePreferita(ts);
            if (res) {
                Snackbar.make(coordinatorLayout, "Stazione " + ts.getName() + " eliminata dai preferiti!", Snackbar.LENGTH_LONG)
                        .setAction(R.string.undo_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                salvaStazionePreferita(ts);
                                Snackbar.make(view, "Stazione ripristinata.", Snackbar.LENGTH_SHORT).show();
                            }
                        }).show();
            }
        }
    }

    /**
     * The first call schedules a repeating refresh when updateInterval is positive and records
     * that a request has happened; each later call with a positive interval replaces the timer, so
     * the next refresh comes a full interval after the call. With an interval of 30, search runs
     * after 30000 ms and then every 30000 ms.
     */
    public void setAtLeastOneRequest() {
        if (!atLeastOneRequest) {
            if (updateInterval > 0) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's background thread, so search is posted
                        // to the UI thread, where it can touch views.
                        getActivity().runOnUiThread(() -> search());
                    }
                }, updateInterval * 1000L, updateInterval * 1000L);
            }
            atLeastOneRequest = true;
        } else if (updateInterval > 0) {
            // Il timer esiste solo se l'intervallo era positivo
            if (timer != null) {
                timer.cancel();
                // purge drops the cancelled tasks from the old timer's queue before the new timer
                // takes over.
                timer.purge();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(() -> search());
                }
            }, updateInterval * 1000L, updateInterval * 1000L);
        }
    }

    //METODI PER NUOVO TOKEN
    @Override
    public void settingsErrorManagement(int resCode) {
        // Only a 401 leads to registering a new user; any other code is ignored here.
        if (resCode == 401) {
            newUser();
        }
    }

    @Override
    public void newUser() {
        // Asks for settings of every type and place in the device language, sending the default
        // token; the final argument 0 here, against the 1 that checkUser passes, selects the kind
        // of request.
        String place = "all", lang = Locale.getDefault().getLanguage();
        String deviceCompatibility = QuickUtils.DEFAULT_TOKEN;
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("type", "all");
        queryParams.put("lang", lang);
        queryParams.put("place", place);
        SettingsRequest settingsRequest = new SettingsRequest(this, getActivity(), queryParams, deviceCompatibility, 0);
        settingsRequest.execute();
    }

    @Override
    public void checkUser() {
        String alreadyToken = sharedPref.getString(SharedPreferenceUtilsKt.getCurrentTokenKey(), QuickUtils.DEFAULT_TOKEN);
        SettingsRequest settingsRequest = new SettingsRequest(this, getActivity(),null, alreadyToken, 1);//1 è un check
        settingsRequest.execute();
    }

    @Override
    public void saveSettings(SettingsResultSuccess settings) {
        // apply writes in the background; the new token stored here is used by the next search.
        editor = sharedPref.edit();
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBus(), settings.getNotify_bus());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyTrain(), settings.getNotify_train());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyBo(), settings.getNotify_bo());
        editor.putBoolean(SharedPreferenceUtils.Companion.getNotifyFe(), settings.getNotify_fe());
        editor.putString(SharedPreferenceUtilsKt.getCurrentTokenKey(), settings.getNewToken());
        editor.apply();
    }

    @Override
    public void setSettingsRequestingPOST(boolean b) {
        isNewUsering = b;
    }
    //FINE METODI TOKEN

    //GOOGLE MAP---------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The station is read again here because the map arrives through its own callback; when
        // the lookup returns null, fixed fallback coordinates are used instead.
        DatabaseAccess acc = DatabaseAccess.getInstance(getActivity());
        acc.open();
        TrainStop trainStop = acc.getStationById(String.valueOf(stop_id));
        LatLng coords;
        if (trainStop != null) {
            coords = new LatLng(trainStop.getLatitude(), trainStop.getLongitude());
        } else {
            coords = new LatLng(44.493810, 11.338750);
        }

        // The camera is centred on the station at zoom 15.3 before the single marker is added.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coords, 15.3f));
        googleMap.addMarker(new MarkerOptions()
                .position(coords)
                .icon(BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getTrainMarkerIcon(getActivity(), R.color.rossoWeBus))));
        UiSettings uiSettings = googleMap.getUiSettings();
        // With gestures and the toolbar turned off, the map acts as a static preview inside the
        // card.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold stop_id, so the fragment needs the one-argument constructor or an
        // equivalent arguments bundle.
        stop_id = getArguments().getInt("stop_id");

        // On a first creation infoMapView is still null here, because the view is only looked up
        // in onCreateView.
        if (infoMapView != null)
            infoMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (infoMapView != null)
            infoMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (infoMapView != null)
            infoMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (infoMapView != null)
            infoMapView.onStop();
    }

    @Override
    public void onDestroy() {
        // The automatic refresh stops with the fragment: its task posts to the activity.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (infoMapView != null)
            infoMapView.onLowMemory();
    }
}
