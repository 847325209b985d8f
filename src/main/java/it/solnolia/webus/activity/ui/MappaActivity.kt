/*
 * Shows one bus route on a map. It reads the path, stop ids and color from the launching intent,
 * draws the path twice (a wider darker line and the route-colored line), frames the camera on it,
 * and places one marker per stop at that stop's matched position along the path. onCreate sets up
 * the view model before it requests the map, so onMapReady can read the view model's flags, which
 * decide whether the camera may still be moved. A one-time layout pass sends the status bar height
 * through routeColor to MapLayoutListener, which pulls the map up under the status bar, while map
 * padding and the back button margin keep content below it.
 */
package it.solnolia.webus.activity.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil.setContentView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.maps.android.PolyUtil
import com.androidmapsextensions.MapView
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.geo.Locatable
import app.geo.Stop
import app.geo.matchPoint
import app.geo.resamplePath
import app.tracking.geo.model.LocationWrapper
import app.tracking.geo.model.Point2
import app.tracking.geo.model.PointsInTrack
import app.window.DisplayUtils
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.database.room.data.markers.MapMarkersKt
import it.solnolia.webus.database.room.data.markers.getBusStopByIds
import it.solnolia.webus.databinding.MappaBaseBinding
import it.solnolia.webus.util.MapSettings
import it.solnolia.webus.util.Utils
import it.solnolia.webus.util.ViewStyles
import it.solnolia.webus.util.getStatusBarHeight
import it.solnolia.webus.ui.viewmodel.MappaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MappaActivity : AppCompatActivity(), OnMapReadyCallback {

    lateinit var binding: MappaBaseBinding
    /**
     * Assigned in onCreate from ViewModelProvider; onMapReady and the listeners read and set its
     * flags, which therefore persist across configuration changes.
     */
    lateinit var mappaViewModel: MappaViewModel

    /**
     * p0 may be null, so every map call is null-safe; a null map only skips drawing, while intent
     * parsing and stop lookup still run.
     */
    override fun onMapReady(p0: GoogleMap?) {
        // Top padding of status bar height plus 8dp keeps the map's own controls clear of the
        // status bar, which the map is drawn under once MapLayoutListener gives it a negative top
        // margin.
        p0?.setPadding(
            0, this.getStatusBarHeight() + DisplayUtils.dpToPixels(
                this, 8
            ), 0, 0
        )
        val uiSettings = p0?.getUiSettings()
        uiSettings?.setMapToolbarEnabled(false)

        p0?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this, R.raw.map_style
            )
        )
        // The my-location layer is on only when fine location is granted; a SecurityException from
        // the call is printed and the map stays usable.
        try {
            p0?.setMyLocationEnabled(
                ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        // The region-wide camera is used only on a fresh state. Once location is on, the user has
        // touched the map, or the route has been framed, the current view is kept. mapReady is set
        // only in this branch.
        if (!mappaViewModel.isLocationEnabled && !mappaViewModel.isFollowingRoute && !mappaViewModel.isRouteLoaded) {
            p0?.moveCamera(MapSettings.INSTANCE.regionBoundsCamera)

            mappaViewModel.mapReady = true
        }
        // Expected extras: shape as an encoded polyline, stop_ids as a JSON array of ints,
        // route_color as a hex string. Any missing extra leaves its value null and skips the whole
        // route block below.
        val pointsString = intent?.extras?.getString("shape", null)
        val points = pointsString?.let {
            PolyUtil.decode(it)
        }
        val stopIdList = intent?.extras?.getString("stop_ids", null)
        val stopIds = stopIdList?.let{
            // TypeToken keeps the generic List<Int> type, which Gson needs to build a typed list
            // from the JSON text.
            val listType = object : TypeToken<List<Int>>() {}.type
            val gson = Gson()
            gson.fromJson<List<Int>>(it, listType)
        }
        val stops = stopIds?.let {
            getBusStopByIds(it)
        }
        val routeColorHex = intent?.extras?.getString("route_color", null)
        // The hex text goes through expandHexColor before parsing; parseColor throws
        // IllegalArgumentException on text it cannot read.
        val routeColor = routeColorHex?.let { Color.parseColor(Utils.expandHexColor(routeColorHex)) }

        if (points != null && stops != null && routeColor != null && stopIds != null) {

            val routeOptions = com.androidmapsextensions.PolylineOptions()
            routeOptions.addAll(points)
            routeOptions.color(routeColor)
            routeOptions.width(DisplayUtils.dpToPixels(this, 5).toFloat())
            routeOptions.startCap(RoundCap())
            routeOptions.endCap(RoundCap())

            // Same path, 8dp wide, in the route color scaled to 0.6 brightness, so 1.5dp of it
            // extends past each side of the 5dp route line.
            val routeOptionsHider = com.androidmapsextensions.PolylineOptions()
            routeOptionsHider.addAll(points)
            routeOptionsHider.color(ViewStyles.scaleBrightness(routeColor, 0.6f))
            routeOptionsHider.width(DisplayUtils.dpToPixels(this, 8).toFloat())
            routeOptionsHider.startCap(RoundCap())
            routeOptionsHider.endCap(RoundCap())

            p0?.addPolyline(routeOptionsHider)
            p0?.addPolyline(routeOptions)
            // The route is framed once per view model, because isRouteLoaded turns true
            // afterwards; a touch on the map (isFollowingRoute) prevents it. launchWhenResumed
            // holds the move until the activity is resumed.
            if (!mappaViewModel.isRouteLoaded && !mappaViewModel.isFollowingRoute) {
                lifecycleScope.launchWhenResumed {
                    withContext(Dispatchers.Main) {
                        val boundsBuilder = LatLngBounds.Builder()
                        points.forEach { boundsBuilder.include(it) }
                        val bounds = boundsBuilder.build()
                        // The 24dp padding keeps the route's outermost points off the map edge.
                        val c = CameraUpdateFactory.newLatLngBounds(
                            bounds,
                            DisplayUtils.dpToPixels(this@MappaActivity, 24)
                        )
                        p0?.moveCamera(c)
                        mappaViewModel.isRouteLoaded = true
                    }
                }
            }

            // Markers are placed only when stopIndexes already holds a value; its contents are not
            // read here.
            mappaViewModel.stopIndexes.value?.also{
                val markerOptionsIndicatorWrappers = MapMarkersKt.createSelectedBusStopMarkers(
                    this, ArrayList(stopIds), routeColor)

                lifecycleScope.launch {
                    withContext(Dispatchers.Default) {
                        // Runs on Dispatchers.Default. Any exception during matching yields null
                        // and no markers, for example a shape with fewer than two points, which
                        // makes subList throw.
                        val nearestPoints = try {
                            val originalGeoJson = ArrayList<LatLng>(points)
                            // The path is resampled with 5.0 as the spacing argument. The result
                            // is only handed to PointsInTrack; matching works on the original
                            // points.
                            val result = resamplePath(originalGeoJson, 5.0)
                            val inPoints = ArrayList<Locatable>(stops)
                            val resourcePoints = ArrayList<Locatable>()
                            val sampledPoint = ArrayList<Locatable>()
                            sampledPoint.addAll(originalGeoJson.map { LocationWrapper(it) })
                            val first = inPoints[0]
                            inPoints.removeAt(0)

                            // The first stop is matched only against the first two path points.
                            // Its match is inserted into sampledPoint at the returned index, which
                            // seeds the backward search in the loop.
                            val baseList = originalGeoJson.subList(0, 2).map { p -> LocationWrapper(p) }
                            val pivot = matchPoint(first, baseList)
                            resourcePoints.add(pivot.point)
                            sampledPoint.add(pivot.index, pivot.point)

                            // Each stop is matched only against the track after the last matched stop
                            for (it in stops) {
                                // Walks backward from the end to find the latest element that is a
                                // Point2 holding a Stop. After previous(), nextIndex() is that
                                // element's own index.
                                val sub =
                                    sampledPoint.listIterator(sampledPoint.size)
                                var start = -1
                                while (sub.hasPrevious()) {
                                    val it2 = sub.previous()
                                    if (it2 is Point2<*> && it2.value is Stop) {
                                        start = sub.nextIndex()
                                        break
                                    }
                                }
                                // A stop is skipped when no Point2 of a Stop is found. Example:
                                // with 10 elements and the last match at 4, list holds elements 4
                                // to 9 and indexBoost is 4. A pivot.index of 2 then inserts the
                                // new match at 6, so matches stay in path order.
                                if (start > -1) {
                                    val list = sampledPoint.takeLast(sampledPoint.size - start)
                                    val pivot = matchPoint(it, list)
                                    val indexBoost = sampledPoint.size - list.size
                                    val index = pivot.index + indexBoost
                                    resourcePoints.add(pivot.point)
                                    sampledPoint.add(index, pivot.point)
                                }
                            }
                            // Bundles the original and resampled paths as Locatable wrappers,
                            // together with the enriched sampledPoint and the matched points in
                            // stop order.
                            PointsInTrack<Stop>(
                                originalGeoJson.map { lng ->
                                    object : Locatable {
                                        override val coordinates: LatLng
                                            get() = lng
                                    }
                                },
                                result.map { lng ->
                                    object : Locatable {
                                        override val coordinates: LatLng
                                            get() = lng
                                    }
                                },
                                sampledPoint,
                                resourcePoints
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                        nearestPoints?.also {

                            // forEachIndexed is inline, so withContext can add each marker on the
                            // main thread. A wrapper's index selects the matched point at the same
                            // position.
                            markerOptionsIndicatorWrappers.forEachIndexed { index, it ->
                                withContext(Dispatchers.Main) {
                                    // The first stop is matched twice (as pivot and in the loop), so its first match is skipped
                                    p0?.addMarker(
                                        it.markerOptions.position(
                                            (nearestPoints.stopPoints.drop(1)[index] as Point2<*>).coordinates
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A failure to log the analytics event is printed and does not stop the screen from
        // opening.
        try{
            FirebaseAnalytics.getInstance(this).logEvent("open_MappaActivity", null)
        }catch (e: Exception){
            e.printStackTrace()
        }

        binding = setContentView(this, R.layout.activity_mappa)
        // The refresh layout only shows a spinner driven by mappaViewModel.loading, so
        // pull-to-refresh is turned off.
        binding.swipeRefreshLayout.isEnabled = false
        mappaViewModel = ViewModelProvider(this).get(MappaViewModel::class.java)
        // MapView needs onCreate forwarded with the saved state before the map is requested. Its
        // other lifecycle calls are forwarded in the overrides below.
        findViewById<MapView>(ResourceIds.mapView).onCreate(savedInstanceState)
        findViewById<MapView>(ResourceIds.mapView).getExtendedMapAsync(this)
        MapsInitializer.initialize(this)

        findViewById<ConstraintLayout>(ResourceIds.backButton).setOnClickListener {
            finish()
        }

        // Any touch on the map sets isFollowingRoute, which stops later onMapReady calls from
        // moving the camera.
        findViewById<MapView>(ResourceIds.mapView).setOnTouchListener { _, _ ->
            mappaViewModel.isFollowingRoute = true
            true
        }

        mappaViewModel.loading.observe(this) {
            findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefresh).isRefreshing = it
        }

        // Runs on the first global layout only, when the status bar height can be read. It posts
        // that height into routeColor and removes itself, so it posts once.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mappaViewModel.routeColor.postValue(this@MappaActivity.getStatusBarHeight())
                window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        // Each value observed from routeColor registers a new MapLayoutListener, which applies it
        // as a negative top margin on the next layout.
        mappaViewModel.routeColor.observe(this) {
            findViewById<MapView>(ResourceIds.mapView)
                .viewTreeObserver
                .addOnGlobalLayoutListener(MapLayoutListener(this, it))
        }

    }

    // Moves the map view up by the given offset once it has been laid out
    class MapLayoutListener(private val activity: MappaActivity, private val offset: Int?) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Inside the coroutine lambda, this refers to the coroutine scope, so the listener keeps a
         * reference to itself for removal.
         */
        private val self = this

        override fun onGlobalLayout() {
            activity.lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    (activity.findViewById<MapView>(ResourceIds.mapView).layoutParams
                            as CoordinatorLayout.LayoutParams)
                        .also {
                            // offset must be non-null here. Setting layoutParams triggers another
                            // layout, and the removal below keeps the margin from being reapplied
                            // on every pass.
                            it.topMargin = -offset!!
                            activity.findViewById<MapView>(ResourceIds.mapView).layoutParams =
                                it
                        }
                    activity.findViewById<MapView>(ResourceIds.mapView)
                        .viewTreeObserver
                        .removeOnGlobalLayoutListener(self)
                }
            }
        }
    }

    override fun onDestroy() {
        // MapView must receive each lifecycle event; the nullable lookup skips the call when the
        // view is not found.
        findViewById<MapView?>(ResourceIds.mapView)?.onDestroy()

        super.onDestroy()
    }
    override fun onLowMemory() {
        findViewById<MapView?>(ResourceIds.mapView)?.onLowMemory()
        super.onLowMemory()
    }
    override fun onPause() {
        findViewById<MapView?>(ResourceIds.mapView)?.onPause()
        super.onPause()
    }
    override fun onResume() {
        findViewById<MapView?>(ResourceIds.mapView)?.onResume()

        (findViewById<ConstraintLayout>(
            ResourceIds.backButton
        ).layoutParams as? CoordinatorLayout.LayoutParams)?.also {
            // Places the back button below the status bar by a further 8dp plus 56dp. This is
            // recomputed on every resume and applied only when the button's params are
            // CoordinatorLayout.LayoutParams.
            it.topMargin = getStatusBarHeight()
                .plus(DisplayUtils.dpToPixels(this, 8))
                .plus(DisplayUtils.dpToPixels(this, 56))
            findViewById<ConstraintLayout>(
                ResourceIds.backButton
            ).layoutParams = it
        }
        super.onResume()
    }


}
