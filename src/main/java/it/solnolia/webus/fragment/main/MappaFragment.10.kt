package it.solnolia.webus.fragment.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.androidmapsextensions.MapView
import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.OnMapReadyCallback
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.activity.ui.MainActivity
import it.solnolia.webus.activity.ui.NavigationActivity
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getTrainStopById
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.favourite.getFavouriteBusStopByStopId
import it.solnolia.webus.database.room.extra.favourite.getFavouriteTrainStopByStopId
import it.solnolia.webus.databinding.MapScreenBinding
import it.solnolia.webus.lists.adapter.BusPassageAdapter
import it.solnolia.webus.lists.adapter.ItineraryAdapter
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.callbacks.LegModel
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.callbacks.PlannerActions
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.model.UiState
import it.solnolia.webus.openapi.client.model.Itinerary
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.solnolia.webus.ui.viewmodel.MainViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.viewmodel.StopDetailViewModel
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.SnackbarHelper
import it.solnolia.webus.utils.hasLocationPermission

/**
 * Map screen fragment. It is a map event, preference change and notice click listener, and it
 * registers with MainActivity and the default preferences only while resumed.
 */
class MappaFragment
    : Fragment(), MapEventListener, OnMapReadyCallback,
    SharedPreferences.OnSharedPreferenceChangeListener, NoticeAdapter.NoticeClickListener {
    private var map: GoogleMap? = null
    private lateinit var routeAdapter: TrainPassageAdapter
    private val listAdapter: ItineraryPagerAdapter
    private var mapLoaded = false
    private var bigTrainMarkerIcon: com.google.android.gms.maps.model.BitmapDescriptor? = null
    private lateinit var fragmentMainMapBinding: MapScreenBinding
    lateinit var avvisiViewModel: AvvisiViewModel
    lateinit var mapViewModel: StationDetailViewModel
    lateinit var bottomSheetBehavior: AnchorBottomSheetBehavior<CardView>
    private var isMapReady = false
    private var collapsed = false
    lateinit var markerBitmap: Bitmap
    lateinit var endIcon: Bitmap
    lateinit var itineraryPageAdapter: ItineraryPageAdapter
    private val bottomPadding: Int
    private val topPadding: Int
    private val sidePadding: Int
    private var pendingCenter = false
    private val busPassageAdapter: BusPassageAdapter


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Link ViewModel
        val activity = activity
        // The view models are scoped to the activity, so they are shared with other fragments of
        // that activity. With no activity, none of the setup below runs and the lateinit
        // properties stay unset.
        if (activity != null) {
            mainViewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
            avvisiViewModel = ViewModelProvider(activity).get(AvvisiViewModel::class.java)
            searchViewModel = ViewModelProvider(activity).get(SearchViewModel::class.java)
            stopDetailViewModel = ViewModelProvider(activity).get(StopDetailViewModel::class.java)
            mapViewModel = ViewModelProvider(activity).get(StationDetailViewModel::class.java)

            fragmentMainMapBinding.stopDetailViewModel = stopDetailViewModel
            fragmentMainMapBinding.stationDetailViewModel = mapViewModel
            fragmentMainMapBinding.mainViewModel = mainViewModel
            // Without a lifecycle owner, the LiveData expressions in the layout would not update.
            fragmentMainMapBinding.lifecycleOwner = this

            val database = WeBusExtraDatabase.Companion.getInstance(activity)

            database?.lineDao()?.noticesWithDetails?.observeForever { notices ->
                onNoticesLoaded(notices)
            }

            fragmentMainMapBinding.plannerActions = object : PlannerActions {
                override fun onNavigate() {
                    val context: Context? = this@MappaFragment.context
                    if (context != null) {
                        val itinerary = mainViewModel.trainStopsResult.getValue()
                        if (itinerary != null) {
                            val intent = Intent(context, NavigationActivity::class.java)
                            // The itinerary is passed as JSON under "current_itinerary". Nothing
                            // starts if trainStopsResult is empty or the fragment is detached.
                            intent.putExtra("current_itinerary", Gson().toJson(itinerary))
                            startActivity(intent)
                        }
                    }
                }
            }
            fragmentMainMapBinding.stopActions = object : LegModel {
                override fun onClose() {}

                override fun onBack() {}

                override fun onCancel() {}

                override fun onDismiss() {}

                override fun onFavouriteToggled(id: Int) {
                    val context: Context? = this@MappaFragment.context

                    if (context != null) {
                        val busStop = getBusStopById(context, id)

                        val favouriteBusStop = getFavouriteBusStopByStopId(context, id)

                        val view = this@MappaFragment.activity?.findViewById<CoordinatorLayout>(ResourceIds.mainCoordinatorLayout)

                        // The message follows the state before the tap: an existing favourite
                        // means this tap removes it. The listener gets that prior favourite
                        // together with the stop id.
                        if (view != null) {
                            // The cancel action of the snackbar undoes the favourite change
                            SnackbarHelper.showUndoSnackbar(
                                view,
                                if(favouriteBusStop != null)
                                    context.getString(R.string.stopRemovedFromFav, "#${busStop?.id} - ${busStop?.name}")
                                else
                                    context.getString(R.string.stopAddedToFav, "#${busStop?.id} - ${busStop?.name}"),
                                context.getString(R.string.webus_cancelButton_title),
                                Snackbar.LENGTH_LONG,
                                StopActionListener(favouriteBusStop, context, id)

                            )
                        }
                    }
                }

                override fun onPlaceSelected(stopName: String, passage: Boolean) {}
            }

            fragmentMainMapBinding.stationActions = object : it.solnolia.webus.listener.BusStop {
                override fun onOpen() {}

                override fun onClear() {}

                override fun onDismiss() {}

                override fun onFavouriteToggled(id: Int) {
                    val context: Context? = this@MappaFragment.context

                    if (context != null) {
                        val trainStop = getTrainStopById(context, id)

                        val favouriteTrainStop = getFavouriteTrainStopByStopId(context, id)

                        val view = this@MappaFragment.activity?.findViewById<CoordinatorLayout>(ResourceIds.mainCoordinatorLayout)

                        if (view != null) {
                            // As for bus stops, an existing favourite selects the removal message,
                            // and the listener gets the favourite as it was before the tap.
                            SnackbarHelper.showUndoSnackbar(
                                view,
                                if(favouriteTrainStop != null)
                                    context.getString(R.string.stationRemovedFromFav, "#${trainStop?.id} - ${trainStop?.name}")
                                else
                                    context.getString(R.string.stationAddedToFav, "#${trainStop?.id} - ${trainStop?.name}"),
                                context.getString(R.string.webus_cancelButton_title),
                                Snackbar.LENGTH_LONG,
                                ItineraryActionListener(favouriteTrainStop, context, id)

                            )
                        }
                    }
                }
            }

            // LiveData
            observeViewModel()
            observeViewModels()
            observeMapState()

            itineraryAdapter = ItineraryAdapter(
                object : ItineraryAdapter.ItineraryAdapterListener {

                    override fun onItinerarySelected(itinerary: Itinerary) {
                        // Selection does nothing until busStopsLive holds a list, because the page
                        // index is looked up in it.
                        mainViewModel.busStopsLive.value?.also { itineraries ->
                            mainViewModel.trainStopsResult.postValue(itinerary)
                            // indexOf gives a zero-based position, so picking the third itinerary
                            // sets searchPage to 2 and itineraryPage to 3. An itinerary not in the
                            // list gives -1 and 0.
                            val page = itineraries.indexOf(itinerary)
                            // searchPage is assigned directly while the other values are posted,
                            // so observers see the new search page before the posted itinerary and
                            // page arrive.
                            mainViewModel.searchPage.value = page
                            mainViewModel.itineraryPage.postValue(page + 1)
                            mainViewModel.setMapState(UiState.ItineraryState)
                        }
                    }

                    override fun onItemsUpdated() {
                        mainViewModel.bottomVisible.postValue(false)
                    }
                }
            )

            itineraryAdapter.C(it.mellania.improvedadapter.j.APPLY_IN_ORDER)

            requireView().findViewById<RecyclerView>(ResourceIds.itineraryRecyclerView)
                .adapter = itineraryAdapter
            requireView().findViewById<RecyclerView>(ResourceIds.itineraryRecyclerView)
                .layoutManager = ActivityLayoutManager(
                activity
            )
            requireView().findViewById<RecyclerView>(ResourceIds.itineraryRecyclerView).addItemDecoration(
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                    // The default divider drawable is tinted and set back. If there is no default
                    // drawable, the decoration keeps no custom drawable.
                    drawable?.apply {
                        setTint(ContextCompat.getColor(activity, R.color.unfocusedHintColor))
                        setDrawable(this)
                    }
                }
            )

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentMainMapBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_main_map, container, false
        )

        return fragmentMainMapBinding.root
    }


    override fun onDestroy() {
        if (collapsed) {
            val mapView =
                this.view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onDestroy()
        }

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        if (collapsed) {
            val mapView = view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onLowMemory()
        }
    }


    override fun onPause() {
        // The flag is posted, so it changes on the main thread after this pause has returned.
        stopDetailViewModel.inProgress.postValue(true);
        (activity as? MainActivity)?.removeMainFragmentListener(this)
        (activity as? MainActivity)?.removeFragmentListener(this)

        // Pause, low memory and destroy are forwarded to the MapView only while collapsed is set.
        if (collapsed) {
            val mapView =
                this.view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onPause()
        }

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        // Preference changes are delivered only between onResume and onPause. This pairs with the
        // registration in onResume.
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)

        super.onPause()
    }

    override fun onResume() {
        if (hasLocationPermission()) {
            map?.setMyLocationEnabled(true)
        }
        // inProgress is cleared directly, while the reload is only posted, so observers see the
        // flag false before the reload signal arrives.
        stopDetailViewModel.inProgress.value = false
        stopDetailViewModel.reloadSignal.postValue(Unit)
        (activity as? MainActivity)?.addMainFragmentListener(this)
        (activity as? MainActivity)?.addFragmentListener(this)

        // Resume is forwarded to the MapView only once isMapReady is set.
        if (isMapReady) {
            val mapView =
                this.view?.findViewById<MapView?>(ResourceIds.mapView)
            mapView?.onResume()
        }

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
        sharedPref.registerOnSharedPreferenceChangeListener(this)

        super.onResume()
    }

    // Rebuilds the marker type filters when one of the map visibility preferences changes
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Other keys are ignored. All three flags are re-read together, so the filter reflects the
        // full stored state, not just the key that changed.
        if (arrayOf<String>(
                PreferenceKeys.Companion.mapShowResellerMarkersKey,
                PreferenceKeys.Companion.mapShowStationMarkersKey,
                PreferenceKeys.Companion.mapShowStopMarkersKey
            ).contains(key)
        ) {
            val shouldShow = mutableListOf<TransportType>()

            // A flag that was never stored counts as shown, so with no stored preferences bus,
            // train and ticket markers all pass.
            if (sharedPreferences.getBoolean(PreferenceKeys.Companion.mapShowStopMarkersKey, true)) {
                shouldShow.add(TransportType.TYPE_BUS)
            }
            if (sharedPreferences.getBoolean(PreferenceKeys.Companion.mapShowStationMarkersKey, true)) {
                shouldShow.add(TransportType.TYPE_TRAIN)
            }
            if (sharedPreferences.getBoolean(PreferenceKeys.Companion.mapShowResellerMarkersKey, true)) {
                shouldShow.add(TransportType.TYPE_TICKET)
            }

            // The filter list is built for every matching change but is applied to the map only
            // while collapsed is set.
            if (collapsed) {
                applyTypeFilters(ArrayList(shouldShow))
            }
        }
    }


    companion object Factory {

        fun newInstance(mainMapFragmentParent: MainFragmentParent)  = MappaFragment(mainMapFragmentParent)
    }
}
