/*
 * Shows the user's favourite bus stops and train stations in a sectioned list that can be
 * reordered by dragging, and keeps both lists in the default SharedPreferences as Gson JSON under
 * "Fermate Preferite" and "Stazioni Preferite". onCreate must run before onCreateView, because the
 * read helpers use the preferences handle it fetches. onCreateView reads both lists and builds a
 * real section and a placeholder section for each. It then chooses which sections to show and
 * attaches an ItemTouchHelper to the adapter. The overridden OrderInterface methods store removals
 * and new orders and hide sections that become empty, and onStartDrag starts a drag through the
 * same touch helper.
 */
package it.solnolia.webus.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.ArrayList;

public class PrefsOrderFragment extends Fragment implements OrderInterface, OnStartDragListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SectionedRecyclerViewOrderAdapter sectionAdapter;
    private BusSection busFavouriteSection;
    private StationSection stationFavouriteSection;
    private NoItemsSection noBus;
    private NoItemsSection noTrain;

    /**
     * Filled from preferences in onCreateView; the two favourite sections are built on these list
     * references.
     */
    private ArrayList<BusStopOld> favouriteStops;
    private ArrayList<TrainStation> favouriteStation;

    ItemTouchHelper.Callback callback;
    private ItemTouchHelper touchHelper;

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;
    /**
     * Each placeholder list holds one dummy stop, so the NoItemsSection it feeds has exactly one
     * row to draw.
     */
    private ArrayList<BusStopOld> fakesBus;
    private ArrayList<BusStopOld> fakesStation;
    private BusStopOld fake;

    public PrefsOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before onCreateView, since leggiFermatePreferite and leggiStazioniPreferite
        // read from it.
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =  inflater.inflate(R.layout.activity_order, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.orderRecyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The adapter is given this fragment, which implements both OrderInterface and
        // OnStartDragListener.
        sectionAdapter = new SectionedRecyclerViewOrderAdapter(this);

        // Preferiti
        favouriteStops = new ArrayList<>();
        favouriteStation = new ArrayList<>();
        // These replace the empty lists just created; the read helpers return an empty list, never
        // null, when nothing is stored.
        favouriteStops = leggiFermatePreferite();
        favouriteStation = leggiStazioniPreferite();

        // One dummy object is shared by both placeholder lists.
        fake = new BusStopOld(0,"","",0,0,0);
        fakesStation = new ArrayList<>();
        fakesBus = new ArrayList<>();

        fakesStation.add(fake);
        fakesBus.add(fake);

        //Preferiti
        busFavouriteSection = new BusSection(getString(R.string.favourite_stops),favouriteStops,this);
        // The trailing 0 and 1 here and in the NoItemsSection lines match the codes hideSection
        // treats as bus and train.
        stationFavouriteSection = new StationSection(getString(R.string.favourite_stations),favouriteStation,1);

        noBus = new NoItemsSection(getString(R.string.favourite_stops),fakesBus,0);
        noTrain = new NoItemsSection(getString(R.string.favourite_stations),fakesStation,1);

        // The bus section goes in first, then the station section. If there are no bus favourites,
        // the block below removes the station section and adds it again after "NO_FAV_BUS".
        sectionAdapter.addSection("FAV_BUS",busFavouriteSection);
        sectionAdapter.addSection("FAV_TRAIN",stationFavouriteSection);

        sectionAdapter.notifyDataSetChanged();

            // Example: no bus favourites and two stations gives the order FAV_BUS (headerless, no
            // rows), NO_FAV_BUS, FAV_TRAIN, because the station section is moved behind the bus
            // placeholder.
            if (busFavouriteSection.getContentItemsTotal() == 0) {

                busFavouriteSection.setHasHeader(false);

                sectionAdapter.removeSection("FAV_TRAIN");
                sectionAdapter.removeSection("NO_FAV_TRAIN");
                sectionAdapter.addSection("NO_FAV_BUS",noBus);

                if(stationFavouriteSection.getAllItems().size() == 0){
                    sectionAdapter.addSection("NO_FAV_TRAIN",noTrain);
                }else{
                    sectionAdapter.addSection("FAV_TRAIN",stationFavouriteSection);
                }

            }else{
                busFavouriteSection.setHasHeader(true);
            }

            // If stations are empty, their header is hidden and the station placeholder is
            // appended after whatever sections are already present.
            if (stationFavouriteSection.getContentItemsTotal() == 0) {
                stationFavouriteSection.setHasHeader(false);
                sectionAdapter.addSection("NO_FAV_TRAIN", noTrain);
            }else {
                stationFavouriteSection.setHasHeader(true);
            }

        // The adapter is attached only once the section layout is final.
        recyclerView.setAdapter(sectionAdapter);

        // The touch helper must be attached here, because onStartDrag uses touchHelper to begin
        // drags.
        callback = new SimpleItemTouchHelperCallbackOld(sectionAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        return rootView;
    }

    /***Funzioni per la gestione delle PREFERENZE **/

    public ArrayList<BusStopOld> leggiFermatePreferite(){

        Gson gson = new Gson();

        // With the key absent, getString returns null and Gson's fromJson on a null string returns
        // null, which falls through to an empty list. The TypeToken subclass keeps the generic
        // element type, so items come back as BusStopOld objects.
        ArrayList<BusStopOld> stops = gson.fromJson(sharedPrefs.getString("Fermate Preferite",null), new TypeToken<ArrayList<BusStopOld>>(){}.getType());

        if(stops != null){
            return stops;
        }else{
            return new ArrayList<BusStopOld>();
        }

    }

    public ArrayList<TrainStation> leggiStazioniPreferite(){

        Gson gson = new Gson();

        // Same read as for bus stops, using the station key and TrainStation as the element type.
        ArrayList<TrainStation> stations = gson.fromJson(sharedPrefs.getString("Stazioni Preferite",null), new TypeToken<ArrayList<TrainStation>>(){}.getType());

        if(stations != null){
            return stations;
        }else{
            return new ArrayList<TrainStation>();
        }

    }

    /**
     * Reads the stored list, appends the stop only if contains (the model's equals) does not find
     * it, and writes the whole list back. Returns commit's result, or false when the stop was
     * already stored.
     */
    public boolean salvaFermataPreferita(BusStopOld fermataDaSalvare){

        this.editor = this.sharedPrefs.edit();
        boolean success = false;

        Gson gson = new Gson();

        ArrayList<BusStopOld> stops = leggiFermatePreferite();

        if(!stops.contains(fermataDaSalvare)){

            stops.add(fermataDaSalvare);

            String stopsJsonString = gson.toJson(stops);

            this.editor.putString("Fermate Preferite", stopsJsonString);

            success = this.editor.commit();
        }

        return success;

    }

    /**
     * Removes every stored entry whose id equals the given stop's id and rewrites the list.
     * Nothing is written and false is returned unless the stored list is non-empty and contains
     * the stop by equals.
     */
    @Override
    public boolean eliminaFermataPreferita(BusStopOld fermataDaEliminare){

        this.editor = this.sharedPrefs.edit();
        boolean success = false;

        Gson gson = new Gson();

        ArrayList<BusStopOld> stops = leggiFermatePreferite();

        boolean stopsExists = (stops != null) ? true : false;
        boolean hasRecord = (stops.size() > 0) ? true : false;
        boolean stopExists = stops.contains(fermataDaEliminare);

        if(stopsExists && hasRecord && stopExists){

            for(int i = 0 ; i < stops.size(); i++){
                if(stops.get(i).getId() == fermataDaEliminare.getId()){
                    stops.remove(i);
                }
            }

            String stopsJsonString = gson.toJson(stops);

            // On commit, removals in an editor are applied before puts, so the new JSON string
            // ends up stored.
            this.editor.remove("Fermate Preferite");

            this.editor.putString("Fermate Preferite", stopsJsonString);

            success = this.editor.commit();
        }

        return success;

    }

    /**
     * Station version of salvaFermataPreferita: append if not already contained, rewrite the JSON,
     * return commit's result.
     */
    public boolean salvaStazionePreferita(TrainStation stazioneDaSalvare){

        this.editor = this.sharedPrefs.edit();
        boolean success = false;

        Gson gson = new Gson();

        ArrayList<TrainStation> stations = leggiStazioniPreferite();

        if(!stations.contains(stazioneDaSalvare)){

            stations.add(stazioneDaSalvare);

            String stationsJsonString = gson.toJson(stations);

            this.editor.putString("Stazioni Preferite", stationsJsonString);

            success = this.editor.commit();
        }

        return success;

    }

    /**
     * Station version of eliminaFermataPreferita: matching entries are removed by id, but only if
     * the list contains the station by equals.
     */
    @Override
    public boolean eliminaStazionePreferita(TrainStation stazioneDaEliminare){

        this.editor = this.sharedPrefs.edit();
        boolean success = false;

        Gson gson = new Gson();

        ArrayList<TrainStation> stations = leggiStazioniPreferite();

        boolean stationsExists = (stations != null) ? true : false;
        boolean hasRecord = (stations.size() > 0) ? true : false;
        boolean stopExists = stations.contains(stazioneDaEliminare);

        if(stationsExists && hasRecord && stopExists){

            for(int i = 0 ; i < stations.size(); i++){
                if(stations.get(i).getId() == stazioneDaEliminare.getId()){
                    stations.remove(i);
                }
            }

            String stopsJsonString = gson.toJson(stations);

            this.editor.remove("Stazioni Preferite");

            this.editor.putString("Stazioni Preferite", stopsJsonString);

            success = this.editor.commit();
        }

        return success;

    }

    /**
     * Makes the stored bus list follow the order of stops. It clears the key and then re-adds each
     * stop in turn, so duplicates by equals keep only their first position.
     */
    @Override
    public boolean sostituisciFermatePreferite(ArrayList<BusStopOld> stops){

        if(stops.get(0).getName().equals("MURRI")){
            debug();
        }

        this.editor = this.sharedPrefs.edit();
        this.editor.remove("Fermate Preferite");
        // apply updates the in-memory preferences at once, so the first salvaFermataPreferita call
        // below reads an empty list and starts the new order from scratch.
        this.editor.apply();

        for(BusStopOld fermata : stops){

            salvaFermataPreferita(fermata);

        }

        // Logs the rebuilt JSON, or "ND" if nothing was saved.
        Log.i("ItemTouchAdapter",this.sharedPrefs.getString("Fermate Preferite","ND"));

        // By now this.editor is the editor created by the last salvaFermataPreferita call, or the
        // clearing editor if stops had no entries.
        this.editor.commit();

        return true;

    }

    public void debug(){

    }

    /**
     * Same clear-and-re-add rebuild as sostituisciFermatePreferite, applied to the station list.
     */
    @Override
    public boolean sostituisciStazioniPreferite(ArrayList<TrainStation> stations){

        this.editor = this.sharedPrefs.edit();
        this.editor.remove("Stazioni Preferite");
        this.editor.apply();

        for(TrainStation fermata : stations){

            salvaStazionePreferita(fermata);

        }

        Log.i("ItemTouchAdapter",this.sharedPrefs.getString("Stazioni Preferite","ND"));

        this.editor.apply();

        return true;

    }

    /**FINE Funzioni per la gestione delle PREFERENZE **/

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper exists only after onCreateView has run.
        touchHelper.startDrag(viewHolder);
    }

    public void manageFragments(boolean hasBus, boolean hasTrain) {

    }

    /**
     * For each favourite section that has no items, hides its header after 2000 ms, using a
     * Handler tied to the calling thread's Looper.
     */
    public void checkSections(){

        if(stationFavouriteSection.getAllItems().size() == 0){

            android.os.Handler handler = new android.os.Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stationFavouriteSection.setHasHeader(false);
                }
            }, 2000);
        }

        if(busFavouriteSection.getAllItems().size() == 0){

            android.os.Handler handler = new android.os.Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    busFavouriteSection.setHasHeader(false);
                }
            }, 2000);
        }
    }

    /**
     * Code 0 means the bus favourites became empty, and code 1 means the station favourites did.
     * Setting the adapter again makes the list redraw with the new sections.
     */
    @Override
    public void hideSection(int typeSection) {

        //BUS
        if(typeSection == 0){

            busFavouriteSection.setHasHeader(false);

            // The station sections are taken out and added back so they follow the NO_FAV_BUS
            // placeholder, the same order onCreateView builds.
            sectionAdapter.removeSection("FAV_TRAIN");
            sectionAdapter.removeSection("NO_FAV_TRAIN");
            sectionAdapter.addSection("NO_FAV_BUS",noBus);

            if(stationFavouriteSection.getAllItems().size() == 0){
                sectionAdapter.addSection("NO_FAV_TRAIN",noTrain);
            }else{
                sectionAdapter.addSection("FAV_TRAIN",stationFavouriteSection);
            }

            recyclerView.setAdapter(sectionAdapter);

        }

        //TRAIN
        if(typeSection == 1){

            stationFavouriteSection.setHasHeader(false);
            // The station placeholder is appended after the existing sections.
            sectionAdapter.addSection("NO_FAV_TRAIN",noTrain);

            recyclerView.setAdapter(sectionAdapter);

        }

    }

}
