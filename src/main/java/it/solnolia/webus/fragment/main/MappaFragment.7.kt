/*
 * Draws trip itineraries on an extended Google map and drives a bottom sheet that pages through
 * the alternative itineraries. drawItinerario turns each leg into polyline options and stop
 * markers off the UI thread. It then posts the map additions to the UI thread and registers each
 * polyline with mainViewModel. setupBottomSheet binds the sheet behaviour, and ViewPager page
 * changes post the chosen itinerary into mainViewModel. Slide and state callbacks adjust the top
 * bar margin and elevation and run the show and hide animations. Both setup methods need the
 * fragment's view to exist, and the lateinit sheet behaviours are unusable until setupBottomSheet
 * has assigned them.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.androidmapsextensions.MapView
import com.androidmapsextensions.ClusteringSettings
import com.androidmapsextensions.OnMapReadyCallback
import com.androidmapsextensions.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.dip
import it.solnolia.webus.MapClusterOptionsProvider
import it.solnolia.webus.R
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.database.room.data.markers.StopMarker
import it.solnolia.webus.database.room.data.markers.createBusMarkers
import it.solnolia.webus.database.room.data.markers.createSelectedBusStopMarkers
import it.solnolia.webus.databinding.MapScreenBinding
import it.solnolia.webus.lists.adapter.ItineraryAdapter
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.RouteListAdapter
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.utils.expandHexColor
import it.solnolia.webus.utils.getScreenHeight
import it.solnolia.webus.utils.scaleBrightness
import it.solnolia.webus.utils.scaleSaturation
import it.solnolia.webus.utils.withAlpha
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes itself to getExtendedMapAsync in initMapView as the map-ready callback, and to
 * NoticeAdapter as its click listener.
 */
class MappaFragment : Fragment(), MapEventListener, OnMapReadyCallback,
    SharedPreferences.OnSharedPreferenceChangeListener, NoticeAdapter.NoticeClickListener {

    /**
     * Assigned only in setupBottomSheet; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    /**
     * A second name for the same behaviour instance, so changes made through either name affect
     * the one sheet.
     */
    val itineraryBottomSheetBehavior : AnchorBottomSheetBehavior<CardView> get() {
        return bottomSheetBehavior
    }
    var expanded = false
    lateinit var stopListAdapter : RouteListAdapter


    private lateinit var binding: MapScreenBinding

    lateinit var mainViewModel: MapViewModel
    lateinit var avvisiViewModel : AvvisiViewModel
    lateinit var searchViewModel: SearchViewModel
    lateinit var mapViewModel : StationDetailViewModel

    lateinit var itineraryAdapter : ItineraryAdapter

    lateinit var clusterOptionsProvider: MapClusterOptionsProvider
    lateinit var clusteringSettings: ClusteringSettings
    lateinit var clusterManager: ClusteringSettings
    /**
     * Built during field initialisation with this fragment as listener, before any view or context
     * exists.
     */
    val noticeAdapter: NoticeAdapter = NoticeAdapter(this)
    var isMapReady = false
    /**
     * MapView.onCreate gets the saved state before the async map request; with no view yet, the
     * non-null assertions throw NullPointerException.
     */
    fun initMapView(cont: Context, savedInstanceState: Bundle?) {
        view?.findViewById<MapView>(R.id.mapView)!!
            .onCreate(savedInstanceState)
        view?.findViewById<MapView>(R.id.mapView)!!.getExtendedMapAsync(this)
        com.google.android.gms.maps.MapsInitializer.initialize(cont)
    }
    lateinit var markerBitmap: Bitmap
    lateinit var bigTicketMarkerIconBitmap: Bitmap
    lateinit var endIcon: Bitmap

    lateinit var bigBusMarkerIconBitmap: Bitmap
    lateinit var bottomSheetBehavior2: AnchorBottomSheetBehavior<CardView>


    /**
     * With deselected true, legs are drawn faded and without outlines or stop markers, and first
     * and last leg stops are not loaded. A non-null itineraryIndex is stored as polyline data so a
     * tapped line can be traced back to its itinerary. Returns at once when the fragment is
     * detached.
     */
    fun drawItinerario(itinerary: Itinerary, itineraryIndex: Int?, deselected: Boolean) {
        val currentContext = context ?: return
        for (leg in itinerary.legs) {
            // The main stroke sits at zIndex 1 so it is drawn above the bus outline at zIndex 0.
            val opt = PolylineOptions()
                .addAll(com.google.maps.android.PolyUtil.decode(leg.legGeometry.points))
                .zIndex(1.0f)
            if (leg.mode == "BUS") {
                // When the expanded route colour equals "#ffffff", the route text colour is
                // expanded and parsed instead. Color.parseColor throws on a string it cannot
                // parse.
                var color =
                    leg.routeColor.expandHexColor()
                        .let {
                            if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                        }
                        .expandHexColor()
                        .let { Color.parseColor(it) }
                opt.width(currentContext.dip(5).toFloat())
                opt.startCap(RoundCap())
                opt.endCap(RoundCap())
                // Faded bus legs keep 40% saturation at 25% alpha. Walk legs use 30% alpha, so
                // unselected itineraries recede behind the selected one.
                if (deselected)
                    color =
                        color.scaleSaturation(0.4f).withAlpha(0.25f)
                opt.color(color)


            } else if (leg.mode == "WALK") {
                // Walk legs use a theme colour resource and are wider at 7dp, drawn as dots with
                // 4dp gaps.
                var color = ContextCompat.getColor(currentContext, R.color.invertibleDarkGray)
                opt.width(currentContext.dip(7).toFloat())


                if (deselected)
                    color =

                        color.scaleSaturation(0.4f).withAlpha(0.3f)
                opt.color(color)
                opt.pattern(
                    listOf(
                        com.google.android.gms.maps.model.Dot(),
                        com.google.android.gms.maps.model.Gap(currentContext.dip(4).toFloat())
                    )
                )

            }

            // Both strokes of a leg carry the same index and are clickable, so a tap on either the
            // outline or the fill resolves to one itinerary.
            if (itineraryIndex != null) {
                opt.data(itineraryIndex)
                opt.clickable(true)
            }

            // The outline reuses the leg geometry at 8dp, darkened to 60% brightness, under the
            // 5dp fill. That leaves a (8-5)/2 = 1.5dp border on each side.
            if (leg.mode == "BUS" && !deselected) {
                val color =

                    leg.routeColor.expandHexColor()
                        .let {
                            if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                        }
                        .expandHexColor()
                        .let { Color.parseColor(it) }.scaleBrightness(0.6f)

                val outlineOpt = PolylineOptions()
                    .addAll(com.google.maps.android.PolyUtil.decode(leg.legGeometry.points))
                    .color(color)
                    .width(currentContext.dip(8).toFloat())
                    .geodesic(true)
                    .startCap(RoundCap())
                    .endCap(RoundCap())
                    .zIndex(0.0f)
                if (itineraryIndex != null) {
                    outlineOpt.data(itineraryIndex)
                    outlineOpt.clickable(true)
                }

                // getGoogleMap may return null, for example before the map is ready. In that case
                // the outline is neither drawn nor registered with mainViewModel.
                context?.let {
                    it.runOnUiThread {
                        val polyline = getGoogleMap()?.addPolyline(outlineOpt)
                        if (polyline != null) {
                            mainViewModel.addPolyline(polyline)
                        }
                    }
                }
            }

            // One list per leg. It stays empty for walk legs and deselected itineraries, so no
            // marker coroutine is launched for them.
            val allMarkerOptions = ArrayList<StopMarker>()

            // Markers for the boarding stop of bus legs
            if (leg.mode == "BUS" && !deselected) {
                // Process bus start stops
                val startStopCode = leg.from.stopCode.toIntOrNull()
                // A stop code that is not an integer is skipped silently, so that leg gets no
                // boarding marker.
                if (startStopCode != null) {
                    val markerOptions = context?.let {
                        createBusMarkers(
                            it,
                            arrayListOf(startStopCode),
                            Color.parseColor(
                                leg.routeColor.expandHexColor().let {
                                    if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                                }.expandHexColor()
                            )
                        )
                    }
                    if (markerOptions != null) {
                        allMarkerOptions.addAll(markerOptions)
                    }
                }
            }

            // Markers for the intermediate stops of bus legs
            if (leg.mode == "BUS" && !deselected) {
                // Intermediate stops keep their order; codes that are not integers are dropped,
                // and an empty list is still passed to createSelectedBusStopMarkers.
                val intermediateStopCodes = ArrayList<Int>()
                leg.intermediateStops.forEach { stop ->
                    stop.stopCode.toIntOrNull()?.let { stopCode ->
                        intermediateStopCodes.add(stopCode)
                    }
                }
                val markerOptions = context?.let {
                    createSelectedBusStopMarkers(
                        it,
                        intermediateStopCodes,
                        Color.parseColor(
                            leg.routeColor.expandHexColor().let {
                                if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                            }.expandHexColor()
                        )
                    )
                }
                if (markerOptions != null) {
                    allMarkerOptions.addAll(markerOptions)
                }
            }

            // Markers for the alighting stop of bus legs
            if (leg.mode == "BUS" && !deselected) {
                // Process bus end stops
                val endStopCode = leg.to.stopCode.toIntOrNull()
                if (endStopCode != null) {
                    val markerOptions = context?.let {
                        createBusMarkers(
                            it,
                            arrayListOf(endStopCode),
                            Color.parseColor(
                                leg.routeColor.expandHexColor().let {
                                    if (it == "#ffffff") leg.routeTextColor else leg.routeColor
                                }.expandHexColor()
                            )
                        )
                    }
                    if (markerOptions != null) {
                        allMarkerOptions.addAll(markerOptions)
                    }
                }

            }


            // This is posted after the outline's post, so the fill is added later. Markers are
            // added in lifecycleScope, which cancels them if the fragment's lifecycle is destroyed
            // first.
            context?.let { legContext ->
                legContext.runOnUiThread {
                    val polyline = getGoogleMap()?.addPolyline(opt)
                    if (polyline != null) {
                        mainViewModel.addPolyline(polyline)
                    }
                    if (allMarkerOptions.size > 0) {
                        lifecycleScope.launch {
                            addLegMarkersOnUi(
                                allMarkerOptions,
                                legContext,
                                leg,
                                this@MappaFragment
                            )
                        }
                    }
                }
            }
        }

        // A one-leg itinerary passes the same leg to both loaders. An itinerary with no legs loads
        // nothing.
        if (!deselected) {
            val firstLeg = itinerary.legs.firstOrNull()
            if (firstLeg != null) {
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        loadFirstLegStops(firstLeg)
                    }
                }
            }

            val lastLeg = itinerary.legs.lastOrNull()
            if (lastLeg != null) {
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        loadLastLegStops(lastLeg)
                    }
                }
            }
        }
    }


    private val busColor = 0
    private val aubergineStyleRes = 0


    /**
     * Must run after the view is created, because the non-null assertions on findViewById throw
     * otherwise.
     */
    fun setupBottomSheet() {
        bottomSheetBehavior =
            AnchorBottomSheetBehavior.from(view?.findViewById<CardView>(R.id.bottom_sheet_itineraries_cardView)!!)

        // Initialize the bottom sheet
        itineraryBottomSheetBehavior.anchorOffset = context?.getScreenHeight()?.div(3)
            ?: itineraryBottomSheetBehavior.peekHeight

        // Starts with an empty pager adapter, so no page is selected until itineraries are
        // supplied.
        setMainAdapter(
            ItineraryPagerAdapter2(arrayListOf())
        )

        // Add page change listener
        view?.findViewById<ViewPager>(R.id.itineraries_viewPager)!!
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Position 0 posts the first itinerary and the number 1. Both updates use
                // postValue and reach observers asynchronously. Nothing is posted while
                // mainViewModel.itineraries has no value.
                override fun onPageSelected(position: Int) {
                    val itineraries = mainViewModel.itineraries.value
                    if (itineraries != null) {
                        (mainViewModel.selectedItinerary as MutableLiveData<Itinerary>)
                            .postValue(itineraries[position])
                        mainViewModel.selectedItineraryNumber.postValue(position + 1)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

        com.trafi.anchorbottomsheetbehavior.BottomSheetUtils.setupViewPager(view?.findViewById<ViewPager>(R.id.itineraries_viewPager))
        // Add bottom sheet callback
        itineraryBottomSheetBehavior.addBottomSheetCallback(object :
            AnchorBottomSheetBehavior.BottomSheetCallback() {
            // Any slide raises the top bar to 14dp elevation, or to 0 when detached; the collapsed
            // state resets it to 0.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                view?.findViewById<ConstraintLayout>(R.id.top_bar_layout)!!.elevation =
                    if (context == null) 0f else context!!.dip(14).toFloat()

                val sheetContext = context
                if (sheetContext != null) {
                    // Example: screen 2000px, peek 200px, anchor 600px. Collapsed height is 1800
                    // and expanded height is 1200, so the ratio is 0.667. Offsets above it shift
                    // the top margin and offsets at or below it reset the margin.
                    val collapsedHeight =
                        sheetContext.getScreenHeight() - itineraryBottomSheetBehavior.peekHeight
                    val expandedHeight = sheetContext.getScreenHeight() -
                            itineraryBottomSheetBehavior.anchorOffset -
                            itineraryBottomSheetBehavior.peekHeight
                    // Slide offset at which the sheet passes its anchor
                    val ratio = (expandedHeight.toFloat() / collapsedHeight)
                    if (slideOffset > ratio) {
                        sheetContext.runOnUiThread {
                            updateTopMargin(sheetContext, slideOffset, ratio)
                        }
                    } else {
                        sheetContext.runOnUiThread {
                            resetTopMargin(sheetContext)
                        }
                    }
                }
            }

            // The animation helpers receive the fragment itself. The hide animation runs in
            // lifecycleScope and so stops if the lifecycle ends.
            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                when (newState) {
                    // expanded
                    3 -> {
                        context?.let {
                            it.runOnUiThread {
                                showSheetAnimation(this@MappaFragment)
                            }
                        }
                    }

                    // collapsed
                    4 -> {
                        view?.findViewById<ConstraintLayout>(R.id.top_bar_layout)!!.elevation = 0f
                        setBottomSheetCollapsed(true)
                    }

                    // anchored
                    6 -> {
                        lifecycleScope.launch {
                            hideSheetAnimation(this@MappaFragment)
                        }
                    }
                }

                // Leaving the expanded state also triggers the show animation, so it runs both on
                // entering and on leaving that state.
                if (oldState == 3) {
                    context?.let {
                        it.runOnUiThread {
                            showSheetAnimation(this@MappaFragment)
                        }
                    }
                }
            }
        })
    }

    /**
     * newInstance passes the parent callback straight to the fragment constructor.
     */
    companion object Factory {
        fun newInstance(mainMapFragmentParent: MainFragmentParent): MappaFragment {
            return MappaFragment(mainMapFragmentParent)
        }
    }
}
