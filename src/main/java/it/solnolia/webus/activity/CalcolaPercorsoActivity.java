/*
 * Lets the user pick a departure and an arrival through the Places autocomplete overlay and lists
 * the routes found between them. Focusing either text field opens the overlay with its own request
 * code, and onActivityResult stores the chosen Place and shows its name in that field. The button
 * formats both addresses for a URL and starts a PercorsoGoogleRequest with this activity as
 * requester; setPercorsoGoogleResponse then refills the routes list the adapter shares. Nothing is
 * requested until both places have been chosen.
 */
package it.solnolia.webus.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import it.solnolia.webus.R;
import it.solnolia.webus.adapter.DirectionRouteAdapter;
import it.solnolia.webus.interfacce.requester.PercorsoGoogleRequester;
import it.solnolia.webus.model.PercorsoGoogle.DirectionRoute;
import it.solnolia.webus.model.PercorsoGoogle.GoogleDirectionResult;
import it.solnolia.webus.requests.PercorsoGoogleRequest;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class CalcolaPercorsoActivity extends AppCompatActivity implements PercorsoGoogleRequester {

    DirectionRouteAdapter adapter;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    ArrayList<DirectionRoute> routes;
    RecyclerView routeRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    TextView resultPlace;
    Button calcola;
    LinearLayout dummyFocus;

    private EditText provaPlaceArrival;
    private EditText provaPlaceDeparture;
    /**
     * Anonymous listeners use this reference to pass the activity to the overlay builder and to
     * the request, since inside them "this" is the listener.
     */
    CalcolaPercorsoActivity activity;

    /**
     * Null until the overlay returns a place; a cancelled overlay keeps the previous choice.
     */
    Place departure;
    Place arrival;

    /**
     * Distinct codes let onActivityResult tell which field the returned place belongs to.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE_DEPARTURE = 1;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE_ARRIVAL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        setContentView(R.layout.activity_calcola_percorso);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_calcolo_percorso);
        setSupportActionBar(toolbar);

        activity = this;

        routes = new ArrayList<>();

        routeRecyclerView = (RecyclerView) findViewById(R.id.place_route_recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        routeRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new DirectionRouteAdapter(this, routes);
        routeRecyclerView.setAdapter(adapter);

        dummyFocus = (LinearLayout) findViewById(R.id.dummyFocus);

        calcola = (Button) findViewById(R.id.calcolaPlace);
        provaPlaceDeparture = (EditText) findViewById(R.id.prova_place_departure);
        provaPlaceArrival = (EditText) findViewById(R.id.prova_place_arrival);

        // Gaining focus is what opens the overlay; nothing is typed into the field directly.
        provaPlaceDeparture.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        LatLng nordEST = new LatLng(45.326583595, 13.0563312053);
                        LatLng sudOVEST = new LatLng(43.5460705446, 8.8979791433);
                        // LatLngBounds takes the south-west corner first and the north-east corner
                        // second; the box only biases suggestions, while the filter limits them to
                        // Italy.
                        LatLngBounds bounds = new LatLngBounds(sudOVEST, nordEST);

                        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                                .setCountry("IT")
                                .build();

                        Intent intent =
                                new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                        .setBoundsBias(bounds)
                                        .setFilter(autocompleteFilter)
                                        .build(activity);
                        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE_DEPARTURE);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) { }
                }
            }
        });

        // Same overlay as for departure, restricted by country only, with no bounds bias.
        provaPlaceArrival.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        LatLng nordEST = new LatLng(45.326583595, 13.0563312053);
                        LatLng sudOVEST = new LatLng(43.5460705446, 8.8979791433);
                        LatLngBounds bounds = new LatLngBounds(sudOVEST, nordEST);

                        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                                .setCountry("IT")
                                .build();

                        Intent intent =
                                new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                        .setFilter(autocompleteFilter)
                                        .build(activity);
                        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE_ARRIVAL);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) { }
                }
            }
        });

        calcola.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A tap before both places are chosen does nothing.
            if (departure != null && arrival != null)
            {
                // Addresses are passed through QuickUtils.formatStringForUrlRequest before being
                // used as origin and destination.
                String origin = QuickUtils.formatStringForUrlRequest(departure.getAddress().toString());
                String destination = QuickUtils.formatStringForUrlRequest(arrival.getAddress().toString());
                new PercorsoGoogleRequest(activity, origin, destination).execute();
            }
        }

    });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Both fields lose focus once the overlay closes, so focusing a field again fires
        // onFocusChange with hasFocus true and reopens the overlay.
        provaPlaceDeparture.clearFocus();
        provaPlaceArrival.clearFocus();
        dummyFocus.findFocus();

        // A RESULT_OK stores the place and shows its name; RESULT_ERROR only logs the status
        // message, and any other result code leaves the field unchanged.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_DEPARTURE) {
            if (resultCode == RESULT_OK) {
                departure = PlaceAutocomplete.getPlace(this, data);
                provaPlaceDeparture.setText(departure.getName());
                Log.i("AUTOCOMPLETE", "Place: " + departure.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("AUTOCOMPLETE", String.valueOf(status.getStatusMessage()));
            }
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_ARRIVAL) {
            if (resultCode == RESULT_OK) {
                arrival = PlaceAutocomplete.getPlace(this, data);
                provaPlaceArrival.setText(arrival.getName());
                Log.i("AUTOCOMPLETE", "Place: " + arrival.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("AUTOCOMPLETE", String.valueOf(status.getStatusMessage()));
            }
        }
    }

    @Override
    public void setPercorsoGoogleResponse(GoogleDirectionResult r) {
        // A failed request gives null and leaves the list as it is.
        if (r == null) return;
        // New routes replace the ones in the list the adapter holds.
        routes.clear();
        routes.addAll(r.getRoutes());
        adapter.notifyDataSetChanged();
    }
}
