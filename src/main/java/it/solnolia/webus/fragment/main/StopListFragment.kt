/*
 * Shows, for buses or for trains, a list of two stop groups, favourites and nearby, and turns
 * taps, long taps and favourite toggles on its rows into activity launches, view-model updates and
 * favourite changes. onCreate builds the adapter and both groups, and onViewCreated binds the list
 * and observes the activity-scoped MapViewModel streams picked by the transport type. Each
 * observer refills the shared item lists of favouriteStopGroup and nearbyStopGroup in place and
 * then hands getStopGroups() to the adapter, ordered by a preference that is watched while the
 * fragment is resumed. A loading event re-reads favourites from the extra database on an IO thread
 * and posts them back to the view model, which fires the favourites observer. A long click posts
 * the chosen stop, and onStopLongClickCancel later acts on it according to the current destination
 * before clearing the selection.
 */
package it.solnolia.webus.fragment.main

import android.content.Context
import android.content.IntentSender
import android.content.SharedPreferences
import android.location.Location
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import it.solnolia.webus.LocationStatus
import it.solnolia.webus.PermissionState
import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.MainActivity
import it.solnolia.webus.activity.ui.OrariPrevistiActivity
import it.solnolia.webus.activity.ui.StationDetailActivity
import it.solnolia.webus.activity.ui.StopDetailActivity
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.callbacks.BusStop2
import it.solnolia.webus.customviews.RecyclerTouchBlocker
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.markers.getRoutesInStop
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.favourite.BusStopWithExtras
import it.solnolia.webus.database.room.extra.favourite.TrainStopWithExtras
import it.solnolia.webus.database.room.extra.favourite.addBusStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.addTrainStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.getBusStopWithExtrasByStopId
import it.solnolia.webus.database.room.extra.favourite.getFavouriteBusStopByStopId
import it.solnolia.webus.database.room.extra.favourite.getFavouriteTrainStopByStopId
import it.solnolia.webus.database.room.extra.favourite.getTrainStopWithExtrasByStopId
import it.solnolia.webus.database.room.extra.favourite.removeBusStopFromFavourite
import it.solnolia.webus.database.room.extra.favourite.removeTrainStopFromFavourite
import it.solnolia.webus.databinding.FragmentRicercaFermateBinding
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.MapLocation
import it.solnolia.webus.model.Page
import it.solnolia.webus.model.TransportType2
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.model.UiState
import it.solnolia.webus.model.label.StopListLabel
import it.solnolia.webus.lists.adapter.StopGroupAdapter
import it.mellania.improvedadapter.QueueUpdateMethod
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.data.stops.StopGroup
import it.solnolia.webus.trip.TripOptions
import java.util.GregorianCalendar
import it.solnolia.webus.api.requests.searchPlan
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.MapViewModel.Destination
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.SnackbarHelper
import it.solnolia.webus.callbacks2.ActionCallbacks
import it.solnolia.webus.util.logDebugObject
import it.solnolia.webus.util.placeEntityToSearchItem
import it.solnolia.webus.util.toLatLng
import it.solnolia.webus.util.toSearchItem
import it.solnolia.webus.util.withUiContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * The fragment is passed to StopGroupAdapter as its listener and to the binding as its stop view
 * model, so the overridden BusStop2 and ActionCallbacks methods below can be called from there.
 */
class StopListFragment : Fragment(), BusStop2, ActionCallbacks {

    /**
     * Inflated in onCreateView; its variables and lifecycle owner are set in onViewCreated.
     */
    lateinit var binding: FragmentRicercaFermateBinding
    /**
     * Obtained from the host activity's ViewModelProvider, so it is shared with anything else in
     * that activity that asks for MapViewModel; it is set in onViewCreated, so callbacks that use
     * it need the view to have been created.
     */
    lateinit var mainViewModel: MapViewModel
    /**
     * Created in onCreate only when the host is a MainActivity; onCreate, onViewCreated and every
     * observer call it, so the fragment must be hosted by a MainActivity.
     */
    lateinit var stopGroupAdapter: StopGroupAdapter

    /**
     * Both groups are created once in onCreate, and their item lists are cleared and refilled in
     * place by the observers; each update hands them to the adapter through getStopGroups.
     */
    lateinit var nearbyStopGroup: StopGroup
    lateinit var favouriteStopGroup: StopGroup

    /**
     * Read from the "type" argument in onCreate; it picks the group titles, the observed streams
     * and the bus or train branch of each handler.
     */
    lateinit var type: TransportType2

    /**
     * Null until lastLocation first emits; each refresh passes it to both groups through
     * withUserLocation.
     */
    var userLocation: MapLocation.PointLocation? = null

    private val busStops: ArrayList<StopBase> = ArrayList()
    private val trainStops: ArrayList<StopBase> = ArrayList()

    private val touchHelper = RecyclerTouchBlocker()

    /**
     * Set in onCreate: -1 when the argument key is absent, null when the fragment has no arguments
     * at all.
     */
    private var pageNumber: Int? = 0
    /**
     * Set in onCreate: empty when the key is absent, null when there are no arguments.
     */
    private var fragmentTitle: String? = ""


    /**
     * Reads the arguments written by newInstance, builds the adapter and the two empty groups, and
     * pushes them to the adapter so the list has its groups before any data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageNumber = arguments?.getInt("page_number", -1)
        fragmentTitle = arguments?.getString("fragment_title", "")
        // Requires the arguments from newInstance: with no arguments or no "type" entry, this
        // non-null cast throws.
        type = arguments?.get("type") as TransportType2

        val parent = activity
        if (parent is MainActivity) {
            val listener = this
            stopGroupAdapter = StopGroupAdapter(type, listener)
            stopGroupAdapter.queueUpdateMethod = QueueUpdateMethod.APPLY_IN_ORDER
        }

        // Without a context neither group is created, and the updateItems call below is not
        // reached.
        val context = context ?: return

        // Id 0 is the favourites group; its title names stations for trains and stops for every
        // other type.
        favouriteStopGroup = StopGroup(
            0,
            context.getString(if (type == TransportType2.TYPE_TRAIN) R.string.favourite_stations else R.string.favourite_stops)
        )
        // Id 1 is the nearby group, the only one flagged isNearby.
        nearbyStopGroup = StopGroup(
            1,
            context.getString(if (type == TransportType2.TYPE_TRAIN) R.string.nearby_stations else R.string.nearby_stops),
            isNearby = true
        )

        // userLocation is still null here, so both groups are sent without a position.
        stopGroupAdapter.updateItems(getStopGroups())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without a parent container; the binding's variables and lifecycle owner are set
        // later in onViewCreated.
        binding = FragmentRicercaFermateBinding.inflate(inflater)

        return binding.root
    }

    /**
     * Kept in a field so that the same instance is registered in onResume and unregistered in
     * onPause; a lambda written at each call site would be a different object and could not be
     * removed.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPrefs, key, ->
        onPrefsChanged(sharedPrefs, key)
    }

    /**
     * Preference changes are only heard between onResume and onPause.
     */
    override fun onPause() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A vertical, non-reversed list.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerListOfBusStation).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL, false
            )

        // The adapter built in onCreate; it must already exist at this point.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerListOfBusStation).adapter =
            stopGroupAdapter

        // onRecyclerTouch returns false, so the list still scrolls and its rows still receive the
        // touch.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerListOfBusStation).setOnTouchListener { view, event ->
            onRecyclerTouch(view, event)
        }

        // Everything below needs the host activity; without one, no view model is obtained and
        // nothing is observed.
        activity?.let { parent: FragmentActivity ->
            mainViewModel =
                ViewModelProvider(parent).get(MapViewModel::class.java)

            binding.setSearchViewModel(mainViewModel)
            binding.setStopViewModel(this)
            // Lets the LiveData used in the layout's binding expressions update the views.
            binding.lifecycleOwner = this

            // Observing with viewLifecycleOwner removes these observers when the view is
            // destroyed, so a recreated view does not stack duplicate observers.
            mainViewModel.lastLocation.observe(viewLifecycleOwner) { loc ->
                onLocationUpdate(loc)
            }

            // The stop type decides which stop and favourite streams are observed. Both types
            // react to loading.
            if (type == TransportType2.TYPE_BUS) {
                // Bus list: extraStops carries the favourites and nearbyBusStops carries the
                // nearby stops.
                binding.setLocationViewModel(TransportType2.TYPE_BUS)

                mainViewModel.extraStops.observe(viewLifecycleOwner) { stops ->
                    onBusFavouritesChanged(parent, stops)
                }

                mainViewModel.nearbyBusStops.observe(viewLifecycleOwner) { busStops ->
                    onBusStopsChanged(parent, busStops)
                }

                // Each loading emission reloads the bus favourites from the database.
                mainViewModel.loading.observe(viewLifecycleOwner) { loading ->
                    onBusLoadingChanged(loading)
                }

            } else {
                // Train list: routeStops carries the nearby stations, and nearbyStops carries the
                // favourites, which is the stream that onTrainLoadingChanged posts to.
                binding.setLocationViewModel(TransportType2.TYPE_TRAIN)

                mainViewModel.routeStops.observe(viewLifecycleOwner) { trainStops ->
                    onTrainStopsChanged(parent, trainStops)
                }


                mainViewModel.nearbyStops.observe(viewLifecycleOwner) { stops ->
                    onTrainFavouritesChanged(parent, stops)
                }

                mainViewModel.loading.observe(viewLifecycleOwner) { loading ->
                    onTrainLoadingChanged(loading)
                }
            }
        }
    }

    // Returns the two groups in the order chosen in the preferences
    private fun getStopGroups(): ArrayList<StopGroup> {
        // Any exception while reading or mapping the preference falls back to putting favourites
        // first.
        return try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

            // A stored 0, which is also the default when the key is missing, is mapped by
            // StopListLabel.factory.of; it gives only these two labels.
            when (StopListLabel.factory.of(prefs.getInt(PreferenceKeys.Companion.displayOnTopKey, 0))) {
                // FavouriteStopsTab puts favourites on top, giving [favourites (id 0), nearby (id
                // 1)]; every other label puts nearby first. Each group is paired with the current
                // userLocation, which is null before the first fix.
                StopListLabel.FavouriteStopsTab.INSTANCE -> arrayListOf(
                    favouriteStopGroup.withUserLocation(userLocation),
                    nearbyStopGroup.withUserLocation(userLocation)
                )
                else -> arrayListOf(
                    nearbyStopGroup.withUserLocation(userLocation),
                    favouriteStopGroup.withUserLocation(userLocation)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf(
                favouriteStopGroup.withUserLocation(userLocation),
                nearbyStopGroup.withUserLocation(userLocation)
            )
        }
    }

    /**
     * Only logs the event under the tag passed to logDebugObject; returning false leaves the event
     * unconsumed.
     */
    private fun onRecyclerTouch(view: View, event: MotionEvent): Boolean {

        event.logDebugObject("TCHHH")

        return false
    }

    /**
     * Called for each lastLocation emission; the new point replaces userLocation, and both groups
     * are sent again with it.
     */
    private fun onLocationUpdate(loc: Location) {
        val latLng = LatLng(loc.latitude, loc.longitude)
        userLocation = MapLocation.PointLocation(latLng)

        stopGroupAdapter.updateItems(getStopGroups())
    }

    private fun onPrefsChanged(sharedPrefs: SharedPreferences, key: String?) {
        val stopsKey = PreferenceKeys.Companion.displayOnTopKey

        // Only the display-on-top key reorders the list; other keys, and a null key, are ignored.
        if (key == stopsKey) {
            stopGroupAdapter.updateItems(getStopGroups())
        }
    }

    /**
     * Replaces the favourites with the new list, then rebuilds the nearby group from the current
     * nearbyBusStops so that its entries are looked up again as well. If nearbyBusStops has no
     * value yet, the nearby group keeps its old items.
     */
    private fun onBusFavouritesChanged(parent: FragmentActivity, stops: List<BusStopWithExtras>) {
        favouriteStopGroup.getItems().clear()

        favouriteStopGroup.getItems().addAll(stops.map { MapLocation.StopLocation(it) })


        mainViewModel.nearbyBusStops.value?.let { busStops ->
            nearbyStopGroup.getItems().clear()

            // A nearby stop whose BusStopWithExtras lookup returns null is left out.
            nearbyStopGroup.getItems().addAll(busStops.mapNotNull { stop ->
                val favStop = parent.getBusStopWithExtrasByStopId(stop.id)
                favStop?.let { MapLocation.StopLocation(it) }
            })
        }

        stopGroupAdapter.updateItems(getStopGroups())
    }

    /**
     * Replaces the nearby group with the new stops, each looked up as a BusStopWithExtras; for
     * example, 5 stops with 1 failed lookup leave 4 items. The favourites group is not touched.
     */
    private fun onBusStopsChanged(parent: FragmentActivity, busStops: List<StopBase>) {
        context?.let { }
        nearbyStopGroup.getItems().clear()

        nearbyStopGroup.getItems().addAll(busStops.mapNotNull { stop ->
            val favStop = parent.getBusStopWithExtrasByStopId(stop.id)
            favStop?.let { MapLocation.StopLocation(it) }
        })


        stopGroupAdapter.updateItems(getStopGroups())
    }

    /**
     * The loading value itself is never read: every emission, whether true, false or null,
     * re-reads the favourites. Without a context nothing happens.
     */
    private fun onBusLoadingChanged(loading: Boolean?) {
        context?.let { context ->
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // If the database is null, nothing is posted and the favourites keep their
                    // previous value.
                    val db = WeBusExtraDatabase.getDatabase(context) ?: return@withContext
                    // postValue is used below because this block runs on an IO thread; LiveData
                    // then delivers the list to its observers on the main thread.
                    val dao = db.getFavStopDao()
                    // A null result posts nothing.
                    val allStops = dao.getAllStops()

                    // Posting extraStops triggers onBusFavouritesChanged, which rebuilds both
                    // groups. Favourites whose stop lookup fails are dropped.
                    allStops?.let { favourites ->
                        mainViewModel.extraStops.postValue(favourites.mapNotNull { favStop ->
                            val busStopId = favStop.stopId
                            context.getBusStopWithExtrasByStopId(busStopId)
                        })
                    }
                }
            }
        }
    }

    /**
     * Train counterpart of onBusFavouritesChanged: the favourites are replaced, and the nearby
     * group is rebuilt from the current routeStops when that stream has a value.
     */
    private fun onTrainFavouritesChanged(
        parent: FragmentActivity,
        stops: List<TrainStopWithExtras>
    ) {
        favouriteStopGroup.getItems().clear()

        favouriteStopGroup.getItems().addAll(stops.map { MapLocation.StopLocation(it) })


        mainViewModel.routeStops.value?.let { trainStops ->
            nearbyStopGroup.getItems().clear()

            // Stations whose TrainStopWithExtras lookup returns null are left out.
            nearbyStopGroup.getItems().addAll(trainStops.mapNotNull { stop ->
                val favStop = parent.getTrainStopWithExtrasByStopId(stop.id)
                favStop?.let { MapLocation.StopLocation(it) }
            })
        }

        stopGroupAdapter.updateItems(getStopGroups())
    }

    /**
     * Train counterpart of onBusStopsChanged: only the nearby group is replaced, and stations
     * without a lookup result are dropped.
     */
    private fun onTrainStopsChanged(parent: FragmentActivity, trainStations: List<StopBase>) {
        context?.let { }

        nearbyStopGroup.getItems().clear()

        nearbyStopGroup.getItems().addAll(trainStations.mapNotNull { stop ->
            val favStop = parent.getTrainStopWithExtrasByStopId(stop.id)

            favStop?.let { MapLocation.StopLocation(it) }
        })


        stopGroupAdapter.updateItems(getStopGroups())
    }

    /**
     * Train counterpart of onBusLoadingChanged. It posts to nearbyStops, which drives
     * onTrainFavouritesChanged.
     */
    private fun onTrainLoadingChanged(loading: Boolean?) {
        context?.let { context ->
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // With no database nothing is posted, and the favourites keep their last
                    // value.
                    val db = WeBusExtraDatabase.getDatabase(context) ?: return@withContext
                    val dao = db.getRouteDao()
                    // Favourite stations come from getRouteDao here, not from the favourite stop
                    // dao used for buses; a null result posts nothing.
                    val allStops = dao.getAll()

                    allStops?.let { favourites ->
                        mainViewModel.nearbyStops.postValue(favourites.mapNotNull { favStop ->
                            val trainStopId = favStop.stopId
                            context.getTrainStopWithExtrasByStopId(trainStopId)
                        })
                    }
                }
            }
        }
    }

    /**
     * Reloads the room database and, once the reload callback runs, asks MainActivity to refresh
     * its search state. The host is read inside the callback, so a fragment that is no longer
     * attached to a MainActivity by then refreshes nothing.
     */
    override fun onBrokenDatabaseClick() {
        context?.let { context ->
            WeBusRoomDatabase.reloadDatabase(context) {
                val activity = activity
                if (activity is MainActivity) {
                    activity.refreshSearchState()
                }
            }
        }
    }

    /**
     * Unlike the broken-database case, no reload is attempted; only MainActivity's search state is
     * refreshed.
     */
    override fun onNoDatabaseClick() {
        val activity = activity
        if (activity is MainActivity) {
            activity.refreshSearchState()
        }
    }

    /**
     * Forwards a touch on a stop row to the view model's routeSummary stream.
     */
    override fun onStopTouched(event: MotionEvent) {
        // A copy: the list recycles its events once handled, before the post is delivered.
        mainViewModel.routeSummary.postValue(MotionEvent.obtain(event))
    }

    /**
     * Acts on the stop chosen by the last long click according to the current destination. It then
     * always clears the selection state that onStopLongClick set, whether or not a branch ran.
     */
    override fun onStopLongClickCancel() {

        // Needs a context, a selected stop and a destination; if any of them is null, only the
        // clearing at the end happens.
        context?.let { context ->
            mainViewModel.selectedStop.value?.let { stop ->
                mainViewModel.destination.value?.also { destination ->

                    if (destination is Destination.RouteDestination) {
                        // Uses request code 4000, the same code as a plain bus click, and also
                        // passes the destination's route and agency ids.
                        activity?.startActivityForResult<StopDetailActivity>(
                            4000,
                            "stop_id" to stop.id,
                            "selected_route_id" to destination.route.routeId,
                            "selected_route_agency_id" to destination.route.agencyId
                        )
                    } else if (destination == Destination.SimpleDestination.StartDestination.INSTANCE) {
                        // Started without a request code, so no result comes back.
                        requireActivity().startActivity<OrariPrevistiActivity>(
                            "stop_id" to stop.id
                        )
                    } else if (destination == Destination.SimpleDestination.EndDestination.INSTANCE) {

                        // Plans a trip from the device's last known position to this stop.
                        val location = WeBusApplication.lastLocation

                        // Null when no location is known yet; in that case the planner starts with
                        // an empty origin.
                        val currentPlace = location?.toLatLng()?.let { MapItem.CurrentPositionItem(it) }

                        val placeItem = stop.placeEntityToSearchItem()

                        // Switches the main page to the map before the planner state is pushed.
                        mainViewModel.mapPageState.postValue(Page.MapPage.INSTANCE)


                        // The origin is the current position, the destination is the stop, and the
                        // time is now, used as a departure time; the lambda runs each search the
                        // planner asks for.
                        val searchHandler = UiState.PlannerState(
                            MutableLiveData(
                                currentPlace?.toSearchItem(
                                    context,
                                )
                            ),
                            MutableLiveData(placeItem),
                            MutableLiveData(TimeMode.DepartureTime(GregorianCalendar())),
                            MutableLiveData(TripOptions(false)),
                            { start: SearchItem,
                                                  end: SearchItem,
                                                  selectedTimeMode: TimeMode,
                                                  tripOptions: TripOptions ->

                                mainViewModel.routeJob.value?.let {
                                    // Cancels any route search that is still running, so routeJob
                                    // only ever holds the newest job.
                                    it.cancel()
                                }
                                mainViewModel.routeJob.value = null

                                val job = lifecycleScope.launch {
                                    val startTitle = start.title
                                    val endTitle = end.title

                                    // hasPermission is set to false and busy to true for the
                                    // length of the search, and both are reversed after it.
                                    mainViewModel.hasPermission.postValue(false)
                                    mainViewModel.busy.postValue(true)

                                    val fromPos = start.position
                                    val toPos = end.position

                                    val date = selectedTimeMode.calendar
                                    // Only a LastTime mode asks to arrive by the given time; a
                                    // DepartureTime, such as the default of now, gives arriveBy
                                    // false.
                                    val arriveBy = selectedTimeMode is TimeMode.LastTime
                                    val allowSpecialRoutes = tripOptions.allowSpecialRoutes

                                    // Only the first element of the returned pair is posted, to
                                    // busStopsResult.
                                    val searchData = context.searchPlan(
                                        fromPos,
                                        toPos,
                                        date,
                                        startTitle,
                                        endTitle,
                                        allowSpecialRoutes,
                                        arriveBy
                                    )

                                    mainViewModel.hasPermission.postValue(true)
                                    mainViewModel.busStopsResult.postValue(searchData.first)
                                    mainViewModel.busy.postValue(false)
                                }

                                // Stored so that the next search can cancel this one.
                                mainViewModel.routeJob.value = job
                            }
                        )

                        mainViewModel.pushState(searchHandler, true, null)
                    } else if (destination == Destination.SimpleDestination.ReadyDestination.INSTANCE) {
                        // The favourite of this list's kind: a stop or a station.
                        onToggleFavClick(stop, type)
                    } else if (destination == Destination.SimpleDestination.IdleDestination.INSTANCE) {
                        // Idle behaves like a plain click on the stop.
                        onStopClick(stop, type)
                    }
                }
            }
        }

        // These run every time, so a cancelled long click always leaves no selection, an empty
        // route list and followingLocation set to false.
        mainViewModel.selectedStop.postValue(null)
        mainViewModel.stopsList.postValue(emptyList())
        mainViewModel.followingLocation.postValue(false)
    }

    override fun onNoPermissionClick() {
        // Each branch fires only on an explicit Denied or Disabled. While locationPermission or
        // settingsManager is still null, a tap does nothing.
        if (mainViewModel.locationPermission.value == PermissionState.Denied.INSTANCE) {
            requestLocationPermission()
        } else if (mainViewModel.settingsManager.value == LocationStatus.Disabled.INSTANCE) {
            // A high-accuracy request is built only to ask whether the device settings allow it.
            val builder = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }.let { locationRequest ->
                LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            }

            val client = LocationServices.getSettingsClient(requireActivity())
            val task = client.checkLocationSettings(builder.build())

            // The result goes to askLocationSettings, which shows the system dialog when the
            // settings can be resolved.
            task.addOnCompleteListener {
                askLocationSettings(it)
            }
        }
    }

    /**
     * Works like onNoPermissionClick, except that the settings result goes to
     * askLocationSettingsRetry, whose body matches askLocationSettings.
     */
    override fun onNoLocationClick() {
        if (mainViewModel.locationPermission.value == PermissionState.Denied.INSTANCE) {
            requestLocationPermission()
        } else if (mainViewModel.settingsManager.value == LocationStatus.Disabled.INSTANCE) {
            val builder = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }.let { locationRequest ->
                LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            }

            val client = LocationServices.getSettingsClient(requireActivity())
            val task = client.checkLocationSettings(builder.build())

            task.addOnCompleteListener {
                askLocationSettingsRetry(it)
            }
        }
    }

    /**
     * Asks for fine location through the Permissions library with no rationale text and reports
     * each outcome to MainActivity's permissionObserver as a PermissionState; both blocked
     * callbacks report Blocked. A host that is not a MainActivity, or a null observer, receives
     * nothing.
     */
    fun requestLocationPermission() {
        Permissions.check(
            requireContext(),
            "android.permission.ACCESS_FINE_LOCATION",
            null,
            object : PermissionHandler() {
                override fun onBlocked(context: Context?, blockedList: ArrayList<String>?): Boolean {
                    val activity = activity
                    if (activity is MainActivity) {
                        activity.permissionObserver?.onChanged(PermissionState.Blocked.INSTANCE)
                    }
                    // The library's default result is returned unchanged.
                    return super.onBlocked(context, blockedList)
                }

                override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>?) {
                    super.onDenied(context, deniedPermissions)
                    val activity = activity
                    if (activity is MainActivity) {
                        activity.permissionObserver?.onChanged(PermissionState.Denied.INSTANCE)
                    }
                }

                override fun onGranted() {
                    val activity = activity
                    if (activity is MainActivity) {
                        activity.permissionObserver?.onChanged(PermissionState.Granted.INSTANCE)
                    }
                }

                override fun onJustBlocked(
                    context: Context?,
                    justBlockedList: ArrayList<String>?,
                    deniedPermissions: ArrayList<String>?
                ) {
                    super.onJustBlocked(context, justBlockedList, deniedPermissions)
                    val activity = activity
                    if (activity is MainActivity) {
                        activity.permissionObserver?.onChanged(PermissionState.Blocked.INSTANCE)
                    }
                }
            })
    }

    /**
     * getResult returns normally when the settings already allow the request, and then nothing
     * more is done. A failure with RESOLUTION_REQUIRED starts the system resolution dialog on the
     * host activity with request code 1994, so its result goes to that activity; any other status
     * code is ignored.
     */
    private fun askLocationSettings(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            if (exception.statusCode
                == CommonStatusCodes.RESOLUTION_REQUIRED
            ) {
                try {
                    // A RESOLUTION_REQUIRED status comes with a ResolvableApiException. A failed
                    // cast or a failed intent send is swallowed, and then no dialog appears.
                    val resolvable = exception as ResolvableApiException

                    val activity = requireActivity()

                    resolvable.startResolutionForResult(
                        activity,
                        1994
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error
                } catch (ex: ClassCastException) {
                    // Ignore, should be an impossible error.
                }
            }
        }
    }


    /**
     * Takes the same steps, with the same request code, as askLocationSettings.
     */
    private fun askLocationSettingsRetry(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            if (exception.statusCode
                == CommonStatusCodes.RESOLUTION_REQUIRED
            ) {
                try {
                    val resolvable = exception as ResolvableApiException

                    val activity = requireActivity()

                    resolvable.startResolutionForResult(
                        activity,
                        1994
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error
                } catch (ex: ClassCastException) {
                    // Ignore, should be an impossible error.
                }
            }
        }
    }

    /**
     * Opens the detail screen for the kind of stop: StopDetailActivity with request code 4000 for
     * a bus stop, and StationDetailActivity with 4001 for a station. Both are started from the
     * host activity, so the results reach it; without an activity nothing opens.
     */
    override fun onStopClick(stop: StopBase, stopType: TransportType2) {
        when (stopType) {
            TransportType2.TYPE_BUS -> {
                val activity = activity ?: return

                activity.startActivityForResult<StopDetailActivity>(
                    4000,
                    "stop_id" to stop.id
                )
            }
            TransportType2.TYPE_TRAIN -> {
                val activity = activity ?: return

                activity.startActivityForResult<StationDetailActivity>(
                    4001,
                    "stop_id" to stop.id
                )
            }
        }
    }

    /**
     * A long click selects the stop or station, which shows its card. followingLocation is true
     * when it is already a favourite; a stop also gets its routes.
     */
    override fun onStopLongClick(stop: StopBase, stopType: TransportType2) {
        // For a station, stopsList is not posted, so it keeps whatever value it had.
        // followingLocation reports whether a favourite row exists for the id.
        context?.let { ctx ->
            val bus = stop.id

            if (stopType == TransportType2.TYPE_BUS) {
                mainViewModel.stopsList.postValue(ctx.getRoutesInStop(bus))
                mainViewModel.followingLocation.postValue(ctx.getFavouriteBusStopByStopId(bus) != null)
            } else {
                mainViewModel.followingLocation.postValue(ctx.getFavouriteTrainStopByStopId(bus) != null)
            }
        }

        // Posted even without a context, so a stop can be selected without its route and favourite
        // data.
        mainViewModel.selectedStop.postValue(stop)
    }

    /**
     * Without a context nothing happens; otherwise the bus or train toggle runs in a coroutine of
     * the fragment's lifecycleScope through withUiContext.
     */
    override fun onToggleFavClick(stop: StopBase, stopType: TransportType2) {
        context?.let { context ->
            when (stopType) {
                TransportType2.TYPE_BUS -> lifecycleScope.launch {
                    withUiContext {
                        toggleBusFavourite(context, stop)
                    }
                }
                TransportType2.TYPE_TRAIN -> lifecycleScope.launch {
                    withUiContext {
                        toggleTrainFavourite(context, stop)
                    }
                }
            }
        }
    }

    /**
     * Shows an undo snackbar and flips the stop's favourite state: if a favourite row exists it is
     * removed, otherwise the stop is added.
     */
    private suspend fun toggleBusFavourite(context: Context, stop: StopBase) {

        // Without the activity's coordinator layout no snackbar can be shown, and the favourite is
        // left unchanged.
        val coordinator =
            activity?.findViewById<CoordinatorLayout>(R.id.coordinator_layout) ?: return

        // A missing database gives null here, so the stop is treated as not yet a favourite.
        val oldOne = WeBusExtraDatabase.getDatabase(context)?.getFavStopDao()?.findByStopId(stop.id)

        if (oldOne != null) {

            // The message names the stop as "#" + id + " - " + name; for example, id 123 and name
            // Centrale give "#123 - Centrale".
            SnackbarHelper.INSTANCE.showUndoSnackbar(coordinator,
                getString(
                    R.string.stopRemovedFromFav,
                    "#" + stop.id + " - " + stop.name
                ),
                getString(R.string.webus_cancelButton_title),
                0,
                object : SnackbarHelper.UndoableCallback {
                    override fun onSnackbarShown() {
                        // The change is made in onSnackbarShown, and onUndo reverses it.
                        context.removeBusStopFromFavourite(oldOne.stopId)
                    }

                    override fun onUndo() {
                        // Re-added with its old order, so an undo puts it back in the same place.
                        context.addBusStopToFavourite(stop.id, oldOne.order)
                    }
                })
        } else {
            SnackbarHelper.INSTANCE.showUndoSnackbar(coordinator,
                getString(R.string.stopAddedToFav, "#" + stop.id + " - " + stop.name),
                getString(R.string.webus_cancelButton_title),
                0,
                object : SnackbarHelper.UndoableCallback {
                    override fun onSnackbarShown() {
                        // Added without an order argument; undo removes it again.
                        context.addBusStopToFavourite(stop.id)
                    }

                    override fun onUndo() {
                        context.removeBusStopFromFavourite(stop.id)
                    }
                })
        }
    }

    /**
     * Train counterpart of toggleBusFavourite: it reads the existing favourite through getRouteDao
     * and uses the station messages.
     */
    private suspend fun toggleTrainFavourite(context: Context, stop: StopBase) {

        val coordinator =
            activity?.findViewById<CoordinatorLayout>(R.id.coordinator_layout) ?: return

        val oldOne = WeBusExtraDatabase.getDatabase(context)?.getRouteDao()?.getStopById(stop.id)

        if (oldOne != null) {

            SnackbarHelper.INSTANCE.showUndoSnackbar(coordinator,
                getString(
                    R.string.stationRemovedFromFav,
                    "#" + stop.id + " - " + stop.name
                ),
                getString(R.string.webus_cancelButton_title),
                0,
                object : SnackbarHelper.UndoableCallback {
                    override fun onSnackbarShown() {
                        context.removeTrainStopFromFavourite(oldOne.stopId)
                    }

                    override fun onUndo() {
                        // Restores the station's previous order on undo.
                        context.addTrainStopToFavourite(stop.id, oldOne.order)
                    }
                })
        } else {
            SnackbarHelper.INSTANCE.showUndoSnackbar(coordinator,
                getString(R.string.stationAddedToFav, "#" + stop.id + " - " + stop.name),
                getString(R.string.webus_cancelButton_title),
                0,
                object : SnackbarHelper.UndoableCallback {
                    override fun onSnackbarShown() {
                        context.addTrainStopToFavourite(stop.id)
                    }

                    override fun onUndo() {
                        context.removeTrainStopFromFavourite(stop.id)
                    }
                })
        }
    }

    companion object {

        /**
         * Builds the fragment with the three arguments that onCreate reads back; type is stored as
         * Serializable, which matches the get and cast there.
         */
        fun newInstance(sectionNumber: Int, title: String, type: TransportType2): StopListFragment {
            return StopListFragment().apply {
                arguments = Bundle().apply {
                    putInt("page_number", sectionNumber)
                    putString("fragment_title", title)
                    putSerializable("type", type)
                }
            }
        }
    }
}
