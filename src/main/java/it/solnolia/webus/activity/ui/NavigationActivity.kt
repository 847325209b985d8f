/*
 * Shows an itinerary on a map, together with a pager of its legs and a bottom sheet. The itinerary
 * arrives as JSON in the "current_itinerary" intent extra. onCreate parses it with Gson and posts
 * it to the view model. The observer that draws it is attached only in onMapReady, so drawing
 * never starts before a map exists. Each itinerary value rebuilds the pager adapter and moves the
 * camera to the leg on the current page. Later page selections and bottom-sheet state changes move
 * the camera again through focusLeg. Bus stops are snapped onto each leg's geometry on a
 * background dispatcher, and their markers are then added on the main thread.
 */
package it.solnolia.webus.activity.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.MapView
import com.androidmapsextensions.OnMapReadyCallback
import com.androidmapsextensions.PolylineOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import app.geo.Locatable
import app.geo.Stop
import app.geo.matchPoint
import app.geo.resamplePath
import app.tracking.geo.model.LocationWrapper
import app.tracking.geo.model.Point2
import app.tracking.geo.model.PointsInTrack
import it.solnolia.webus.R
import it.solnolia.webus.database.room.data.markers.MapMarkersKt
import it.solnolia.webus.database.room.data.markers.MarkerOptionsIndicatorWrapper
import it.solnolia.webus.database.room.data.markers.StopRepository
import it.solnolia.webus.databinding.MapViewPagerBinding
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter
import it.solnolia.webus.lists.adapter.ItineraryLegAdapter
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.openapi.client.model.Leg
import it.solnolia.webus.services.TripTrackingService
import it.solnolia.webus.util.getStatusBarHeight
import it.solnolia.webus.util.Utils
import it.solnolia.webus.util.ViewStyles
import it.solnolia.webus.viewmodel.navigation.NavigationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.dip

class NavigationActivity : AppCompatActivity(), OnMapReadyCallback {

    lateinit var binding: MapViewPagerBinding
    lateinit var navigationViewModel: NavigationViewModel

    /**
     * Stays null until onMapReady runs, so every map call elsewhere goes through a safe call and
     * does nothing before then.
     */
    var googleMap: GoogleMap? = null
        private set

    /**
     * Replaced each time an itinerary value is observed. The bottom-sheet callback checks
     * isInitialized because that callback can fire before the first itinerary arrives.
     */
    lateinit var navigationAdapter: ItineraryPagerAdapter

    lateinit var bottomSheetBehavior : AnchorBottomSheetBehavior<ConstraintLayout>

    private val legsAdapter = ItineraryLegAdapter()

    /**
     * Returns the map's bottom padding for a given sheet state. State 3 reserves 40% of the screen
     * height plus 16dp; any other state reserves 64dp. For example, on a 2000px screen where 16dp
     * is 48px, state 3 gives 800 + 48 = 848px.
     */
    private fun computePeekPadding(bottomState: Int): Int {
        return if (bottomState == 3) {
            (ViewStyles.getScreenHeight(this) * 0.4).toInt() + dip(16)
        } else dip(64)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))

        // The top padding is the status-bar height posted to the view model, or 24dp if none has
        // been posted yet, plus 16dp. The bottom padding follows the sheet's current state.
        googleMap?.setPadding(0, (navigationViewModel.padding.value ?: dip(24)) + dip(16), 0, computePeekPadding(bottomSheetBehavior.state))
        googleMap?.uiSettings?.setMapToolbarEnabled(false)
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))

        if (googleMap != null) {
            try {
                // Enabling the my-location layer without the fine-location permission throws
                // SecurityException. The flag therefore follows the permission check, and the call
                // is still guarded.
                val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                googleMap.setMyLocationEnabled(granted)
            } catch (ex: SecurityException) {
                ex.printStackTrace()
            }
        }
        // LiveData delivers the latest value to a new observer, so an itinerary posted in onCreate
        // before the map was ready is still drawn here.
        navigationViewModel.itinerary.observe(this) { ci ->
            drawItinerary(ci)
            navigationAdapter = ItineraryPagerAdapter(supportFragmentManager, ci)
            findViewById<ViewPager>(R.id.navigation_legs_viewPager).apply {
                adapter = navigationAdapter
                navigationAdapter.notifyDataSetChanged()

                // Each page is a pair of a leg type and an index into itinerary.legs. The camera
                // focuses on the leg of whichever page is current.
                val firstLegSet = navigationAdapter.pages[currentItem]
                val firstLeg = navigationAdapter.itinerary.legs[firstLegSet.second]

                focusLeg(firstLeg, firstLegSet.first)
            }
        }
    }

    /**
     * Bus-times pages zoom to the leg's starting point at zoom 16.2. Every other page type fits
     * the camera to the leg's whole decoded polyline, with 32dp padding.
     */
    fun focusLeg(leg: Leg, type: ItineraryPagerAdapter.Companion.LegType) {

        if (type == ItineraryPagerAdapter.Companion.LegType.TYPE_BUS_TIMES) {
            val LatLng = LatLng(leg.from.lat.toDouble(), leg.from.lon.toDouble())
            try {
                googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(LatLng, 16.2f)))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            // Decodes the leg's encoded polyline into a list of LatLng points.
            val geoJson = PolyUtil.decode(leg.legGeometry.points)
            var bounds: LatLngBounds.Builder = LatLngBounds.builder()
            for (latLng in geoJson) {
                bounds.include(latLng)
            }
            // bounds.build() throws if the polyline decoded to no points. newLatLngBounds also
            // fails if the map has not been laid out yet. The catch covers both cases, and the
            // camera then stays where it is.
            try {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), dip(32)))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Adds one polyline per leg, drawn above everything at zIndex 1. Bus legs also get a wider
     * border line underneath and stop markers, and first-leg and last-leg markers are added at the
     * end. Existing map shapes are not cleared first.
     */
    fun drawItinerary(itinerary: Itinerary) {
        itinerary.legs.forEach { leg ->
            val polylineOptions = PolylineOptions()
            polylineOptions.addAll(PolyUtil.decode(leg.legGeometry.points))
            polylineOptions.zIndex(1f)

            // A bus leg is drawn in its route color, unless that color expands to "#ffffff"; in
            // that case the route's text color is used. Color.parseColor throws on a string it
            // cannot parse, and nothing here catches it.
            if (leg.mode == "BUS") {
                val routeColorString =
                    if (Utils.expandHexColor(leg.routeColor) != "#ffffff") leg.routeColor else leg.routeTextColor
                val routeColor = Color.parseColor(Utils.expandHexColor(routeColorString))
                polylineOptions.width(dip(5).toFloat())
                polylineOptions.startCap(com.google.android.gms.maps.model.RoundCap())
                polylineOptions.endCap(com.google.android.gms.maps.model.RoundCap())
                polylineOptions.color(routeColor)
            } else if (leg.mode == "WALK") {
                val walkColor = ContextCompat.getColor(this, R.color.invertibleDarkGray)
                polylineOptions.width(dip(7).toFloat())
                polylineOptions.color(walkColor)
                polylineOptions.pattern(listOf(Dot(), Gap(dip(4).toFloat())))
            }

            if (leg.mode == "BUS") {
                val routeColorString =
                    if (Utils.expandHexColor(leg.routeColor) != "#ffffff") leg.routeColor else leg.routeTextColor
                val routeColor = Color.parseColor(Utils.expandHexColor(routeColorString))
                // The border color is the route color at 60% brightness.
                val darkRouteBorder = ViewStyles.scaleBrightness(routeColor, 0.6f)

                // Darker, wider line drawn underneath the route as its border
                var polylineBack = PolylineOptions();
                polylineBack.addAll(PolyUtil.decode(leg.legGeometry.points))
                polylineBack.color(darkRouteBorder);
                // The border is 8dp wide, against the 5dp route line drawn on top at zIndex 1.
                // That leaves a darker edge showing on both sides.
                polylineBack.width(dip(8).toFloat());
                polylineBack.geodesic(true)
                polylineBack.startCap(com.google.android.gms.maps.model.RoundCap())
                polylineBack.endCap(com.google.android.gms.maps.model.RoundCap())
                polylineBack.zIndex(0f)

                runOnUiThread { googleMap?.addPolyline(polylineBack) }
            }

            // Stops are collected in leg order: the origin stop, then the intermediate stops, then
            // the destination stop. placeLegStops relies on this order to pair markers with
            // snapped positions by index.
            val currentLegStops = ArrayList<MarkerOptionsIndicatorWrapper>()
            if (leg.mode == "BUS") {
                // A stop code that does not parse as an Int is skipped, so that stop gets no
                // marker.
                leg.from.stopCode.toIntOrNull()?.let {
                    val routeColorString =
                        if (Utils.expandHexColor(leg.routeColor) != "#ffffff") leg.routeColor else leg.routeTextColor
                    currentLegStops.addAll(MapMarkersKt.createSelectedBusMarkers(this, arrayListOf(it),
                        Color.parseColor(Utils.expandHexColor(routeColorString)))!!)
                }
            }
            if (leg.mode == "BUS") {
                val stopCodes = leg.intermediateStops.mapNotNull {
                    it.stopCode.toIntOrNull()
                }
                val routeColorString =
                    if (Utils.expandHexColor(leg.routeColor) != "#ffffff") leg.routeColor else leg.routeTextColor
                MapMarkersKt.createSelectedBusStopMarkers(this, ArrayList(stopCodes),
                    Color.parseColor(Utils.expandHexColor(routeColorString)))?.let {
                    currentLegStops.addAll(it)
                }
            }
            if (leg.mode == "BUS") {
                leg.to.stopCode.toIntOrNull()?.let {
                    val routeColorString =
                        if (Utils.expandHexColor(leg.routeColor) != "#ffffff") leg.routeColor else leg.routeTextColor
                    currentLegStops.addAll(MapMarkersKt.createSelectedBusMarkers(this, arrayListOf(it),
                        Color.parseColor(Utils.expandHexColor(routeColorString)))!!)
                }
            }

            // The polyline is added on the UI thread. Snapping stops needs a repository lookup, so
            // it runs on Dispatchers.Default and is launched only when the leg has at least one
            // stop marker.
            runOnUiThread {
                googleMap?.addPolyline(polylineOptions)

                if (currentLegStops.size > 0) {
                    lifecycleScope.launch {
                        withContext(Dispatchers.Default) {
                            placeLegStops(currentLegStops, leg)
                        }
                    }
                }
            }
        }

        // Places the current-position marker at the first leg's origin. If the itinerary has no
        // legs, neither this marker nor the destination marker is added.
        itinerary.legs.firstOrNull()?.let { primaGamba ->
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    googleMap?.addMarker(MapMarkersKt.createCurrentPositionMarker(this@NavigationActivity, LatLng(primaGamba.from.lat.toDouble(), primaGamba.from.lon.toDouble())))
                }
            }
        }

        // Places the destination marker at the last leg's end point.
        itinerary.legs.lastOrNull()?.let { ultimaGamba ->
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    googleMap?.addMarker(MapMarkersKt.createDestinationMarker(this@NavigationActivity, LatLng(ultimaGamba.to.lat.toDouble(), ultimaGamba.to.lon.toDouble())))
                }
            }
        }
    }

    /**
     * Snaps the stops of a leg onto its geometry and adds their markers at the snapped positions.
     */
    private suspend fun placeLegStops(currentLegStops: ArrayList<MarkerOptionsIndicatorWrapper>, gamba: Leg) {
        val activity = this
        // The indicator's index field holds the stop code, which the repository uses to look up
        // the stops' coordinates.
        val stopCodes = currentLegStops.map { it.pointMapIndicator.index }
        val waypoints = StopRepository.findByCodes(activity, stopCodes)
        val geoJson = PolyUtil.decode(gamba.legGeometry.points)

        // Any exception during snapping, for example a path with fewer than two points or no
        // waypoints found, is printed, and the method returns without adding markers.
        val snappedPath = try {
            val originalGeoJson = ArrayList<LatLng>()
            originalGeoJson.addAll(geoJson)
            // Resamples the path at a spacing of 5.0, in the units resamplePath uses. The result
            // is kept only as a field of the returned track.
            val simplified = resamplePath(geoJson, 5.0)
            val inPoints = ArrayList<Locatable>()
            inPoints.addAll(waypoints)
            val snappedPoints = ArrayList<Locatable>()
            val nodes = ArrayList<Locatable>()
            // nodes starts as the path's vertices; snapped stop points are inserted into it at
            // their match positions.
            nodes.addAll(originalGeoJson.map { LocationWrapper(it) })

            // The first stop is snapped onto the first segment of the path
            val first = inPoints[0]
            inPoints.removeAt(0)
            // The first stop is matched only against the path's first two vertices.
            val firstSnap = matchPoint(first, originalGeoJson.subList(0, 2).map { p -> LocationWrapper(p) })
            snappedPoints.add(firstSnap.point)
            nodes.add(firstSnap.index, firstSnap.point)

            // Every stop is snapped onto the part of the path after the last snapped stop
            for (waypoint in waypoints) {
                // Each stop is matched only against the nodes from the last inserted stop onward,
                // so stops cannot snap back behind earlier ones. If no stop node is found (index
                // -1), that waypoint is skipped.
                val lastSnapped = nodes.indexOfLast { it is Point2<*> && it.value is Stop }
                if (lastSnapped > -1) {
                    val tail = nodes.takeLast(nodes.size - lastSnapped)
                    val snap = matchPoint(waypoint, tail)
                    // Converts an index within the tail back to an index within nodes. For
                    // example, with 10 nodes and lastSnapped = 3, the tail holds nodes 3 to 9, the
                    // offset is 3, and a match index of 2 inserts at 5.
                    val offset = nodes.size - tail.size
                    val insertAt = snap.index + offset
                    snappedPoints.add(snap.point)
                    nodes.add(insertAt, snap.point)
                }
            }

            // Bundles the original path, the resampled path, the path with stops inserted, and the
            // snapped stop points.
            PointsInTrack<Stop>(
                geoJson.map { latLng -> object : Locatable {
                    override val coordinates: LatLng get() = latLng
                } },
                simplified.map { latLng -> object : Locatable {
                    override val coordinates: LatLng get() = latLng
                } },
                nodes,
                snappedPoints
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        } ?: return

        // Each marker is moved to the stop point with the same index, after the first stop point
        // is dropped. Markers are added on the main thread because the map must only be changed
        // there.
        currentLegStops.forEachIndexed { index, stop ->
            withContext(Dispatchers.Main) {
                googleMap?.addMarker(stop.markerOptions.position((snappedPath.stopPoints.drop(1)[index] as Point2<*>).coordinates))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Analytics failures are printed and ignored, so they never stop the screen from
            // opening.
            FirebaseAnalytics.getInstance(this).logEvent("open_NavigationActivity", null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_navigation)
        navigationViewModel = ViewModelProvider(this).get(NavigationViewModel::class.java)

        bottomSheetBehavior = AnchorBottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.navigation_bottom_constraintLayout))
        // The sheet's peek height is 56dp.
        bottomSheetBehavior.peekHeight = dip(56)

        bottomSheetBehavior.addBottomSheetCallback(object : AnchorBottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(p0: View, p1: Int, p2: Int) {
                // Reacts only to new states 3 and 4. It refreshes the map padding from the sheet's
                // current state, then refocuses the current page's leg once an adapter exists.
                if (p2 != 3 && p2 != 4) return
                googleMap?.setPadding(0, (navigationViewModel.padding.value ?: dip(24)) + dip(16), 0, computePeekPadding(bottomSheetBehavior.state))
                if (!this@NavigationActivity::navigationAdapter.isInitialized) return

                val firstLegSet = navigationAdapter.pages[findViewById<ViewPager>(R.id.navigation_legs_viewPager).currentItem]
                val firstLeg = navigationAdapter.itinerary.legs[firstLegSet.second]
                focusLeg(firstLeg, firstLegSet.first)
            }

            override fun onSlide(p0: View, p1: Float) {

            }

        })

        // The sheet starts in state 3, so the map's initial bottom padding is the large one.
        bottomSheetBehavior.state = 3

        val navigationPager = findViewById<ViewPager>(R.id.navigation_legs_viewPager)
        navigationPager.setPadding(dip(24), 0, dip(24), 0)
        // With side padding and clipToPadding off, the edges of the neighbouring pages show beside
        // the current one, spaced 12dp apart.
        navigationPager.clipToPadding = false
        navigationPager.pageMargin = dip(12)

        findViewById<ConstraintLayout>(R.id.navigation_back_constraintLayout).setOnClickListener {
            // While trip tracking is active, leaving asks first. The negative button only closes
            // this screen; the positive button broadcasts the stop action and then closes it; the
            // neutral button keeps the user here.
            if (TripTrackingService.trackingState is TripTrackingService.Companion.TrackingState.Active) {
                ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    title = getString(R.string.stop_tracking_alert_title)
                    message = getString(R.string.stop_tracking_alert_message)
                    negativeButton(getString(R.string.stop_tracking_alert_negative_action)) {
                        finish()
                    }
                    positiveButton(getString(R.string.stop_tracking_alert_positive_action)) {
                        sendBroadcast(Intent(TripTrackingService.stopAction))
                        finish()
                    }
                    neutralPressed(getString(R.string.webus_cancelButton_title)) {
                    }
                }.show()
            } else {
                this@NavigationActivity.finish()
            }
        }

        navigationPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Selecting a page moves the camera to that page's leg. The pager has no adapter
            // before the first itinerary, so navigationAdapter is set by the time this runs.
            override fun onPageSelected(p0: Int) {
                val firstLegSet = navigationAdapter.pages[p0]
                val firstLeg = navigationAdapter.itinerary.legs[firstLegSet.second]
                focusLeg(firstLeg, firstLegSet.first)
            }
        })

        val mapView = findViewById<MapView>(R.id.nav_map)
        // A MapView must receive the activity's lifecycle calls. This one and the overrides below
        // forward them.
        mapView.onCreate(savedInstanceState)

        // Requests the map asynchronously; onMapReady is called when it is ready.
        mapView.getExtendedMapAsync(this)

        MapsInitializer.initialize(this)

        mapView.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            navigationViewModel.refreshing = true
            true
        }

        intent.extras?.getString("current_itinerary", "")?.also {
            try {
                // If the JSON fails to parse, the error is printed and no itinerary is posted, so
                // nothing is drawn.
                navigationViewModel.itinerary.postValue(Gson().fromJson(it, Itinerary::class.java))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Runs once, after the first layout, when the status-bar height can be measured. It
        // removes itself so later layouts do not post the padding again.
        this.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                navigationViewModel.padding.postValue(this@NavigationActivity.getStatusBarHeight())
                this@NavigationActivity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // For each padding value, a one-shot layout listener sets the map's top margin to minus
        // the padding. This pulls the map up under the status bar.
        navigationViewModel.padding.observe(this) { padding ->
            // Moves the map up by the status bar height once it has been laid out
            val mappaFragmentCorrection = object : ViewTreeObserver.OnGlobalLayoutListener {
                val listener = this

                override fun onGlobalLayout() {
                    lifecycleScope.launch {
                        withContext(Dispatchers.Main) {
                            val params = findViewById<MapView>(R.id.nav_map).layoutParams as CoordinatorLayout.LayoutParams
                            params.topMargin = -padding!!
                            findViewById<MapView>(R.id.nav_map).layoutParams = params
                            findViewById<MapView>(R.id.nav_map).viewTreeObserver.removeOnGlobalLayoutListener(listener)
                        }
                    }
                }
            }
            findViewById<MapView>(R.id.nav_map).viewTreeObserver.addOnGlobalLayoutListener(mappaFragmentCorrection)
        }
    }

    override fun onBackPressed() {
        // Same confirmation as the on-screen back button. Here each closing choice also calls the
        // superclass back handling after finish().
        if (TripTrackingService.trackingState is TripTrackingService.Companion.TrackingState.Active) {
            ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom).alert {
                title = getString(R.string.stop_tracking_alert_title)
                message = getString(R.string.stop_tracking_alert_message)
                negativeButton(getString(R.string.stop_tracking_alert_negative_action)) {
                    finish()
                    super@NavigationActivity.onBackPressed()
                }
                positiveButton(getString(R.string.stop_tracking_alert_positive_action)) {
                    sendBroadcast(Intent(TripTrackingService.stopAction))
                    finish()
                    super@NavigationActivity.onBackPressed()
                }
                neutralPressed(getString(R.string.webus_cancelButton_title)) {
                }
            }.show()
        } else {
            this@NavigationActivity.finish()
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            findViewById<MapView>(R.id.nav_map)?.onResume()
            (findViewById<ConstraintLayout>(R.id.navigation_back_constraintLayout).layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
                params.topMargin = this.getStatusBarHeight() + dip(8) + dip(56)
                findViewById<ConstraintLayout>(R.id.navigation_back_constraintLayout).layoutParams = params
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            // The map is paused before super.onPause(), mirroring onResume, where it resumes after
            // super.
            findViewById<MapView>(R.id.nav_map)?.onPause()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onPause()
    }

    override fun onDestroy() {
        try {
            findViewById<MapView>(R.id.nav_map)?.onDestroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        try {
            findViewById<MapView>(R.id.nav_map)?.onLowMemory()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onLowMemory()
    }
}
