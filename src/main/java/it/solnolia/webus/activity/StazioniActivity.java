/*
 * Shows one station's name, address and map position. onCreate reads the "stop_id" extra and loads
 * the matching TrainStation from DatabaseAccessOld. It fills the text views, logs an Answers
 * event, and then requests the map asynchronously. onMapReady relies on trainStation having been
 * loaded earlier in onCreate, and it centres the camera and places a single marker there. The
 * resume, pause and low-memory callbacks are forwarded to the map fragment, and the Up button
 * closes the screen.
 */
package it.solnolia.webus.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MapFragment;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.model.TrainStation;
import it.solnolia.webus.util.QuickUtils;

public class StazioniActivity extends AppCompatActivity implements OnMapReadyCallback {

    private int stopId;

    private SharedPreferences sharedPref;
    private TextView nomeStazione, indirizzo, testoIndirizzo;
    private IconTextView icona;

    private GoogleMap googleMap;
    private MapFragment mapFragment;

    private DatabaseAccessOld acc;

    /**
     * Loaded once in onCreate and read again later by onMapReady.
     */
    private TrainStation trainStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        setContentView(R.layout.activity_stazioni);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_stazioni);
        setSupportActionBar(toolbar);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        nomeStazione = (TextView) findViewById(R.id.stazione_nomeStazione);
        icona = (IconTextView) findViewById(R.id.stazione_icona_marker);
        indirizzo = (TextView) findViewById(R.id.stazione_indirizzo);
        testoIndirizzo = (TextView) findViewById(R.id.stazione_nomeVia);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Falls back to 503 when the launching intent has no "stop_id" extra.
        stopId = getIntent().getIntExtra("stop_id", 503);

        acc = DatabaseAccessOld.getInstance(this);
        // The database is opened only for this single lookup and closed right after it. The id is
        // passed as a string.
        acc.open();
        trainStation = acc.getStationById(String.valueOf(stopId));
        acc.close();

        // For example, a station named "Centrale" with id 12 is shown as "Centrale - #12".
        nomeStazione.setText(trainStation.getName() + " - #" + trainStation.getId());
        // IconTextView renders this Iconify token as the Font Awesome map-marker glyph.
        icona.setText("{fa-map-marker}");

        indirizzo.setText(getString(R.string.indirizzo));
        testoIndirizzo.setText(trainStation.getLocation() + " - " + trainStation.getCity());

        Answers.getInstance().logCustom(new CustomEvent("Info Stazione open").putCustomAttribute("Stazione", "#" + trainStation.getId() + " - " + trainStation.getName()));

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.stazioni_map);
        // The map is prepared asynchronously and onMapReady is called later. trainStation must
        // already be set by that point, which the order of onCreate guarantees.
        mapFragment.getExtendedMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's Up arrow reports the home id, and finishing returns to the previous
            // screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public int getStopId() {
        return stopId;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng ll = new LatLng(trainStation.getLatitude(), trainStation.getLongitude());
        // Centres the camera on the station's coordinates at zoom level 15.3.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 15.3f));
        // The marker icon is a bitmap built by QuickUtils from the rossoWeBus colour resource.
        googleMap.addMarker(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromBitmap(QuickUtils.getMarkerIcon(this, R.color.rossoWeBus))));
    }

    @Override
    public void onResume() {
        // Skipped when findFragmentById found no fragment, so the call is never made on null.
        if (mapFragment != null) {
            mapFragment.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapFragment != null) {
            mapFragment.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        if (mapFragment != null) {
            mapFragment.onLowMemory();
        }
        super.onLowMemory();
    }
}
