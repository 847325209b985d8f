/*
 * Drives a map screen that shows bus stop, train station and ticket reseller markers, opens a
 * detail bottom sheet for the selected one, and draws planned itinerary routes. UI state changes
 * reach the companion handler onMainViewState, which takes the fragment as an argument and
 * switches marker visibility, clustering, map padding and sheets. Marker data, user location and
 * marker-filter preferences have their own companion handlers that feed the view models. The
 * fragment and these handlers share googleMap, sheetExpanded and the lateinit view models, so the
 * view models must be set before any handler runs, and googleMap must be non-null before an
 * itinerary route is drawn. Route geometry arrives as encoded polyline text that decodePolyline
 * turns into coordinates, and a small pager helper at the end holds a recycler and two result
 * adapters.
 */
package it.solnolia.webus.fragment.main

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.window.DisplayUtils
import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import it.solnolia.webus.R
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.database.room.data.markers.DatabaseResellersUtils
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper
import it.solnolia.webus.database.room.data.markers.MarkerOptionsIndicatorWrapper
import it.solnolia.webus.databinding.FragmentMappaBinding
import it.solnolia.webus.databinding.ItineraryBottomSheetBinding
import it.solnolia.webus.databinding.ResellerBottomSheetBinding
import it.solnolia.webus.databinding.StationsBottomSheetBinding
import it.solnolia.webus.databinding.StopsBottomSheetBinding
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.lists.adapter.ItineraryAdapter
import it.solnolia.webus.lists.adapter.ItineraryLegAdapter
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.model.UiState
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel
import it.solnolia.webus.util.MapPadding
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.ViewStyles
import it.solnolia.webus.util.animatePaddingWithCallback
import it.solnolia.webus.util.getStatusBarHeight
import it.mellania.improvedadapter.applyUpdate
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Implements map events, the map-ready callback, preference changes and notice clicks so that one
 * instance receives all of them; the companion handlers work on an instance passed to them rather
 * than on this.
 */
class MappaFragment() : Fragment(), MapEventListener, OnMapReadyCallback,
    SharedPreferences.OnSharedPreferenceChangeListener,
    NoticeAdapter.NoticeClickListener{

    /**
     * Assigned only by the secondary constructor, which create2 uses; an instance built with the
     * no-argument constructor leaves it unset, and reading it then throws.
     */
    lateinit var mainMapFragmentParent: MainFragmentParent

    constructor(mainMapFragmentParent: MainFragmentParent) : this() {
        this.mainMapFragmentParent = mainMapFragmentParent
    }


    private var _binding: FragmentMappaBinding? = null

    /**
     * Non-null accessor for _binding; it throws a NullPointerException whenever _binding is null,
     * so it may only be read while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * When true, each branch of onMainViewState reapplies a clustering setting to the map:
     * clusteringSettings in most states, unclusteringSettings in ItineraryState.
     */
    private var sheetExpanded: Boolean = false

    private lateinit var ticketBottomSheet: BottomSheetBehavior<View>
    private lateinit var mapView: MapView
    /**
     * Null until a map is attached; the companion handlers skip map work through safe calls when
     * it is null, while showItineraryRouteOnMap requires it non-null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Gates onFilterPreferencesChanged: while false, the computed type list is discarded instead
     * of being applied.
     */
    var mapInitialized = false

    private var marker: BitmapDescriptor? = null
    private var busMarkerIcon: BitmapDescriptor? = null
    private var _stationsBottomSheetBinding: StationsBottomSheetBinding? = null
    /**
     * Same throwing accessor pattern as binding; _stationsBottomSheetBinding is cleared in
     * onDestroyView, so this must not be read afterwards.
     */
    private val stationsBottomSheetBinding get() = _stationsBottomSheetBinding!!
    private var _stopsBottomSheetBinding: StopsBottomSheetBinding? = null
    private val stopsBottomSheetBinding get() = _stopsBottomSheetBinding!!

    private var _resellerBottomSheetBinding: ResellerBottomSheetBinding? = null
    private val resellerBottomSheetBinding get() = _resellerBottomSheetBinding!!

    private var _itineraryBottomSheetBinding: ItineraryBottomSheetBinding? = null

    private val itineraryBottomSheetBinding get() = _itineraryBottomSheetBinding!!

    lateinit var clusteringSettings: ClusteringSettings
    /**
     * Applied instead of clusteringSettings in ItineraryState, when sheetExpanded is true.
     */
    lateinit var unclusteringSettings: ClusteringSettings
    lateinit var mainViewModel: MapViewModel
    lateinit var mapViewModel: StationDetailViewModel
    private lateinit var stopDetailViewModel: StopDetailViewModel
    private  lateinit var stationDetailViewModel: StationDetailViewModel
    private lateinit var avvisiViewModel: AvvisiViewModel

    private var markersList = mutableListOf<MarkerIndicatorWrapper>()

    lateinit var itineraryAdapter: ItineraryAdapter
    private var isMapReady: Boolean = false
    private var isTraffic = false




    private lateinit var stopAdapter: MyArrayAdapter
    private lateinit var stopAdapter2: BusPassageAdapter
    private lateinit var stopAvvisiAdapter: NoticeAdapter

    lateinit var markerBitmap: Bitmap

    lateinit var endIcon: Bitmap
    lateinit var itineraryPageAdapter: ItineraryPageAdapter

    private lateinit var date: Calendar

    private lateinit var listener: SharedPreferences.OnSharedPreferenceChangeListener

    private lateinit var selectedStopMarker: BitmapDescriptor

    private val busColor: Int? = null
    private val bottomPadding: Int = 0

    private var selectedMarker: MarkerIndicatorWrapper? = null

    private lateinit var bottomSheetItineraryLegAdapter: ItineraryLegAdapter

    private lateinit var busPassageAdapter: BusPassageAdapter


    private lateinit var stationBitmap: Bitmap

    private var detailSheetLocked: Boolean = false

    private var firstRedraw: Boolean = false




    /**
     * Registered as a field initializer so the launcher exists before the fragment reaches
     * STARTED, which the Activity Result API requires. Fine location is tested first, so a grant
     * of both permissions takes the first branch.
     */
    private val locationPermissionRequest = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        when {
            permissions.getOrDefault(permission.ACCESS_FINE_LOCATION, false) -> {
                // Precise location access granted.
            }
            permissions.getOrDefault(permission.ACCESS_COARSE_LOCATION, false) -> {
                // Only approximate location access granted.
            }
            else -> {
                // No location access granted.
            }
        }
    }

    /**
     * Route observers tied to viewLifecycleOwner are removed first, while that owner is still
     * valid, then the stations sheet binding and the two companion fields are cleared. The
     * companion fields are shared by every instance, so clearing them here also drops whatever a
     * previous instance stored.
     */
    override fun onDestroyView() {
        // Ferma l'osservazione del ViewModel
        mainViewModel.routeDataLive.removeObservers(viewLifecycleOwner)

        _stationsBottomSheetBinding = null
        observeFilterPreferences = null
        busPassageStationAdapter = null

        super.onDestroyView()
    }

    /**
     * Decodes the standard encoded polyline format into coordinates. Each point is two
     * variable-length values, latitude then longitude, each a delta added to the running totals
     * lat and lng, and the totals are divided by 1E5 to give degrees. An empty string gives an
     * empty list; text that ends inside a value, or after a latitude with no longitude, makes
     * encoded[index++] throw StringIndexOutOfBoundsException.
     */
    private fun decodePolyline(encoded: String): List<LatLng> {
        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0

        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                // Characters carry a 63 offset, so each yields six bits: BitmapDescriptor continuation flag
                // (0x20) and five data bits. For example, 'A' (65) gives 2 and '?' (63) gives 0.
                b = encoded[index++].code - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // Zig-zag sign decoding: the low bit marks a negative value. For example result 2
            // gives 1 and result 3 gives (3 shr 1).inv() = -2, so the text "A?" decodes to the
            // single point (0.00001, 0.0).
            val dlat = if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
            lat += dlat

            shift = 0
            result = 0
            do {
                b = encoded[index++].code - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
            lng += dlng

            // Example: after a latitude delta of 1 and a longitude delta of -2 the totals are 1
            // and -2, giving the point (0.00001, -0.00002).
            val p = LatLng(lat / 1E5, lng / 1E5)
            poly.add(p)
        }

        return poly
    }

    /**
     * Route lines drawn by showItineraryRouteOnMap; kept so the next call can remove them from the
     * map.
     */
    private var itineraryOverlays: MutableList<com.google.android.gms.maps.model.Polyline> = mutableListOf()
    private var busRoutePolylines: MutableMap<String, com.google.android.gms.maps.model.Polyline> = mutableMapOf()
    /**
     * Start and end markers of the displayed itinerary, removed and replaced on each call of
     * showItineraryRouteOnMap.
     */
    private var itineraryMarkers: MutableList<com.androidmapsextensions.Marker> = mutableListOf()

    /**
     * Draws the itinerary whose summary name matches itineraryName, taken from the results held by
     * the first page of itineraryPageAdapter, which must be an ItinerarySelectionFragment or the
     * cast throws. If no result matches, the map is left untouched. Otherwise the previous route
     * is removed, one colored line is drawn per leg, start and end markers are placed, and the
     * camera jumps, without animation, to fit every decoded point.
     */
    private fun showItineraryRouteOnMap(itineraryName: String) {
        val iln = (itineraryPageAdapter.fragments[0] as ItinerarySelectionFragment)
            .allItineraryResult.find { it.summary.name == itineraryName }?: return

        // Clearing the list alone would leave the old polylines drawn, so they are removed first.
        itineraryOverlays.forEach { it.remove() }
        itineraryOverlays.clear()
        itineraryMarkers.forEach { it.remove() }
        itineraryMarkers.clear()

        // Every leg must carry geometry points: a leg without them makes the !! on encodedPolyline
        // throw.
        for(leg: ItineraryLeg in iln.legs.orEmpty()) {
                 val encodedPolyline= leg.legGeometry?.points
                val  decodedPoints = decodePolyline(encodedPolyline!!)


                val polylineOptions = com.google.android.gms.maps.model.PolylineOptions().apply {
                    addAll(decodedPoints)
                    // Each leg uses its own color; a color that cannot be parsed falls back to
                    // DKGRAY through parseColorSafely.
                    color(leg.color.orEmpty().parseColorSafely())
                    width(12f)
                    geodesic(true)
                }
                val polyline = googleMap!!.add(polylineOptions)
                itineraryOverlays.add(polyline)
            }




        // The start marker goes on the first decoded point of the first leg and the end marker on
        // the last point of the last leg; an empty legs list makes first() throw. Both markers use
        // the same drawable.
        val firstPoint = decodePolyline(
            iln
                .legs!!.first().legGeometry!!.points!!
        ).first()
        val iconInit= BitmapDescriptorFactory.fromResource(R.drawable.stop_point)
        val updateOptions2 = MarkerOptions().position(firstPoint).icon(iconInit)


        val endPoint = decodePolyline(
            iln
                .legs!!.last().legGeometry!!.points!!
        ).last()
        val icon= BitmapDescriptorFactory.fromResource(R.drawable.stop_point)
        val updateOptions = MarkerOptions().position(endPoint).icon(icon)

        // Both markers are recorded in itineraryMarkers so the next call removes them; the end
        // marker is added before the start marker.
        itineraryMarkers.add(googleMap!!.addMarker(updateOptions))
        itineraryMarkers.add(googleMap!!.addMarker(updateOptions2))

        // The bounds include every point of every leg, so the whole route fits; 250 is the padding
        // in pixels around those bounds. A camera update built with newLatLngBounds this way needs
        // the map view already laid out.
        val boundsBuilder= LatLngBounds.builder()
        iln.legs!!.forEach { leg -> decodePolyline(leg.legGeometry!!.points!!).forEach { boundsBuilder.include(it) } }

        val bounds= boundsBuilder.build()
        val padding= 250
        val cu= CameraUpdateFactory.newLatLngBounds(bounds,padding)
        googleMap!!.moveCamera(cu)
    }


    /**
     * Parses a color string with toColorInt and returns Color.DKGRAY on any exception, so a
     * malformed color never stops a route from being drawn. For example "#FF0000" gives opaque
     * red, while "notacolor" gives DKGRAY.
     */
    private fun String.parseColorSafely(): Int =
        try {
            this.toColorInt()
        } catch (e: Exception) {
            Color.DKGRAY
        }




    private val textAverageWidth = 8



    private lateinit var colorsArray: IntArray



    private var isFirstGlobalToCenterAnimation = false


    private var indicator: ProgressIndicatorDrawable? = null



    /**
     * Holds the handlers as static functions that receive the fragment explicitly, plus two fields
     * shared by all instances.
     */
    companion object {
        private var observeFilterPreferences:
        SharedPreferences.OnSharedPreferenceChangeListener? = null
        private var busPassageStationAdapter: TrainPassageAdapter? = null
        /**
         * Factory that goes through the secondary constructor, so mainMapFragmentParent is set.
         */
        fun create2(mainFragmentParent: MainFragmentParent): MappaFragment {
            return MappaFragment(mainFragmentParent)
        }


        /**
         * Applies a UiState to the fragment. Every branch first reapplies clustering when
         * sheetExpanded is true; the states then differ in which markers are visible, how the map
         * and bars are padded and which bottom sheet opens. Unlisted states change nothing beyond
         * clustering.
         */
        private fun onMainViewState(fragment: MappaFragment, uiState: UiState) {
            when (uiState) {
                is UiState.NormalState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    fragment.showAllMarkers()
                }

                is UiState.IdleState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    fragment.showAllMarkers()
                }

                is UiState.SelectedOriginalMarkerState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    fragment.showAllMarkers()
                    // 1. Imposta lo stato selezionato

                    val marker = uiState.selectedMarker
                    // Selection order: markers are shown, the marker is marked selected, the map
                    // is centred with an offset of a quarter of the screen height (no offset when
                    // there is no context), and only then is a sheet chosen by transport type.
                    fragment.onMarkerSelected(marker)

                    // 2. Centra la mappa sul marker
                    fragment.centerOnMarker(
                        marker,
                        fragment.context?.let { ViewStyles.getScreenHeight(it) / 4 }
                    )

                    // 3. Mostra la bottom sheet appropriata
                    val position = marker.marker.position ?: return

                    // A null map position returns just above, before any sheet opens. In each type
                    // the marker id is compared with the one already shown, so stale details are
                    // cleared only when the selection changes.
                    when (marker.pointMapIndicator.type) {

                        TransportType.TYPE_BUS -> {
                            val curr: Int? = fragment.stopDetailViewModel.selectedStopId.value
                            // A different or missing previous stop id clears passages, stop
                            // details and routes and reloads notices; with no context only the
                            // done flag is reset. Reselecting the same stop keeps the loaded data
                            // and just shows the sheet again.
                            if (curr == null || curr != marker.pointMapIndicator.marker) {
                                fragment.context?.let {
                                    fragment.stopAdapter2.updateItems(ArrayList(), it)
                                    fragment.stopDetailViewModel.stopDetail.value = null
                                    fragment.stopDetailViewModel.routesLive.value = null
                                    fragment.avvisiViewModel.loadAvvisi()
                                }
                                fragment.stopDetailViewModel.done.value = false
                            }
                            fragment.showStopBottom(marker.pointMapIndicator.marker)
                        }

                        TransportType.TYPE_TRAIN -> {
                            val curr: Int? = fragment.stationDetailViewModel.stationIdLive.value
                            // Same rule for stations: the passage list is emptied inside a
                            // coroutine on lifecycleScope, the station detail is cleared, and
                            // detailLoaded is reset whether or not a context exists.
                            if (curr == null || curr != marker.pointMapIndicator.marker) {
                                if (fragment.context != null) {
                                    fragment.lifecycleScope.launch {
                                        fragment.trainPassageAdapter.applyUpdate(ArrayList<Any>())
                                    }
                                    fragment.stationDetailViewModel.stationDetail.value = null
                                }
                                fragment.stationDetailViewModel.detailLoaded.value = false
                            }
                            fragment.showStationBottom(marker.pointMapIndicator.marker)
                        }

                        TransportType.TYPE_TICKET -> {


                            // Without a context no reseller is loaded and no sheet opens. The
                            // reseller is read from the database by marker id and posted, so
                            // observers of routeDataLive receive it later on the main thread.
                            val context = fragment.context ?: return
                            val reseller = DatabaseResellersUtils.getTicketResellerById(
                                context, marker.pointMapIndicator.marker
                            )
                            fragment.mainViewModel.routeDataLive.postValue(reseller)



                            fragment.showResellerBottom(marker.pointMapIndicator.marker)

                        }
                    }

                }

                is UiState.PlannerState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    // Nasconde i marker standard
                    fragment.hideAllMarkers()

                    // Ottieni l'altezza della status bar
                    val statusBarHeight = fragment.activity?.getStatusBarHeight() ?: return

                    // The handler has already returned when there is no activity to measure the
                    // status bar, leaving padding as it was. The map padding is animated over 300
                    // ms; for example with a 72 px status bar and dpToPx giving 144 for 48 dp, the
                    // top padding ends at 216 px.
                    fragment.googleMap?.let { map ->
                        // Padding iniziale: status bar in alto, 8dp in basso
                        val start = MapPadding(
                            0,
                            statusBarHeight,
                            0,
                            fragment.context?.let { DisplayUtils.dpToPx(it, 8) } ?: 0
                        )
                        // Padding finale: status bar + 48dp in alto, 8dp in basso
                        val end = MapPadding(
                            0,
                            DisplayUtils.dpToPx(fragment.requireActivity(), 48) +
                                    statusBarHeight,
                            0,
                            fragment.context?.let { DisplayUtils.dpToPx(it, 8) } ?: 0
                        )
                        map.animatePaddingWithCallback(
                            fragment.context,
                            start,
                            end,
                            300L
                        )
                    }


                    // The planner bar is looked up in the fragment view, so a null view makes the
                    // !! throw. Its top padding is set so its content sits below the status bar,
                    // and its other sides are kept.
                    val bar =
                        fragment.view?.findViewById<ConstraintLayout>(R.id.plannerBar)!!
                    bar.setPadding(
                        bar.paddingLeft,
                        statusBarHeight +
                                DisplayUtils.dpToPx(bar.context, 8), // Status bar + 8dp
                        bar.paddingRight, bar.paddingBottom
                    )
                }

                is UiState.ItineraryState -> {

                    // Unlike the other states, this one applies unclusteringSettings when
                    // sheetExpanded is true, and it opens the itinerary sheet before measuring the
                    // status bar, so the sheet opens even without an activity.
                    fragment.hideAllMarkers()
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.unclusteringSettings)
                    }
                    fragment.showItineraryBottomSheet()


                    val statusBarHeight = fragment.activity?.getStatusBarHeight() ?: return


                    // The search bar's top margin becomes the status bar height plus 8 dp; the
                    // handler returns if the bar's layout params are not ConstraintLayout params.
                    val searchBar =
                        fragment.view?.findViewById<ConstraintLayout>(R.id.searchBar)!!.layoutParams as? ConstraintLayout.LayoutParams
                            ?: return

                    // Applica il margine superiore
                    searchBar.setMargins(
                        searchBar.leftMargin,
                        statusBarHeight + DisplayUtils.dpToPx(fragment.requireActivity(), 8),
                        searchBar.rightMargin,
                        searchBar.bottomMargin
                    )


                }

                is UiState.SearchState -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                    // Only the start and end search substates bring the markers back; other search
                    // substates leave marker visibility as it is.
                    when (uiState) {
                        is UiState.SearchState.SearchStartState,
                        is UiState.SearchState.SearchEndState -> {
                            fragment.showAllMarkers()

                        }

                        else -> {}
                    }
                }

                else -> {
                    if (fragment.sheetExpanded) {
                        fragment.googleMap?.setClustering(fragment.clusteringSettings)
                    }
                }

            }
        }

        private fun onIdle(integer: Int?) {


        }

        /**
         * Rebuilds the visible transport types from three preferences, each defaulting to true, so
         * with nothing stored all three types appear. For example stops on, stations off and
         * resellers on give [TYPE_BUS, TYPE_TICKET]. The list is applied only once the map is
         * initialized; before that it is discarded.
         */
        private fun onFilterPreferencesChanged(fragment: MappaFragment, value: Boolean?) {
            val types = ArrayList<TransportType>()



            if (PreferenceManager
                    .getDefaultSharedPreferences(fragment.activity)
                    .getBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, true)
            ) {
                types.add(TransportType.TYPE_BUS)
            }

            if (PreferenceManager
                    .getDefaultSharedPreferences(fragment.activity)
                    .getBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, true)
            ) {
                types.add(
                    TransportType.TYPE_TRAIN
                )
            }

            if (PreferenceManager
                    .getDefaultSharedPreferences(fragment.activity)
                    .getBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, true)
            ) {
                types.add(
                    TransportType.TYPE_TICKET
                )
            }

            if (fragment.mapInitialized) {
                fragment.applyTypeFilters(types)
            }

        }

        /**
         * Turns a marker payload into a selection. The first element must be a
         * MarkerOptionsIndicatorWrapper or null; its options are added to the map, and when the
         * map exists and the indicator has id, name, position and type, a MarkerIndicatorWrapper
         * pairing the new map marker with a StopMarker is posted as pendingMarkerSelection with
         * the second element, and the UI state switches to SelectedOriginalMarkerState for it. A
         * null pair or a null map does nothing.
         */
        private fun onMarkerDataReceived(fragment: MappaFragment, it: Pair<*, *>?) {
            if (it != null) {


                val marker = fragment.googleMap?.addMarker((it.first as MarkerOptionsIndicatorWrapper?)?.markerOptions)

                if (marker != null) {
                    val id = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.marker
                    val name = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.name
                    val position = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.position2
                    val type = (it.first as MarkerOptionsIndicatorWrapper?)?.pointMapIndicator?.type
                    if (id != null && name != null && position != null && type != null) {
                        val selection = Pair(
                            MarkerIndicatorWrapper(
                                marker, MapItem.StopMarker(
                                    id,
                                    name,
                                    position,
                                    type
                                )
                            ), it.second
                        )
                        fragment.mainViewModel.pendingMarkerSelection.postValue(selection)
                        fragment.mainViewModel.setUiState(
                            UiState.SelectedOriginalMarkerState(selection.first),
                            true
                        )
                    }
                }
            }
        }

        /**
         * Centres the map once: while the view model reports the map not ready, it moves the
         * camera to the last stored location at zoom 15 and marks the map ready, so later location
         * updates leave the camera alone. The position comes from lastLocation rather than the
         * argument, and nothing happens while lastLocation is null.
         */
        private fun onUserLocationChanged(fragment: MappaFragment, location: Location?) {
            if (!fragment.mainViewModel.isMapReady) {
                val curr = fragment.mainViewModel.lastLocation.value
                if (curr != null) {
                    fragment.googleMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                curr.latitude,
                                curr.longitude
                            ), 15f
                        )
                    )
                    fragment.mainViewModel.setMapReady(true)
                }
            }
        }


    }





    /**
     * Autocomplete adapter over name and position pairs. The resource id passed to ArrayAdapter is
     * 0 because getView inflates autocomplete_option itself.
     */
    private inner class MyArrayAdapter internal constructor(
        context: Context,
        @param:NonNull private val objects: List<Pair<String, LatLng>>
    ) : ArrayAdapter<Pair<String, LatLng>>(context, 0, objects) {

        @SuppressLint("SetTextI18n")
        @NonNull
        override fun getView(position: Int, @Nullable convertView: View?, @NonNull parent: ViewGroup): View {
            // Reuses convertView when the list recycles a row and inflates a new row only when
            // there is none.
            var vieww = convertView
            if (vieww == null) {
                val inflater = LayoutInflater.from(context)
                vieww = inflater.inflate(R.layout.autocomplete_option, parent, false)
            }
            val markerItem = objects[position]
            if (markerItem != null) {
                val stopIdTextView = vieww!!.findViewById<TextView>(R.id.titleTextView)
                // Row text is the name, a dash, and the LatLng in its toString form.
                stopIdTextView.text = markerItem.first.toString() + " - " + markerItem.second
            }
            return vieww!!
        }
    }

    /**
     * Forwards only afterTextChanged, so each edit calls handler once with the whole current
     * Editable.
     */
    class SimpleTextWatcher(private val handler: (Editable) -> Unit) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Non necessario
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Non necessario
        }

        override fun afterTextChanged(s: Editable) {
            handler(s) // Chiama la funzione definita nel lambda
        }
    }

    /**
     * Reacts to two groups of keys and ignores the rest. A favorites change reparses the stored
     * text, defaulting to an empty list serialized with Gson, through documentFileToString and
     * sets the result as a fresh ArrayList on favorites. Any of the three marker filter keys
     * reapplies the type filters and forces a favorites refresh.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String) {
        // Controlla se la chiave del preferenza corrisponde a quella che ti interessa.

        if (key == PreferenceKeys.Companion.favoritesListKey) {
            mainViewModel.favorites.value = ArrayList(documentFileToString(prefs.getString(
                PreferenceKeys.Companion.favoritesListKey,
                Gson().toJson(ArrayList<Favorite>())
            )))
        }
        if (key == PreferenceKeys.Companion.mapShowStopMarkersKey
            || key == PreferenceKeys.Companion.mapShowStationMarkersKey
            || key == PreferenceKeys.Companion.mapShowResellerMarkersKey
        ) {
            onFilterPreferencesChanged(this, true)
            mainViewModel.forceFavoriteRefresh()
        }
    }


    private var temporaryStartPoint:  BitmapDescriptor? = null
    private var temporaryEndPoint: BitmapDescriptor? = null
    private var tempMarkers: MutableList<BitmapDescriptor> = mutableListOf()




    /**
     * Estimates a zoom level for a screen width by dividing an integer meters-per-pixel value by 4
     * per level until it is at most four times the width, then adding 0.8. For example width 1080
     * starts at 312500, is reduced through 78125, 19531 and 4882, stops at zoom 4 with 1220/1080 ≈
     * 1.13, and returns 4.8. A width of 0 never passes the test and yields 28.8.
     */
    private fun calculateZoomLevel(screenWidth: Int): Double {
        var zoomLevel = -1
        val equatorLength = 80000000 // in meters
        val widthInPixels = screenWidth.toDouble()

        var metersPerPixel = equatorLength / 256

        while (zoomLevel < 28) {
            zoomLevel++
            if (metersPerPixel / widthInPixels <= 4) break
            metersPerPixel /= 4
        }
        return zoomLevel + 0.8
    }

    /**
     * Compares by line only, so two filters for the same line are equal; hashCode is 31 times the
     * line's hash, which keeps equal lines on equal hashes.
     */
    private class Filter(val line: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Filter

            if (line != other.line) return false

            return true
        }

        override fun hashCode(): Int {
            var result = line.hashCode()
            result = 31 * result
            return result
        }
    }

}

/**
 * Holds a horizontal RecyclerView and two itinerary adapters, each created with an empty list when
 * the object is built.
 */
private class ItineraryLegsPagerAdapter internal constructor(horizontalRecycler: RecyclerView)  {
    private val horizontalRecycler: RecyclerView
    var itineraryFlexBoxAdapter: ItineraryFlexBoxAdapter
    var itineraryResultAdapter: ItineraryResultAdapter

    init {
        this.horizontalRecycler = horizontalRecycler
        itineraryFlexBoxAdapter = ItineraryFlexBoxAdapter(ArrayList())
        itineraryResultAdapter = ItineraryResultAdapter(ArrayList())
    }



}
