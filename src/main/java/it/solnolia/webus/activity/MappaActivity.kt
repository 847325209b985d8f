/*
 * Shows a map of bus stops, train stations or a single trip, chosen by the "mapMode" intent extra,
 * with a bottom sheet for details of the selected marker. onCreate builds the marker icons, the
 * bottom sheet and the header, then asks for the map asynchronously; onMapReady wires the click
 * listeners, places the camera and calls setupMarkers, or, in trip mode, startTripRequest. Trip
 * mode runs a route request and a GeoJSON shape request side by side, and each one toggles its own
 * flag so the refresh spinner stays on until both finish. Train departures come back through
 * setRequesting and setDoneRequest, which fill trainPassages, the list behind
 * trainPassagesAdapter.
 */
package it.solnolia.webus.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.MapFragment
import com.androidmapsextensions.Marker
import com.androidmapsextensions.MarkerOptions
import com.androidmapsextensions.OnMapReadyCallback
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

import it.solnolia.webus.MyClusterOptionsProvider
import it.solnolia.webus.R
import it.solnolia.webus.SharedPreferenceUtils
import it.solnolia.webus.adapter.TrainPassageAdapter
import it.solnolia.webus.adapter.map.StopsInfoAdapter
import it.solnolia.webus.api.ApiUtils
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.behaviors.CustomBottomSheetBehavior
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.interfacce.requester.GeoJsonRequester
import it.solnolia.webus.interfacce.requester.RealtimeTrainRequester
import it.solnolia.webus.model.RealTime.GeoJSON.GeoJsonResult
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResult
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResultSuccess
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResult
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResultError
import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResultSuccess
import it.solnolia.webus.model.RealTime.Treni.TrainPassage
import it.solnolia.webus.model.fermate.BusStop
import it.solnolia.webus.requests.GeoJsonRequest
import it.solnolia.webus.requests.RouteAllRequest
import it.solnolia.webus.util.DimUtils
import it.solnolia.webus.util.QuickUtils
import it.solnolia.webus.gone
import it.solnolia.webus.show
import it.solnolia.webus.logd
import it.solnolia.webus.getPx
import it.solnolia.webus.isDatabaseAvailable
import it.solnolia.webus.checkLocationPermission

import kotlinx.android.synthetic.main.activity_mappa.*

import net.ralphpina.permissionsmanager.PermissionsManager

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.textColor

class MappaActivity : AppCompatActivity(), OnMapReadyCallback, GeoJsonRequester, RouteAllRequest.RouteAllRequester, RealtimeTrainRequester {

    /**
     * Enlarged train icon for the selected station; it is built once in onCreate, which must run
     * before any marker code reads it.
     */
    private lateinit var bigTrainMarkerIcon: BitmapDescriptor

    /**
     * Set by setGeoJsonRequestingMethod and read with isMarkerRequesting; the spinner on
     * swipeMappa stays visible while either flag is true.
     */
    var isGeoJsonRequesting: Boolean = false
    var isMarkerRequesting: Boolean = false

    /**
     * Marker whose icon is shrunk back to its small form when the sheet hides or the map is
     * tapped; currentSelectedMarker is the one still selected and is null when nothing is.
     */
    var lastSelectedMarker: Marker? = null
    var currentSelectedMarker: Marker? = null

    private var mapFragment: MapFragment? = null
    private var googleMap: GoogleMap? = null
    /**
     * Becomes true once the camera has centred on the user, either in onMapReady or in a zoomMap
     * retry, and stops any later retry from moving the camera again.
     */
    private var zoommed: Boolean = false
    private lateinit var bigBusMarkerIcon: BitmapDescriptor
    private lateinit var smallBusMarkerIcon: BitmapDescriptor
    /**
     * Set to null here and not assigned anywhere in this class.
     */
    private var smallBusMarkerIconBitmap: Bitmap? = null
    lateinit var bottomSheetBusBehavior: CustomBottomSheetBehavior<ConstraintLayout>
    /**
     * One of MODE_BUS, MODE_TRAIN or MODE_TRIP from the intent; it decides which small icon the
     * click and hide handlers restore.
     */
    private var callingMode: Int? = null
    private var infoAdapter: StopsInfoAdapter? = null
    /**
     * Stop to centre on in trip mode; it is also passed as text to RouteAllRequest, so it must be
     * set before startTripRequest runs.
     */
    var stopId: Int? = null
    lateinit var trainPassagesAdapter: TrainPassageAdapter

    var networkSnackbar: Snackbar? = null
    var selectedStationID: String? = null

    /**
     * Shared with trainPassagesAdapter; it is changed only in place (clear, then addAll) so the
     * adapter keeps the same list.
     */
    val trainPassages = ArrayList<TrainPassage>()

    private var isShimmerBlocked: Boolean = false

    val loadedMarkers = ArrayList<Int>()

    val markers = ArrayList<MarkerOptions>()

    private lateinit var smallTrainMarkerIcon: BitmapDescriptor
    /**
     * Station ID whose passages were last shown; setDoneRequest copies selectedStationID here
     * whatever the result, null included.
     */
    var lastStationIdRead: String?=null

    /**
     * Called when a train request starts. The shimmer placeholder is skipped when isShimmerBlocked
     * is true, but the small progress bar and the "loading" text always appear.
     */
    override fun setRequesting() {
        if (!isShimmerBlocked) {
            skeleton_train_shimmerLayout.visibility = View.VISIBLE
            skeleton_train_shimmerLayout.startShimmerAnimation()
        }
        aggiornato_alle_progressBar.visibility = View.VISIBLE
        aggiornato_alle_textView.text = getString(R.string.loading)
    }

    /**
     * A null result changes none of the list views; in every case the shimmer and progress bar are
     * hidden and lastStationIdRead is updated.
     */
    override fun setDoneRequest(realTimeTrainResult: RealTimeTrainResult?) {
        if(realTimeTrainResult!=null) {
            if (realTimeTrainResult is RealTimeTrainResultSuccess) {
                no_route_in_stop_textView.visibility = View.GONE
                stops_list.visibility = View.VISIBLE
                aggiornato_alle_textView.visibility = View.VISIBLE
                aggiornato_alle_textView.text = "${getString(R.string.aggiornato_alle)} ${realTimeTrainResult.getUpdated(this)}"
                this.trainPassages.clear()
                this.trainPassages.addAll(realTimeTrainResult.results)
                trainPassagesAdapter.notifyDataSetChanged()
            } else if (realTimeTrainResult is RealTimeTrainResultError) {
                stops_list.visibility = View.GONE
                no_route_in_stop_textView.visibility = View.VISIBLE

                // INVISIBLE rather than GONE keeps the space the timestamp takes in the layout.
                aggiornato_alle_textView.visibility = View.INVISIBLE
                // Any type other than "warning" or "error" keeps the text view's current colour.
                if (realTimeTrainResult.type == "warning") {
                    no_route_in_stop_textView.setTextColor(ContextCompat.getColor(this, R.color.warning))
                } else if (realTimeTrainResult.type == "error") {
                    no_route_in_stop_textView.setTextColor(ContextCompat.getColor(this, R.color.error))
                }
                val errorText = realTimeTrainResult.getErrorMessage(this, DatabaseAccess.getInstance(this))
                // The placeholder with its leading space becomes two spaces, and the image is set
                // over the last character. For example "Nessun treno {wb-emoji-triste}" becomes
                // "Nessun treno" plus two spaces, and the second space is drawn as the emoji.
                if (errorText.contains("{wb-emoji-triste}")) {
                    val image = ImageSpan(this, R.drawable.emoji_triste)
                    val finalText = errorText.replace(" {wb-emoji-triste}", "  ")
                    val s = SpannableString(finalText)
                    s.setSpan(image, s.length - 1, s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    no_route_in_stop_textView.text = s
                } else if (errorText.contains("{wb-emoji-arrabbiata}")) {
                    val image = ImageSpan(this, R.drawable.emoji_arrabbiata)
                    val finalText = errorText.replace(" {wb-emoji-arrabbiata}", "  ")
                    val s = SpannableString(finalText)
                    s.setSpan(image, s.length - 1, s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    no_route_in_stop_textView.text = s
                } else {
                    no_route_in_stop_textView.text = errorText
                }
            } else {
                Log.d("TRENI", "C'è da fare qualcosa qui!")
            }
        }
        skeleton_train_shimmerLayout.visibility = View.GONE
        skeleton_train_shimmerLayout.stopShimmerAnimation()
        aggiornato_alle_progressBar.visibility = View.GONE
        lastStationIdRead = selectedStationID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Below Lollipop, vector drawables loaded from resources need this compat switch turned on
        // before the layout is inflated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        setContentView(R.layout.activity_mappa)

        try {
            MapsInitializer.initialize(this)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
            finish()
        }

        // Each mode has a small icon for normal markers and a big one for the selected marker, all
        // tinted with the same colour.
        smallBusMarkerIcon = BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getBusMarkerIcon(this, R.color.rossoWeBus))
        bigBusMarkerIcon = BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getBigBusMarkerIcon(this, R.color.rossoWeBus))

        smallTrainMarkerIcon = BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getTrainMarkerIcon(this, R.color.rossoWeBus))
        bigTrainMarkerIcon = BitmapDescriptorFactory.fromBitmap(DatabaseAccess.getBigTrainMarkerIcon(this, R.color.rossoWeBus))

        trainPassagesAdapter = TrainPassageAdapter(applicationContext, trainPassages)

        val metrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        val windowHeight = metrics.heightPixels

        // The cast needs the layout to declare CustomBottomSheetBehavior on this view. Peek height
        // is half the screen, so on a 1920 px tall display the sheet first opens 960 px high; it
        // starts hidden.
        bottomSheetBusBehavior = BottomSheetBehavior.from(bottom_sheet_dialog_route_in_stop_constraintLayout) as CustomBottomSheetBehavior<ConstraintLayout>
        bottomSheetBusBehavior.peekHeight = windowHeight / 2
        bottomSheetBusBehavior.isHideable = true
        bottomSheetBusBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        bottomSheetBusBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                logd("Expandable: ${bottomSheetBusBehavior.expandable}, Offset: $slideOffset", "DIALOG")
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // bottomCanSmallifyMarker lets a caller skip a single icon reset: if it was false,
                // this hide leaves the marker big, and the flag goes back to true for the next
                // hide.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (bottomCanSmallifyMarker) {
                        when(callingMode) {
                            MODE_BUS -> lastSelectedMarker?.setIcon(smallBusMarkerIcon)
                            MODE_TRAIN -> lastSelectedMarker?.setIcon(smallTrainMarkerIcon)
                        }
                        currentSelectedMarker = null
                    }
                    bottomCanSmallifyMarker = true
                    DimUtils.undimBackground(dimmable_background_constraintLayout, true)
                } else {
                    // Any state other than hidden (dragging, collapsed, expanded) dims the map
                    // behind the sheet.
                    DimUtils.dimBackground(dimmable_background_constraintLayout, true)
                }
            }
        })

        setSupportActionBar(findViewById<View>(R.id.toolbar_mappa) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The key "mapMode" holds the companion's mode values; when it is absent the default is
        // the bus map.
        callingMode = intent.extras.getInt("mapMode", MODE_BUS)

        // Logs a single analytics event per opening, labelled with the mode or "No Mode" for an
        // unknown value.
        Answers.getInstance().logCustom(CustomEvent("Mappa open").putCustomAttribute("MapMode", when (callingMode) {
            MODE_BUS -> "Mode Bus"
            MODE_TRAIN -> "Mode Train"
            MODE_TRIP -> "Mode Trip"
            else -> "No Mode"
        }))

        when (callingMode) {
            MODE_BUS -> {
                map_title_textView.text = getString(R.string.stops_map)
                gone(map_subtitle_capolinea_textView)
                gone(map_subtitle_linea_textView)
                gone(imageView4)
            }
            MODE_TRAIN -> {
                map_title_textView.text = getString(R.string.stations_map)
                gone(map_subtitle_capolinea_textView)
                gone(map_subtitle_linea_textView)
                gone(imageView4)
            }
            // In trip mode, the line name and terminus from the extras fill the subtitle; in the
            // other modes the subtitle views are hidden.
            MODE_TRIP -> {
                map_title_textView.text = getString(R.string.trip_map)
                if (intent?.extras != null) {
                    logd("Gli intent ci sono")
                    map_subtitle_linea_textView.text = intent?.extras?.getString("short_name")
                    map_subtitle_capolinea_textView.text = intent?.extras?.getString("last_stop")
                    show(map_subtitle_capolinea_textView)
                    show(map_subtitle_linea_textView)
                    show(imageView4)
                } else {
                    logd("Gli intent NON ci sono")
                    gone(map_subtitle_capolinea_textView)
                    gone(map_subtitle_linea_textView)
                    gone(imageView4)
                }
            }
        }

        // The swipe layout is used only as a progress indicator, so the user cannot pull to
        // refresh.
        swipeMappa.isEnabled = false

        // Needs the layout's main_map fragment to be a MapFragment from the maps extensions
        // library; onMapReady is called when the map is ready.
        mapFragment = fragmentManager.findFragmentById(R.id.main_map) as MapFragment
        mapFragment?.getExtendedMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this@MappaActivity.googleMap = googleMap

        val permissionsManager = PermissionsManager.get()

        // The my-location layer is switched on only if permission is already granted; it is also
        // what zoomMap reads the position from.
        if (permissionsManager.isLocationGranted) {
            if (googleMap != null) {
                googleMap.isMyLocationEnabled = true
            }
        }

        // A null mode falls back to MODE_BUS. The adapter is created in every mode but is attached
        // as the info window adapter only in trip mode.
        infoAdapter = StopsInfoAdapter(applicationContext, callingMode?: MODE_BUS)

        if (callingMode == MODE_TRIP && googleMap != null) {
            googleMap.setInfoWindowAdapter(infoAdapter)
        }

        // A tap on empty map closes the sheet and returns the last marker to its small icon and
        // base z-index, so it no longer draws above its neighbours.
        googleMap?.setOnMapClickListener {
            bottomSheetBusBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            logd("Calling Mode: $callingMode (${when (callingMode) {
                MODE_BUS -> "MODE_BUS"
                MODE_TRAIN -> "MODE_TRAIN"
                else -> "BOH"
            }})")
            when(callingMode) {
                MODE_BUS -> lastSelectedMarker?.setIcon(smallBusMarkerIcon)
                MODE_TRAIN -> lastSelectedMarker?.setIcon(smallTrainMarkerIcon)
            }
            lastSelectedMarker?.zIndex = 0.0f
            currentSelectedMarker = null
        }

        googleMap?.setOnMarkerClickListener(MarkerClickListener(this, googleMap))

        logd("Calling Mode: $callingMode (${when (callingMode) {
            MODE_BUS -> "MODE_BUS"
            MODE_TRAIN -> "MODE_TRAIN"
            else -> "BOH"
        }})")

        // With a known position, bus mode uses this zoom of 16 and train mode a wider 14.5,
        // because stations are farther apart than stops.
        val zoom = 16.toFloat()

        when (callingMode) {
            MODE_BUS, MODE_TRAIN -> {
                if (checkLocationPermission() && WeBusApplication.currentLocation != null) {
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(WeBusApplication.currentLocation?.latitude!!, WeBusApplication.currentLocation?.longitude!!), if (callingMode == MODE_BUS) zoom else 14.5f))
                    zoommed = true
                } else {
                    // Default view when the current position is unknown
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(44.49381, 11.33875), 13f))
                }
                // If the camera has already centred on the stored position, zommed is true and
                // zoomMap schedules no retries.
                zoomMap()
            }

            MODE_TRIP -> {
                // Missing extras fall back to 0 for the shape and stop IDs.
                val shapeId = intent.getLongExtra("shape_id", 0)
                stopId = intent.getIntExtra("stop_id", 0)
                val tripId = intent.getStringExtra("trip_id")
                val stopIds = intent.getIntegerArrayListExtra("stop_ids")

                // The camera centres on the trip's stop only when the local database is available;
                // if not, the map keeps its initial camera.
                if (isDatabaseAvailable(applicationContext)) {
                    val databaseAccess = DatabaseAccess.getInstance(applicationContext)
                    databaseAccess.open()
                    val stop = databaseAccess.getStopById(stopId!!.toString())
                    databaseAccess.close()
                    logd("Posizione da centrare: ${stop.latitude}, ${stop.longitude}")
                    logd("GoogleMap è $googleMap")

                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(stop.latitude, stop.longitude), 16f))
                }

                startTripRequest(tripId, "$shapeId")
            }

        }

        // Both listeners below are used in every mode.
        googleMap?.setOnCameraIdleListener(CameraIdleListener)

        setupMarkers()
    }

    fun checkMarkersCollision(markers: ArrayList<Marker>) {
        val rowCollisions = SparseIntArray()
        for (marker in markers) {
        }
    }

    fun Marker.checkCollision(markers: ArrayList<Marker>): Boolean {
        val db = DatabaseAccess.getInstance(applicationContext)
        db.open()

        val stopOfMarker = db.getStopById(this.getData<String>())

        val stops = ArrayList<BusStop>()

        for (mar in markers) {
            if (mar.getData<Int?>() != stopOfMarker.id) {
                stops.add(db.getStopById("${stopOfMarker.id}"))
            }
        }

        if (stops.size > 1) {
            stops.sortWith(StopDistanceComparator(stopOfMarker))
        }

        return false
    }

    fun getMarkerText(mo: MarkerOptions) {

    }

    /**
     * Starts the trip's route-stops request and its shape request together, setting each flag as
     * it goes; without network it shows an indefinite snackbar whose retry action calls this
     * method again with the same IDs.
     */
    private fun startTripRequest(tripId: String, shapeId: String) {

        if (QuickUtils.isNetworkAvailable(applicationContext)) {
            // Dismisses the snackbar left by an earlier failed attempt.
            networkSnackbar?.dismiss()

            val routeAllRequest = RouteAllRequest(this, tripId, "$stopId")
            routeAllRequest.execute()
            setMarkersRequestingMethod(true)

            val url = ApiUtils.getGeoJsonUrl(SharedPreferenceUtils.getToken(applicationContext),
                    shapeId, ApiUtils.getIntMode(false))
            val geoJsonRequest = GeoJsonRequest(null, this, applicationContext, false)
            geoJsonRequest.execute(url)
            setGeoJsonRequestingMethod(true)
        } else {
            networkSnackbar = Snackbar.make(mappa_coordinatorLayout, R.string.networkNotAvailable, Snackbar.LENGTH_INDEFINITE)
            networkSnackbar?.setAction(R.string.riprova) {
                startTripRequest(tripId, shapeId)
            }
            networkSnackbar?.show()
        }
    }

    /**
     * The map fragment's lifecycle calls are forwarded before the activity's own.
     */
    override fun onResume() {
        mapFragment?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapFragment?.onPause()
        super.onPause()
    }

    /**
     * Each teardown step is wrapped separately, so a NullPointerException from the map fragment is
     * only logged and super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            mapFragment?.onDestroy()
        } catch (e: NullPointerException) {
            Crashlytics.log(Log.ERROR, "MAPPA", "NullPointerException catchato uscendo dalla MappaActivity (distruggendo mapFragment)")
        }

        try {
            super.onDestroy()
        } catch (e: NullPointerException) {
            Crashlytics.log(Log.ERROR, "MAPPA", "NullPointerException catchato uscendo dalla MappaActivity (distruggendo l'activity)")
        }
    }

    override fun onLowMemory() {
        mapFragment?.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Read and reset by the bottom sheet's hide callback in onCreate.
     */
    var bottomCanSmallifyMarker=true

    /**
     * Bus mode clears the map and turns on clustering (markers added dynamically, grouped from 5
     * together) before loading the stops in the background; train mode neither clears the map nor
     * sets clustering.
     */
    fun setupMarkers() {
        logd("Calling Mode: $callingMode (${when (callingMode) {
            MODE_BUS -> "MODE_BUS"
            MODE_TRAIN -> "MODE_TRAIN"
            else -> "BOH"
        }})")
        when (callingMode) {
            MODE_BUS -> {
                ArrayList<Marker>()
                googleMap?.clear()
                val clusterOptionsProvider = MyClusterOptionsProvider(resources, applicationContext)
                val clusteringSettings = ClusteringSettings().clusterOptionsProvider(clusterOptionsProvider)
                clusteringSettings.addMarkersDynamically(true)
                clusteringSettings.minMarkersCount(5)
                googleMap?.setClustering(clusteringSettings)
                // The database is opened here on the calling thread, while the matching close runs
                // in the background block after the read.
                val databaseAccess = DatabaseAccess.getInstance(applicationContext)
                databaseAccess.open()

                // Closed by the background task once it has read the stops.
                doAsync {
                    setupMarkers(databaseAccess, this@MappaActivity)
                    databaseAccess.close()
                }
            }
            MODE_TRAIN -> {
                doAsync {
                    setupTrainMarkers(this@MappaActivity)
                }
            }
        }
    }

    /**
     * Schedules up to 10 checks on the current thread's looper at 500 + 200·n ms, so they fall at
     * 500, 700 and so on up to 2300 ms. zommed cannot change while this loop runs, so all 10 are
     * queued. Each check reads the location layer's position, and the first one to get a location
     * animates the camera to zoom 15 and sets zommed, which turns the later checks into no-ops.
     */
    fun zoomMap() {
        var location: Location? = null
        var counter = 0
        // Retries a few times, waiting for the map to know the current position
        while (!zoommed && counter < 10) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    location = if (googleMap != null && googleMap?.isMyLocationEnabled!!) googleMap?.myLocation else null
                    if (location != null && !zoommed) {
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location?.latitude!!, location?.longitude!!), 15.0f))
                        zoommed = true
                    }
                }
            }, ((counter * 100) * 2 + 500).toLong())
            counter++
        }
    }

    /**
     * A null result or one without polylines draws nothing, but the GeoJSON flag is still cleared
     * so the spinner can stop.
     */
    override fun drawGeoJson(result: GeoJsonResult?) {
        if (result != null) {
            if (result.polylines != null) {
                googleMap?.addPolyline(result.polylines)
            }
        }
        setGeoJsonRequestingMethod(false)
    }

    /**
     * Only the listed HTTP codes show the maintenance message; any other code is only logged.
     */
    override fun settingsErrorManagement(error: Int) {
        Log.e("HTTPERROR", "Errore: $error")
        when (error) {
            400 -> showError()
            401 -> showError()
            403 -> showError()
            404 -> showError()
            500 -> showError()
            503 -> showError()
        }
    }

    /**
     * Runs on the UI thread because it can be called from a request callback. It matches the error
     * branch of setDoneRequest, with a fixed message in place of the server text.
     */
    private fun showError() {
        runOnUiThread {
            stops_list.visibility = View.GONE
            no_route_in_stop_textView.visibility = View.VISIBLE

            aggiornato_alle_textView.visibility = View.INVISIBLE
            no_route_in_stop_textView.textColor = ContextCompat.getColor(this, R.color.error)
            no_route_in_stop_textView.text = getString(R.string.error_downForMaintenance)

            skeleton_train_shimmerLayout.visibility = View.GONE
            skeleton_train_shimmerLayout.stopShimmerAnimation()

            aggiornato_alle_progressBar.visibility = View.GONE
        }
    }

    /**
     * On success the stop IDs are collected, the database is opened on this thread and closed in
     * the background once postRouteAll returns. On failure only the marker flag is cleared.
     */
    override fun onPostRouteAllRequest(busRouteResult: BusRouteResult) {
        if (busRouteResult is BusRouteResultSuccess) {
            val ids = ArrayList<Int>()
            for (r in busRouteResult.stops) {
                ids.add(r.stop_id)
            }
            val databaseAccess = DatabaseAccess.getInstance(applicationContext)
            databaseAccess.open()
            doAsync {
                postRouteAll(databaseAccess, this@MappaActivity, ids)
                databaseAccess.close()
            }
        } else {
            setMarkersRequestingMethod(false)
        }
    }

    override fun getContext(): Context {
        return applicationContext
    }

    /**
     * The spinner shows while either request runs and turns off once both flags are false. Its
     * twin, setMarkersRequestingMethod, follows the same rule.
     */
    fun setGeoJsonRequestingMethod(isRequesting: Boolean) {
        this.isGeoJsonRequesting = isRequesting
        if (isGeoJsonRequesting || isMarkerRequesting) {
            swipeMappa.isRefreshing = true
        } else if (!(isGeoJsonRequesting && !isMarkerRequesting)) {
            swipeMappa.isRefreshing = false
        }
    }

    fun setMarkersRequestingMethod(isRequesting: Boolean) {
        this.isMarkerRequesting = isRequesting
        if (isGeoJsonRequesting || isMarkerRequesting) {
            swipeMappa.isRefreshing = true
        } else if (!(isGeoJsonRequesting && !isMarkerRequesting)) {
            swipeMappa.isRefreshing = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Projects the point to the screen, moves 160 dp further down and centres the camera there
     * over 250 ms. The given point therefore ends up 160 dp above the middle of the screen.
     */
    fun changeOffsetCenter(latitude: Double, longitude: Double) {
        val onePoint = googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))
        onePoint?.set(onePoint.x,onePoint.y + getPx(160))
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(googleMap?.projection?.fromScreenLocation(onePoint)), 250, OffsetCameraCallback())
    }

    /**
     * Moves a map point by a pixel offset in screen space: y grows downward, so SU subtracts from
     * y and GIU adds to it.
     */
    fun getLocationWithOffset(location: LatLng, direction: Direction, offset: Int): LatLng? {
        val point = googleMap?.projection?.toScreenLocation(LatLng(location.latitude, location.longitude))
        when (direction) {
            Direction.SU -> point?.set(point.x,point.y - offset)
            Direction.DESTRA -> point?.set(point.x + offset,point.y)
            Direction.GIU -> point?.set(point.x,point.y + offset)
            Direction.SINISTRA -> point?.set(point.x - offset,point.y)
        }
        return googleMap?.projection?.fromScreenLocation(Point(point!!.x, point.y))
    }

    /**
     * Same as the two-argument form, with a caller-given offset in dp and a different camera
     * callback.
     */
    fun changeOffsetCenter(latitude: Double, longitude: Double, dpOffset: Int) {
        val onePoint = googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))
        onePoint?.set(onePoint.x,onePoint.y + getPx(dpOffset))
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(googleMap?.projection?.fromScreenLocation(onePoint)), 250, OffsetCameraCallbackAlt())
    }

    /**
     * While a marker is selected, back only closes the sheet; the hide callback then shrinks
     * lastSelectedMarker. A second back leaves the activity.
     */
    override fun onBackPressed() {
        if (currentSelectedMarker == null) {
            super.onBackPressed()
        } else {
            currentSelectedMarker = null
            bottomSheetBusBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    enum class Direction {
        SU, GIU, DESTRA, SINISTRA
    }

    /**
     * These values are also what the "mapMode" extra carries, and they are compared by value in
     * every when over callingMode.
     */
    companion object {
        val MODE_TRAIN = 0
        var MODE_BUS = 1
            private set
        var MODE_TRIP = 2
            private set
    }

    private fun initCache() {
    }
}
