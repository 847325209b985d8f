package it.solnolia.webus.fragment.main

import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import it.solnolia.webus.MarkerClusterIconGenerator
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper
import it.solnolia.webus.database.room.data.markers.MarkerOptionsIndicatorWrapper
import it.solnolia.webus.database.room.data.markers.createBusMarkers
import it.solnolia.webus.database.room.data.markers.createTicketMarkers
import it.solnolia.webus.database.room.data.markers.createTrainMarkers
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.lists.adapter.ItineraryAdapter
import it.solnolia.webus.lists.adapter.ItineraryLegAdapter
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.RouteListAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel
import it.solnolia.webus.util.MarkerBitmaps
import it.solnolia.webus.util.PreferenceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MappaFragment() : Fragment(), MapEventListener,
    OnMapReadyCallback, SharedPreferences.OnSharedPreferenceChangeListener, NoticeAdapter.NoticeClickListener {

    companion object {
        fun newInstance(mainMapFragmentParent: MainFragmentParent?): MappaFragment {
            return MappaFragment(mainMapFragmentParent)
        }
    }

    var mainMapFragmentParent: MainFragmentParent? = null
        private set

    /**
     * Fragments are recreated through the no-argument constructor, so a parent passed here is lost
     * on recreation and mainMapFragmentParent is then null.
     */
    constructor(mainMapFragmentParent: MainFragmentParent?) : this() {
        this.mainMapFragmentParent = mainMapFragmentParent
    }

    private var _listAdapter: ItineraryPagerAdapter2? = null
    /**
     * Read-only view of _listAdapter, so only this fragment replaces the adapter.
     */
    val mapAdapter: it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2? get() = _listAdapter

    lateinit var detailsSheetBehavior: AnchorBottomSheetBehavior<ConstraintLayout>
    lateinit var bottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    lateinit var noticesSheetBehavior: AnchorBottomSheetBehavior<CardView>

    private var _sheetExpanded:Boolean = false
    /**
     * Read-only view of _sheetExpanded; only this fragment changes it.
     */
    val sheetExpanded : Boolean get() = _sheetExpanded

    lateinit var routesAdapter: RouteListAdapter

    private var _googleMap: GoogleMap? = null
    val googleMap: GoogleMap? get() = _googleMap
    var isMapLoaded = false
    private var smallTicketMarkerIcon: BitmapDescriptor? = null
    private var bigTicketMarkerIcon: BitmapDescriptor? = null
    private var smallBusMarkerIcon: BitmapDescriptor? = null
    private var bigBusMarkerIcon: BitmapDescriptor? = null
    private var smallTrainMarkerIcon: BitmapDescriptor? = null
    private var bigTrainMarkerIcon: BitmapDescriptor? = null
    lateinit var mainViewModel: MapViewModel
    lateinit var avvisiViewModel: AvvisiViewModel
    lateinit var searchViewModel: SearchViewModel
    lateinit var stopDetailViewModel: StopDetailViewModel
    lateinit var stationDetailViewModel: StationDetailViewModel
    lateinit var itineraryAdapter: ItineraryAdapter
    lateinit var clusterOptionsProvider: MarkerClusterIconGenerator
    lateinit var clusteringSettings: ClusteringSettings
    lateinit var clusterManager: ClusteringSettings
    private var isMapReady = false
    var isMapInitialized = false
        private set
    lateinit var smallTicketMarkerIconBitmap: Bitmap
    lateinit var smallBusMarkerIconBitmap: Bitmap
    lateinit var smallTrainMarkerIconBitmap: Bitmap
    lateinit var bigTrainMarkerIconBitmap: Bitmap
    var initialized = false
    lateinit var itineraryBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    lateinit var bottomSheetItineraryLegAdapter: ItineraryLegAdapter
    lateinit var itineraryStatePagerAdapter: ItineraryPageAdapter
    private val defaultMapStyleRes = R.raw.map_style_retro
    private val aubergineStyleRes = R.raw.map_style
    private val bottomPadding = 0
    private lateinit var passageAdapter: BusPassageAdapter
    val stopAdapter2: it.solnolia.webus.lists.adapter.BusPassageAdapter get() = passageAdapter
    private lateinit var privateRouteAdapter: TrainPassageAdapter
    var pendingMarkerUpdate = false
    var isSheetLocked = false
    var isMapReady2 = false
    private lateinit var stopAdapter: NoticeAdapter

    /**
     * Passing no resource applies the retro style from defaultMapStyleRes.
     */
    fun setMapStyle(res: Int? = null) {
        var errorMessage: String? = "NullPointerException setting map style"
        var exception: RuntimeException? = null
        try {
            // Returns null when no map is set yet, because of the safe call.
            val success = _googleMap?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    if (res == null) defaultMapStyleRes else res
                )
            )
            // A missing map counts as a failed style change
            if (success != true)
                Log.e("Ex", "Style parsing failed.")
            return
        } catch (e: Resources.NotFoundException) {
            errorMessage = "Can't find style. Error: "
            exception = e
        } catch (e: NullPointerException) {
            exception = e
        }
        if (errorMessage != null)
            Log.e("Ex", errorMessage, exception)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        _googleMap = googleMap
        // The bitmap properties are lateinit, so they must be assigned before the map becomes
        // ready. Otherwise this throws before any setup runs.
        smallTicketMarkerIcon = MarkerBitmaps.toBitmapDescriptor(smallTicketMarkerIconBitmap)
        bigTicketMarkerIcon = MarkerBitmaps.toBitmapDescriptor(bigTicketMarkerIconBitmap)
        smallBusMarkerIcon = MarkerBitmaps.toBitmapDescriptor(smallBusMarkerIconBitmap)
        bigBusMarkerIcon = MarkerBitmaps.toBitmapDescriptor(bigBusMarkerIconBitmap)
        smallTrainMarkerIcon = MarkerBitmaps.toBitmapDescriptor(smallTrainMarkerIconBitmap)
        bigTrainMarkerIcon = MarkerBitmaps.toBitmapDescriptor(bigTrainMarkerIconBitmap)

        googleMap.setIndoorEnabled(false)
        googleMap.setBuildingsEnabled(false)
        val uiSettings = googleMap.uiSettings
        uiSettings?.setMapToolbarEnabled(false)
        uiSettings?.setCompassEnabled(false)

        initSheetConfigs()
        setMapStyle()
        googleMap.setOnMapClickListener { onMapClick(it) }
        googleMap.setOnMapLongClickListener { onMapLongClick(it) }
        googleMap.setOnMapLoadedCallback { onMapLoaded(googleMap) }
        googleMap.setOnPolylineClickListener { onClusterPageSelected(it) }
        googleMap.setOnMarkerClickListener { onMarkerClick(googleMap, it) }
        // launchWhenResumed suspends the block while the fragment is below the resumed state.
        lifecycleScope.launchWhenResumed { LocateCameraCoroutine(googleMap, this@MappaFragment) }

        // Each marker type is shown unless its preference is set to false. If reading preferences
        // throws, only the types added before the failure are kept. An empty list still clears the
        // map.
        val router = ArrayList<TransportType>()
        try {
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, true))
                router.add(TransportType.TYPE_BUS)
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, true))
                router.add(TransportType.TYPE_TRAIN)
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, true))
                router.add(TransportType.TYPE_TICKET)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        applyTypeFilters(router)
        // Set only after the markers for the filtered types have been shown.
        isMapInitialized = true
    }

    fun observeMapState() {
        // These observers are tied to no lifecycle owner and stay active after the fragment's view
        // is gone.
        stationDetailViewModel.selectedIndex.observeForever { onSelectedIndexChanged(it) }
        stationDetailViewModel.stationDetail.observeForever { onStationDetailChanged(it) }
        stationDetailViewModel.loadingVisibility.observeForever { onLoadingVisibilityChanged(it) }
        stationDetailViewModel.loadingFlag.observeForever { onLoadingFlagChanged(it) }
    }

    fun observeViewModels() {
        stopDetailViewModel.stops.observeForever { onStopsChanged(it) }
        stopDetailViewModel.selectedPage.observeForever { onPageSelected2(it) }
        stopDetailViewModel.stopDetail.observeForever { observeStopDetail(it) }
        stopDetailViewModel.selectedRoute.observeForever { updateRouteHeader(it) }
        stopDetailViewModel.loadingFinished.observeForever { onLoadingFinished(it) }
        stopDetailViewModel.loadingStarted.observeForever { onLoadingStarted(it) }
        stopDetailViewModel.getRoutes().observeForever { onRoutesChanged(it) }
    }

    /**
     * Replaces every marker on the map. The map and the stored marker list are cleared first, so
     * if the fragment has no context at that point both stay empty.
     */
    fun showMarkers(markers: ArrayList<MarkerOptionsIndicatorWrapper>) {
        val addedMarkers = ArrayList<MarkerIndicatorWrapper>()
        try {
            _googleMap?.clear()
            mainViewModel.markers.clear()
            context ?: return
            for (m in markers) {
                // Options that the map cannot turn into a marker are skipped, so the stored list
                // may be shorter than the input.
                val marker = googleMap?.addMarker(m.markerOptions) ?: continue
                addedMarkers.add(MarkerIndicatorWrapper(marker, m.pointMapIndicator))
            }

            mainViewModel.markers.addAll(addedMarkers)
            isMapLoaded = true
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    // A null filter list shows every marker type
    fun applyTypeFilters(filters: ArrayList<TransportType>?) {
        val markers = ArrayList<MarkerOptionsIndicatorWrapper>()
        // An empty list is not the same as null: it shows no markers at all.
        if (filters == null) {
            markers.addAll(context?.createBusMarkers() ?: ArrayList())
            markers.addAll(context?.createTrainMarkers() ?: ArrayList())
            markers.addAll(context?.createTicketMarkers() ?: ArrayList())
        } else {
            if (filters.contains(TransportType.TYPE_BUS))
                markers.addAll(context?.createBusMarkers() ?: ArrayList())

            if (filters.contains(TransportType.TYPE_TRAIN))
                markers.addAll(context?.createTrainMarkers() ?: ArrayList())

            if (filters.contains(TransportType.TYPE_TICKET))
                markers.addAll(context?.createTicketMarkers() ?: ArrayList())
        }

        showMarkers(markers)
    }

    fun showAllMarkers() {
        // Waits until the fragment is resumed. Each marker is then posted to the UI thread as a
        // separate runnable.
        lifecycleScope.launchWhenResumed {
            mainViewModel.markers.forEach { requireActivity().runOnUiThread(MarkerShowRunnable(it)) }
        }
    }

    fun showItineraryBottomSheet() {
        try {
            val pager = view?.findViewById<ViewPager>(ResourceIds.itineraryPager)
            if (pager != null) {
                // Falls back to the first page when no itinerary page has been selected.
                pager.currentItem = mainViewModel.selectedItineraryPage.value ?: 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        itineraryBottomSheetBehavior.setState(6)
        // Applied after the state change, so the sheet cannot be swiped into the hidden state
        // while it shows an itinerary.
        itineraryBottomSheetBehavior.setHideable(false)
    }

    fun showResellerBottom(id: Int) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                ResellerBottomSheetCoroutine(this@MappaFragment)
            }
        }
    }

    override fun onNoticeClicked(avviso: Notice2) {
    }

    override fun onItemExpanded(notice: Notice2, expanded: Boolean?) {}
}
