/*
 * Shows ticket resellers as clustered map markers and fills a bottom sheet with the details of a
 * tapped one. onViewCreated sets up the hidden sheet and starts loading the map. onMapReady then
 * builds the marker icons, wires the sheet and click listeners, places the camera and calls
 * setupMarkers. setupMarkers reads marker options on a background thread and adds them through
 * setUpTicketsClusterer on the UI thread. It runs again on databaseDownloaded while the fragment
 * is registered with MainActivity between onResume and onPause. Selection lives in
 * currentSelectedMarker and lastSelectedMarker, and bottomCanSmallifyMarker decides whether hiding
 * the sheet shrinks the last marker.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.MapView
import com.androidmapsextensions.Marker
import com.androidmapsextensions.MarkerOptions
import com.androidmapsextensions.OnMapReadyCallback
import com.androidmapsextensions.utils.LatLngUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

import it.solnolia.webus.MyClusterOptionsProvider
import it.solnolia.webus.R
import it.solnolia.webus.activity.MainActivity
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.util.DimUtils
import it.solnolia.webus.util.QuickUtils
import it.solnolia.webus.adapter.map.TicketsInfoAdapter
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.checkLocationPermission
import it.solnolia.webus.px
import it.solnolia.webus.isDatabaseAvailable
import it.solnolia.webus.logd

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class BigliettiFragment: Fragment(), OnMapReadyCallback, MainActivity.MainFragmentListener {

    /**
     * Rebuilds all markers once the activity reports a downloaded database; it only arrives while
     * registered in onResume.
     */
    override fun databaseDownloaded() {
        logd("From Biglietti: databaseDownloaded.")
        setupMarkers()
    }

    /**
     * Stays null until onMapReady, so every map call here goes through a safe call and does
     * nothing before then.
     */
    var googleMap: GoogleMap? = null
    /**
     * Both icons are assigned only in onMapReady, and only when a context is present; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var smallTicketMarkerIcon: BitmapDescriptor
    lateinit var bigTicketMarkerIcon: BitmapDescriptor

    /**
     * Read when the sheet reaches hidden: true lets that event shrink lastSelectedMarker. The
     * marker click sets it false while hiding the sheet only to refill it, and the hidden callback
     * sets it back to true.
     */
    var bottomCanSmallifyMarker = false
    var currentSelectedMarker: Marker? = null
    var lastSelectedMarker: Marker? = null

    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    var ticketsInfoAdapter: TicketsInfoAdapter? = null

    /**
     * Set to true after the clusterer has received the markers; nothing in this class reads it.
     */
    var setup = false

    companion object {

        fun newInstance(): BigliettiFragment {
            return BigliettiFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ricerca_biglietti, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getting the screen size
        val metrics = DisplayMetrics()
        val activity = context
        val manager = (activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        manager.defaultDisplay.getMetrics(metrics)
        val height = metrics.heightPixels
        // getting bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from<ConstraintLayout>(this.view!!.findViewById<ConstraintLayout>(R.id.bottom_sheet_dialog_ticket_reseller_constraintLayout))
        // Peek height is five eighths of the screen height, using integer division; a 1920 pixel
        // screen gives 960 + 240 = 1200.
        bottomSheetBehavior.peekHeight = height / 2 + height / 8
        bottomSheetBehavior.isHideable = true
        // The sheet starts hidden and only collapses to the peek height after a marker is chosen.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // getting swipe refresh layout
        val swipeRefreshLayout: SwipeRefreshLayout = this.view!!.findViewById(R.id.biglietti_refresh)
        swipeRefreshLayout.isEnabled = false
        // getting map
        this.view!!.findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        this.view!!.findViewById<MapView>(R.id.map).getExtendedMapAsync(this)
        MapsInitializer.initialize(getContext())
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        try {
            val context = this.context
            if (context != null) {
                // Icon creation errors are only printed, which leaves the lateinit icons unset.
                smallTicketMarkerIcon = BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getTicketMarkerIcon(context, R.color.rossoWeBus))
                bigTicketMarkerIcon = BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getBigTicketMarkerIcon(context, R.color.rossoWeBus))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        this.bottomSheetBehavior.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // On hidden, the last marker is shrunk unless a marker click suppressed it, the
                // flag is re-armed and the background is undimmed. Any other state dims it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (bottomCanSmallifyMarker) {
                        lastSelectedMarker?.setIcon(smallTicketMarkerIcon)
                        currentSelectedMarker = null
                    }
                    bottomCanSmallifyMarker = true
                    if (view!!.findViewById<ConstraintLayout>(R.id.dimmable_background_constraintLayout) != null) {
                        DimUtils.undimBackground(view!!.findViewById<ConstraintLayout>(R.id.dimmable_background_constraintLayout), true)
                    }
                } else {
                    if (view!!.findViewById<ConstraintLayout>(R.id.dimmable_background_constraintLayout) != null) {
                        DimUtils.dimBackground(view!!.findViewById<ConstraintLayout>(R.id.dimmable_background_constraintLayout), true)
                    }
                }
            }
        })

        googleMap?.setOnMapClickListener { latLng ->
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            lastSelectedMarker?.setIcon(smallTicketMarkerIcon)
            lastSelectedMarker?.setZIndex(0f)
            currentSelectedMarker = null
        }

        googleMap?.setOnMarkerClickListener { marker ->
            lastSelectedMarker = currentSelectedMarker
            currentSelectedMarker = marker

            try {

                // A repeat tap on the same marker moves to its nearest neighbour. With A tapped, B
                // 30 m away and C 90 m away, the list is [A, B]; removing A leaves B. If A is
                // alone, first() throws, the outer catch ends the tap and the sheet stays
                // unchanged.
                if (currentSelectedMarker == lastSelectedMarker) { // If the selected marker is clicked twice...
                    // select the nearest other marker within 70 meters
                    val markerList = ArrayList<Marker>()
                    try {
                        markerList.addAll(googleMap?.markers?.filter { LatLngUtils.distanceBetween(currentSelectedMarker!!.position, it.position) < 70 }
                                ?.sortedBy { LatLngUtils.distanceBetween(currentSelectedMarker!!.position, it.position) } ?: emptyList())
                    } catch (ex: Exception) { ex.printStackTrace() }
                    // The tapped marker is at distance 0, so an empty list only follows a failure
                    // in the filter; throwing skips the rest via the outer catch.
                    if (markerList.isEmpty()) throw IllegalArgumentException()
                    markerList.remove(marker)
                    currentSelectedMarker = markerList.first()
                }

                // Markers carrying Int data are enlarged, raised above others and centred with an
                // offset for the sheet; any other marker only has the camera moved onto it over
                // 250 ms.
                if (currentSelectedMarker?.getData<Int>() != null) {
                    currentSelectedMarker?.setZIndex(10000f)
                    currentSelectedMarker?.setIcon(bigTicketMarkerIcon)
                    changeOffsetCenter(currentSelectedMarker?.position!!.latitude, currentSelectedMarker?.position!!.longitude)
                } else {
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLng(currentSelectedMarker?.position),250, object: GoogleMap.CancelableCallback {
                        override fun onFinish() {
                        }

                        override fun onCancel() {
                        }
                    })
                }

                // Shrinks the previously selected marker after the new one is enlarged.
                lastSelectedMarker?.setIcon(smallTicketMarkerIcon)
                logd("Ho settato piccola #${lastSelectedMarker?.getData<Int>()} - ${lastSelectedMarker?.title}")
                lastSelectedMarker?.setZIndex(0f)

                // getting the database access instance
                val databaseAccess = DatabaseAccess.getInstance(context)
                // open the database for this call
                databaseAccess.open()
                // getting the ticket reseller with this id from the database
                val ticketReseller = databaseAccess.getTicketResellerById(currentSelectedMarker!!.getData<Int>())
                // close the database access
                databaseAccess.close()

                logd("Selezionato ${ticketReseller.name}")

                // When the sheet is showing, it is hidden first and refilled 200 ms later; an
                // already hidden sheet is refilled at once.
                val delay = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) 0L else 200L

                if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                    bottomCanSmallifyMarker = false
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }

                // The runnable may run after the fragment view is gone, so it returns early when
                // view is null.
                Handler().postDelayed( {
                    if (view == null) return@postDelayed

                    view!!.findViewById<TextView>(R.id.ticket_reseller_name_textView).text = "${ticketReseller.name} - #${ticketReseller.id}"

                    view!!.findViewById<TextView>(R.id.ticket_reseller_indirizzo_value_textView).text = "${QuickUtils.capitalizeString(ticketReseller.location)} - ${ticketReseller.comune}"

                    view!!.findViewById<TextView>(R.id.ticket_reseller_closing_day_value_textView).text = ticketReseller.getGiorniChiusura(context)

                    view!!.findViewById<TextView>(R.id.ticket_reseller_open_value_textView).text = ticketReseller.getOrariApertura(context)

                    // Always lists travel tickets, then appends the lower-cased parking permit
                    // label for resellers where isParkTicket is true.
                    var tipoBigliettiSospec = resources.getString(R.string.titoliDiViaggio)
                    if (ticketReseller.isParkTicket()) tipoBigliettiSospec += (", " + resources.getString(R.string.contrassegniSosta).toLowerCase())

                    view!!.findViewById<TextView>(R.id.ticket_reseller_titoli_value_textView).text = tipoBigliettiSospec

                    // Collapsed shows the sheet at the peek height set in onViewCreated.
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }, delay)

                // Records the shown marker so the next tap can detect a repeat and the map click
                // can shrink it.
                if (lastSelectedMarker != currentSelectedMarker) lastSelectedMarker = currentSelectedMarker

            } catch (iae: Exception) { iae.printStackTrace() }
            // Returning true consumes the click, so the map does not run its default marker
            // handling.
            return@setOnMarkerClickListener true
        }
        // With permission, the camera moves to the cached user location at zoom 16, or stays put
        // when none is cached. Without permission, it moves to a fixed default position at zoom
        // 13.
        if (checkLocationPermission()) { // setting user position
            googleMap?.isMyLocationEnabled = true
            val userCurrentLocation = WeBusApplication.currentLocation
            if (userCurrentLocation != null && googleMap != null) googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(userCurrentLocation.getLatitude(), userCurrentLocation.getLongitude()), 16f))
        } else { // default position
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(44.49381, 11.33875), 13f))
        }
        // Markers are loaded only after the map exists, since they are added to googleMap.
        setupMarkers()
    }

    override fun getFragmentTitle(): String {
        return "Biglietto"
    }

    /**
     * Registers for database notifications only while visible and forwards the resume to the
     * MapView.
     */
    override fun onResume() {
        (activity as? MainActivity)?.databaseInterestedAttach(this)
        view!!.findViewById<MapView>(R.id.map)?.onResume()
        super.onResume()
    }

    /**
     * Unregisters before the MapView pauses, so no rebuild is triggered while paused.
     */
    override fun onPause() {
        (activity as? MainActivity)?.databaseInterestedDetach(this)
        view!!.findViewById<MapView>(R.id.map)?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The view may already be gone here after onDestroyView, hence the safe calls.
        view?.findViewById<MapView>(R.id.map)?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view!!.findViewById<MapView>(R.id.map)?.onLowMemory()
    }

    /**
     * Loads marker options off the UI thread and switches back to it for every map change. If the
     * database is not available, nothing happens until databaseDownloaded calls this again.
     */
    fun setupMarkers() {
        logd("setupMarkers()")
        doAsync {

            if (isDatabaseAvailable(context!!)) {
                val markerList = ArrayList<MarkerOptions>()
                // getting the database access instance
                val databaseAccess = DatabaseAccess.getInstance(context)
                // open the database for this call
                databaseAccess.open()
                // getting the ticket markers from the database
                markerList.addAll(databaseAccess.getAllTicketMarkers(context))
                // close the database access
                databaseAccess.close()

                context!!.runOnUiThread {
                    // Clearing first stops a repeated call, for example after a database download,
                    // from stacking duplicate markers.
                    googleMap?.clear()
                    setUpTicketsClusterer(markerList)
                }
            }
        }
    }

    fun setUpTicketsClusterer(markers: ArrayList<MarkerOptions>) {
        // resources throws IllegalStateException when the fragment is detached; that case is
        // caught and printed, and no markers are added.
        try {
            val rangeClusterOptionsProvider = MyClusterOptionsProvider(resources, context)

            val clusteringSettings = ClusteringSettings()
            clusteringSettings.clusterOptionsProvider(rangeClusterOptionsProvider)
            clusteringSettings.addMarkersDynamically(true)
            // Sets the clustering library's minimum marker count for a cluster to 5, with the
            // custom provider drawing the cluster icons.
            clusteringSettings.minMarkersCount(5)
            googleMap?.setClustering(clusteringSettings)

            markers.forEach {
                googleMap?.addMarker(it)
            }

            setup = true

        } catch (ex: IllegalStateException) { ex.printStackTrace() }
    }

    /**
     * Moves the camera target 160.px pixels below the marker, so the marker ends up above the
     * centre and stays visible over the bottom sheet.
     */
    fun changeOffsetCenter(latitude: Double, longitude: Double) {
        val pixel = googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))
        // Worked example: a marker at screen y 800 with an offset of 480 pixels gives a target at
        // y 1280. Centring there leaves the marker 480 pixels above the centre, animated over 250
        // ms.
        pixel?.set(pixel.x, pixel.y + 160.px)
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(googleMap?.projection?.fromScreenLocation(pixel)),250, object: GoogleMap.CancelableCallback {
            override fun onFinish() {
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Location updates are ignored here; the camera uses only the location cached when the map
     * became ready.
     */
    override fun onLocationChanged(location: Location?) {}
}
