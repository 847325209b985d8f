/*
 * Shows a map centred on a train station or bus stop, looked up in the database by the id and type
 * passed in the intent extras, with a tinted marker on it. When location permission is granted, it
 * subscribes to fused location updates. The first fix enables a button, and that button fetches a
 * walking route in the background and draws it as a red line. The activity forwards its lifecycle
 * calls to the MapView and, in onDestroy, removes location updates through the stored callback.
 */
package it.solnolia.webus.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.MapView
import com.androidmapsextensions.MarkerOptions
import com.androidmapsextensions.OnMapReadyCallback
import com.androidmapsextensions.PolylineOptions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.R
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.debug.GMapV2Direction
import it.solnolia.webus.model.fermate.GenericStop
import net.ralphpina.permissionsmanager.PermissionsManager
import org.jetbrains.anko.doAsync

class ExpandedMappaActivity : AppCompatActivity() {

    /**
     * The "type" extra is compared only with MODE_TRAIN; any other value, including null, is
     * treated as a bus stop.
     */
    companion object {
        val MODE_TRAIN = 0
        val MODE_BUS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expanded_map)

        val intent = intent
        // Bundle.getInt gives 0 for a missing key, so an absent "type" counts as MODE_TRAIN; both
        // values are null only when the intent or its extras are null.
        val stopId = intent?.extras?.getInt("stop_id")
        val type = intent?.extras?.getInt("type")

        // MapView needs the activity's lifecycle calls forwarded to it, starting here with
        // onCreate and the saved state.
        findViewById<MapView>(R.id.info_mapView).onCreate(savedInstanceState)
        if(findViewById<MapView>(R.id.info_mapView)!=null)
            findViewById<MapView>(R.id.info_mapView).getExtendedMapAsync(object: OnMapReadyCallback{
                override fun onMapReady(googleMap: GoogleMap) {
                    var markerOptions: MarkerOptions? = null
                    // If getInstance returns null the block is skipped and markerOptions stays
                    // null, so the walk button does nothing; use closes the access once the block
                    // ends.
                    DatabaseAccess.getInstance(this@ExpandedMappaActivity)?.use {

                        var gs:GenericStop?
                        if (type == MODE_TRAIN) {
                            // Ids are passed as strings, so a null stopId becomes the text "null".
                            gs = it.getStationById("$stopId")
                        } else
                            gs = it.getStopById("$stopId")
                        val loc: LatLng
                        if (gs != null)
                            loc = LatLng(gs.latitude, gs.longitude)
                        else{
                            // A fixed fallback position is used when no station or stop matches
                            // the id.
                            loc = LatLng(44.49381, 11.33875)
                        }
                        // The camera jumps straight to the stop at zoom 15.3, with no animation.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 15.3f))
                        val stopMarkerOptions = MarkerOptions().position(loc)
                        markerOptions = stopMarkerOptions
                        val bitmap: Bitmap
                        // The icon follows the same train/bus test as the lookup and is given
                        // R.color.rossoWeBus as its colour.
                        if (type == MODE_TRAIN) {
                            bitmap = DatabaseAccess.getTrainMarkerIcon(this@ExpandedMappaActivity, R.color.rossoWeBus)
                        } else
                            bitmap = DatabaseAccess.getBusMarkerIcon(this@ExpandedMappaActivity, R.color.rossoWeBus)
                        googleMap.addMarker(stopMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
                    }

                    // Se l'utente ha dato i permessi allora calcola la propria posizione attuale per indicare
                    // il percorso a piedi fino alla fermata
                    // TODO: modularizzare questa cosa
                    val permissionsManager = PermissionsManager.get()
                    // Without permission, the location updates, the button listener and the
                    // my-location layer are all skipped.
                    if (permissionsManager.isLocationGranted()) {
                        //FIXME: potrebbe essere opportuno usare una funzione starWithPermission nel futuro.
                        try {
                            // High accuracy; a fastestInterval of 500 ms limits how often updates
                            // can arrive.
                            val locationRequest = LocationRequest().apply {
                                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                                fastestInterval = 500 //ms
                            }

                            // The client is kept in a field. onDestroy uses it only when
                            // locationCallback is non-null, and that callback is set only after
                            // this line runs.
                            fusedLocationProviderClient = FusedLocationProviderClient(this@ExpandedMappaActivity)
                            fusedLocationProviderClient.requestLocationUpdates(
                                    locationRequest,
                                    object : LocationCallback() {
                                        override fun onLocationResult(locationResult: LocationResult?) {
                                            super.onLocationResult(locationResult)

                                            // Each result replaces the stored position; a null
                                            // lastLocation clears it.
                                            location = locationResult?.lastLocation
                                            // Quando la posizione e' disponibile viene abilitato
                                            // il bottone per far vedere il percorso in modalita' walking
                                            if (location != null) {
                                                // The button is enabled on the first non-null fix
                                                // and is never disabled here afterwards.
                                                findViewById<Button>(R.id.vai_button).isEnabled = true

                                            }
                                        }
                                    }.also { locationCallback = it },
                                    null
                            )

                            // A click needs both a position fix and a stop marker; if either is
                            // missing it does nothing.
                            findViewById<Button>(R.id.vai_button).setOnClickListener{
                                if(location!=null && markerOptions!= null) {

                                    // Getting directions runs on a background thread, while the
                                    // polyline is added back on the UI thread through
                                    // runOnUiThread.
                                    doAsync {
                                        val dir = GMapV2Direction()
                                    // Asks for a walking route from the current fix to the
                                    // marker's position, then turns the result into a list of
                                    // points.
                                    val doc = dir.getDocument(
                                            LatLng(location!!.latitude, location!!.longitude),
                                            markerOptions!!.getPosition(), "walking"
                                    )

                                    val directionPoints =
                                            dir.getDirection(doc)

                                    // The line is 8 pixels wide and red; points are added in route
                                    // order.
                                    val rectLine = PolylineOptions().width(8f).color(Color.RED)

                                    for (i in 0 until directionPoints.size)
                                        rectLine.add(directionPoints[i])

                                    runOnUiThread {
                                            googleMap.addPolyline(rectLine)
                                        }
                                    }
                                }
                            }

                            // Turning on the my-location layer needs the permission; if it is
                            // missing this throws SecurityException, which is caught below.
                            googleMap.setMyLocationEnabled(true)

                        } catch (e: SecurityException) {
                            // On SecurityException the stack trace is printed and the map stays
                            // without any location features.
                            e.printStackTrace()
                        }
                    }
                }
            })
    }


    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.info_mapView).onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.info_mapView).onResume()
    }

    override fun onDestroy() {
        // Updates are removed before super.onDestroy, and the callback is cleared so a second call
        // does nothing.
        locationCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
        locationCallback = null
        super.onDestroy()
        findViewById<MapView>(R.id.info_mapView).onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.info_mapView).onPause()
    }

    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Shared by the location callback, which writes it, and the click handler, which reads it.
     */
    var location: Location? = null

    /**
     * Kept only so onDestroy can unregister the same callback instance.
     */
    private var locationCallback: LocationCallback? = null
}
