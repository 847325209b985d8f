/*
 * Shows the saved favourite bus stops and train stations in one sectioned, drag-sortable list. It
 * stores them in the default SharedPreferences as Gson JSON arrays under "Fermate Preferite" and
 * "Stazioni Preferite". onCreate reads both lists, wraps each in a section and swaps in a
 * placeholder section when a list is empty. Deletes, reorders and empty-section handling come back
 * through the OrderInterface methods. Each write reads the stored array again, edits that copy and
 * writes the whole JSON back, so the stored arrays, not the section lists, hold the persisted
 * order.
 */
package it.solnolia.webus.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.solnolia.webus.R;
import it.solnolia.webus.adapter.OnStartDragListener;
import it.solnolia.webus.adapter.SimpleItemTouchHelperCallbackOld;
import it.solnolia.webus.adapter.sections.BusSection;
import it.solnolia.webus.adapter.sections.NoItemsSection;
import it.solnolia.webus.adapter.sections.SectionedRecyclerViewOrderAdapter;
import it.solnolia.webus.adapter.sections.StationSection;
import it.solnolia.webus.interfacce.OrderInterface;
import it.solnolia.webus.model.BusStopOld;
import it.solnolia.webus.model.TrainStation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OrderActivity extends AppCompatActivity implements OrderInterface, OnStartDragListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Drag and swipe callback bound to sectionAdapter. It is built in onCreate and drives
     * touchHelper.
     */
    ItemTouchHelper.Callback callback;
    private SharedPreferences sharedPrefs;
    /**
     * Shared editor field that each write method reassigns with a fresh edit() before use, so no
     * changes carry over between calls.
     */
    private SharedPreferences.Editor editor;
    private ArrayList<BusStopOld> favouriteStops;
    private ArrayList<TrainStation> favouriteStation;
    private ItemTouchHelper touchHelper;

    private SectionedRecyclerViewOrderAdapter sectionAdapter;

    private StationSection stationFavouriteSection;
    private BusSection busFavouriteSection;

    /**
     * Placeholder lists holding the single dummy stop fake. They are given to the NoItemsSection
     * instances as their only content item.
     */
    private ArrayList<BusStopOld> fakesBus;
    private ArrayList<BusStopOld> fakesStation;
    private BusStopOld fake;

    /**
     * Sections shown instead of an empty favourites section. The trailing 0 and 1 passed to them
     * match the type codes used by hideSection, where 0 is bus and 1 is train.
     */
    private NoItemsSection noBus;
    private NoItemsSection noTrain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 21, vector drawables must be enabled explicitly before the layout inflates
        // them.
        if (Build.VERSION.SDK_INT < 21) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        setContentView(R.layout.activity_order);

        // Logs an analytics event each time this screen is created.
        Answers.getInstance().logCustom(new CustomEvent("Preferiti open"));

        // Must be set before the reads below, because both read methods go through sharedPrefs.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        recyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        sectionAdapter = new SectionedRecyclerViewOrderAdapter(this);

        favouriteStops = new ArrayList<>();
        favouriteStation = new ArrayList<>();

        // Neither read method returns null, so the sections below always get a list, possibly
        // empty.
        favouriteStops = leggiFermatePreferite();
        favouriteStation = leggiStazioniPreferite();

        fake = new BusStopOld(0, "", "", 0.0, 0.0, 0);
        fakesStation = new ArrayList<>();
        fakesBus = new ArrayList<>();

        fakesStation.add(fake);
        fakesBus.add(fake);

        // Only the bus section receives this activity, and keeps it, for drag callbacks and list
        // changes.
        busFavouriteSection = new BusSection(getString(R.string.favourite_stops), favouriteStops, this);
        stationFavouriteSection = new StationSection(getString(R.string.favourite_stations), favouriteStation, 1);
        noBus = new NoItemsSection(getString(R.string.favourite_stops), fakesBus, 0);
        noTrain = new NoItemsSection(getString(R.string.favourite_stations), fakesStation, 1);

        // These keys are what the later removeSection and addSection calls and hideSection refer
        // to.
        sectionAdapter.addSection("FAV_BUS", busFavouriteSection);
        sectionAdapter.addSection("FAV_TRAIN", stationFavouriteSection);

        sectionAdapter.notifyDataSetChanged();

        // With no bus favourites, the train entries are removed and added back after NO_FAV_BUS,
        // so the bus placeholder is added before the train section or its placeholder.
        if (busFavouriteSection.getContentItemsTotal() == 0) {
            busFavouriteSection.setHasHeader(false);
            sectionAdapter.removeSection("FAV_TRAIN");
            sectionAdapter.removeSection("NO_FAV_TRAIN");
            sectionAdapter.addSection("NO_FAV_BUS", noBus);
            if (stationFavouriteSection.getAllItems().size() == 0) {
                sectionAdapter.addSection("NO_FAV_TRAIN", noTrain);
            } else {
                sectionAdapter.addSection("FAV_TRAIN", stationFavouriteSection);
            }
        } else {
            busFavouriteSection.setHasHeader(true);
        }
        // Checked separately from the bus case, so an empty station list also gets its placeholder
        // when bus favourites exist.
        if (stationFavouriteSection.getContentItemsTotal() == 0) {

            stationFavouriteSection.setHasHeader(false);
            sectionAdapter.addSection("NO_FAV_TRAIN", noTrain);

        } else {
            stationFavouriteSection.setHasHeader(true);
        }


        // The adapter is attached only after the section set is final for the initial state.
        recyclerView.setAdapter(sectionAdapter);

        callback = new SimpleItemTouchHelperCallbackOld(sectionAdapter);
        touchHelper = new ItemTouchHelper(callback);
        // Attaching the helper enables drags that onStartDrag starts on a given row.
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * A missing key yields a null string, and Gson turns null input into null. Either way the
     * caller gets an empty list, never null. For example, on first launch the method returns [].
     */
    public ArrayList<BusStopOld> leggiFermatePreferite() {
        Gson gson = new Gson();
        String jsonText = sharedPrefs.getString("Fermate Preferite", null);
        Type type = new TypeToken<ArrayList<BusStopOld>>() {}.getType();
        ArrayList<BusStopOld> busStopOlds = gson.fromJson(jsonText, type);
        return busStopOlds != null ? busStopOlds : new ArrayList<>();
    }

    public ArrayList<TrainStation> leggiStazioniPreferite() {
        Gson gson = new Gson();
        String jsonText = sharedPrefs.getString("Stazioni Preferite", null);
        Type type = new TypeToken<ArrayList<TrainStation>>() {}.getType();
        ArrayList<TrainStation> trainStations = gson.fromJson(jsonText, type);
        return trainStations != null ? trainStations : new ArrayList<>();
    }

    public void debug() {
    }

    public void manageFragments(boolean showbus, boolean showtrain) {
    }

    /**
     * Appends fermata only if it is not already stored, compared by equals. It returns the
     * synchronous commit result, so a duplicate or a failed write both give false.
     */
    public boolean salvaFermataPreferita(BusStopOld fermata) {

        boolean success = false;

        editor = sharedPrefs.edit();
        Gson gson = new Gson();

        ArrayList<BusStopOld> allStops = leggiFermatePreferite();
        if (!allStops.contains(fermata)) {

            allStops.add(fermata);


            String jsonAllStops = gson.toJson(allStops);

            editor.putString("Fermate Preferite", jsonAllStops);
            success = editor.commit();
        }
        return success;
    }

    @Override
    public boolean eliminaFermataPreferita(BusStopOld fermata) {

        boolean success = false;

        editor = sharedPrefs.edit();
        Gson gson = new Gson();

        ArrayList<BusStopOld> allStops = leggiFermatePreferite();
        boolean obj1 = allStops != null;
        boolean obj2 = obj1 && allStops.size() > 0;
        boolean obj3 = obj2 && allStops.contains(fermata);
        if (obj1 && obj2 && obj3) {
            for (int i = 0; i < allStops.size(); i++) {
                if (allStops.get(i).getId() == fermata.getId()) {
                    allStops.remove(i);
                }
            }

            String jsonAllStops = gson.toJson(allStops);

            // Both calls land in the same edit, and the putString value is what the commit stores.
            editor.remove("Fermate Preferite");
            editor.putString("Fermate Preferite", jsonAllStops);
            success = editor.commit();
        }
        return success;
    }

    /**
     * Station counterpart of salvaFermataPreferita: appends only if not present by equals and
     * returns the commit result.
     */
    public boolean salvaStazionePreferita(TrainStation fermata) {

        boolean success = false;

        editor = sharedPrefs.edit();
        Gson gson = new Gson();

        ArrayList<TrainStation> allStops = leggiStazioniPreferite();
        if (!allStops.contains(fermata)) {

            allStops.add(fermata);

            String jsonAllStops = gson.toJson(allStops);


            editor.putString("Stazioni Preferite", jsonAllStops);
            success = editor.commit();
        }
        return success;
    }

    @Override
    public boolean eliminaStazionePreferita(TrainStation fermata) {
        boolean success = false;

        editor = sharedPrefs.edit();
        Gson gson = new Gson();

        ArrayList<TrainStation> allStops = leggiStazioniPreferite();
        boolean obj1 = allStops != null;
        boolean obj2 = obj1 && allStops.size() > 0;
        boolean obj3 = obj2 && allStops.contains(fermata);
        if (obj1 && obj2 && obj3) {

            for (int i = 0; i < allStops.size(); i++) {
                if (allStops.get(i).getId() == fermata.getId()) {
                    allStops.remove(i);
                }
            }

            String jsonAllStops = gson.toJson(allStops);

            editor.remove("Stazioni Preferite");
            editor.putString("Stazioni Preferite", jsonAllStops);
            success = editor.commit();

        }
        return success;
    }

    @Override
    public boolean sostituisciFermatePreferite(ArrayList<BusStopOld> nuove) {
        if(nuove.get(0).getName().equals("MURRI")) {
            debug();
        }

        editor = sharedPrefs.edit();

        editor.remove("Fermate Preferite");
        // apply updates the in-memory preferences at once. The first salvaFermataPreferita call
        // therefore reads no key and starts from an empty list.
        editor.apply();

        // Each call re-reads the growing stored list, so order is kept and repeats are dropped.
        // For example, nuove [B, A, B] is stored as [B], then [B, A], and the second B fails the
        // contains check.
        for (BusStopOld n : nuove) {
            salvaFermataPreferita(n);
        }

        // Logs the resulting JSON, or "ND" if nothing was saved.
        Log.i("ItemTouchAdapter", sharedPrefs.getString("Fermate Preferite", "ND"));
        editor.commit();

        return true;

    }

    @Override
    public boolean sostituisciStazioniPreferite(ArrayList<TrainStation> nuove) {

        editor = sharedPrefs.edit();
        editor.remove("Stazioni Preferite");
        editor.apply();

        for (TrainStation n : nuove) {
            salvaStazionePreferita(n);
        }

        Log.i("ItemTouchAdapter", sharedPrefs.getString("Stazioni Preferite", "ND"));
        editor.apply();
        return true;
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the row to the ItemTouchHelper attached in onCreate so a drag begins on it.
        touchHelper.startDrag(viewHolder);
    }


    /**
     * Emptiness is checked now, but each header is hidden two seconds later on a Handler bound to
     * the calling thread's looper.
     */
    public void checkSections() {
        if (stationFavouriteSection.getAllItems().size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stationFavouriteSection.setHasHeader(false);
                }
            }, 2000);
        }
        if (busFavouriteSection.getAllItems().size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    busFavouriteSection.setHasHeader(false);
                }
            }, 2000);
        }
    }

    @Override
    public void hideSection(int type) {
        if (type == 0) {
            busFavouriteSection.setHasHeader(false);
            sectionAdapter.removeSection("FAV_TRAIN");
            sectionAdapter.removeSection("NO_FAV_TRAIN");
            sectionAdapter.addSection("NO_FAV_BUS", noBus);
            if (stationFavouriteSection.getAllItems().size() == 0) {
                sectionAdapter.addSection("NO_FAV_TRAIN", noTrain);
            } else {
                sectionAdapter.addSection("FAV_TRAIN", stationFavouriteSection);
            }
            recyclerView.setAdapter(sectionAdapter);
        } else if (type == 1) {
            stationFavouriteSection.setHasHeader(false);
            sectionAdapter.addSection("NO_FAV_TRAIN", noTrain);
            recyclerView.setAdapter(sectionAdapter);
        }
    }

}
