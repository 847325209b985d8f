/*
 * Shows one train station. It reads a stop id from the launching intent and pushes it into the
 * view model, whose live data then fills a passage list, toggles a shimmer placeholder and places
 * the station on a map. The map is set up only when Play Services are available. Station info and
 * map readiness can arrive in either order, so both the stationInfo observer and onMapReady move
 * the camera and add the marker, with mapReady deciding which one does. The layout is bound to
 * this activity as its BusStop handler, and coroutines launched here run on the main dispatcher
 * under job, which onDestroy cancels.
 */
package it.solnolia.webus.activity.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.androidmapsextensions.MapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.firebase.analytics.FirebaseAnalytics
import io.supercharge.shimmerlayout.ShimmerLayout
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.callbacks.BusStop
import it.solnolia.webus.database.room.data.markers.MarkerOptionsDataHolder
import it.solnolia.webus.database.room.data.markers.MapMarkersKt.createTrainMarkerOptions
import it.solnolia.webus.database.room.data.markers.getTrainStopById
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop
import it.solnolia.webus.database.room.extra.favourite.addTrainStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.getFavouriteTrainStopByStopId
import it.solnolia.webus.database.room.extra.favourite.removeTrainStopFromFavourite
import it.solnolia.webus.databinding.ActivityStationDetailBinding
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.util.SnackbarHelper
import it.solnolia.webus.util.isPlayServicesAvailable
import it.solnolia.webus.viewmodel.StationDetailViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StationDetailActivity : AppCompatActivity(), BusStop, OnMapReadyCallback, CoroutineScope {

    lateinit var stationDetailBinding: ActivityStationDetailBinding
    lateinit var stationDetailViewModel: StationDetailViewModel
    /**
     * Created in onCreate and cancelled in onDestroy, which ends every coroutine started through
     * launch in this activity.
     */
    lateinit var job : Job
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Stays null until onMapReady, and every map helper uses safe calls, so before then they do
     * nothing.
     */
    var googleMap : GoogleMap? = null
        private set

    /**
     * Result of the Play Services check in onCreate; it decides whether the MapView is created and
     * resumed at all.
     */
    private var mapsAvailable = false
    /**
     * Becomes true only inside onMapReady; onPause, onLowMemory, onDestroy and the stationInfo
     * observer touch the map only after that.
     */
    var mapReady = false
        private set

    override fun closeScreen() {
        finish()
    }

    /**
     * A non-null favouriteStation means the stop is already a favourite, so the message and
     * callback describe a removal; otherwise they describe an addition. The database change itself
     * happens in the callback's onSnackbarShown, not here.
     */
    override fun toggleFavourite(stopId: Int) {
        val station = getTrainStopById(stopId)
        val favouriteStation = getFavouriteTrainStopByStopId(stopId)

        val layout = findViewById<CoordinatorLayout>(ResourceIds.stationDetailRootCoordinatorLayout)

        val snackMessage = favouriteStation?.let {
            getString(R.string.stationRemovedFromFav, "#${station?.id} - ${station?.name}")
        } ?: run {
            getString(R.string.stationAddedToFav, "#${station?.id} - ${station?.name}")
        }
        val cancelButtonTitle = getString(R.string.webus_cancelButton_title)
        // The state captured before the change goes to the callback so that undo can restore it
        // exactly.
        SnackbarHelper.INSTANCE.showUndoSnackbar(layout,
            snackMessage,
            cancelButtonTitle,
            0,
                FavouriteActionCallback(favouriteStation, this, stopId))

    }

    private fun stopShimmer() {
        findViewById<ShimmerLayout>(ResourceIds.stationDetailShimmerLayout).stopShimmerAnimation()
    }
    private fun startShimmer() {
        findViewById<ShimmerLayout>(ResourceIds.stationDetailShimmerLayout).startShimmerAnimation()
    }

    /**
     * Does nothing while no stop id is set; otherwise it returns the id under "stop_id" with
     * result code 4001 and closes the screen.
     */
    override fun returnSelectedStop() {
        val stopId = stationDetailViewModel.stationIdLive.value

        if(stopId != null) {
            val resultIntent = Intent()
            resultIntent.putExtra("stop_id", stopId)
            setResult(4001,resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stationDetailBinding = DataBindingUtil.setContentView(this, R.layout.activity_station_detail)
        // Needed so the LiveData expressions in the layout update with this activity's lifecycle.
        stationDetailBinding.lifecycleOwner = this
        // Held by the activity, so the view model is cleared, and its timer stopped, when the screen ends.
        stationDetailViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(StationDetailViewModel::class.java)
        stationDetailBinding.viewModel = stationDetailViewModel
        stationDetailBinding.stop = this
        mapsAvailable = isPlayServicesAvailable(this)
        job = Job()

        // The MapView gets onCreate before getMapAsync. Without Play Services the map is never
        // created, so mapReady stays false.
        if (mapsAvailable) {
            findViewById<MapView>(ResourceIds.stationDetailMapView).onCreate(savedInstanceState)

            findViewById<MapView>(ResourceIds.stationDetailMapView)?.getMapAsync(this)
        }

        val intent = intent
        var initTask : Job? = null
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // getInt returns 0 when the key is absent.
                val stopId = extras.getInt("stop_id")
                // Analytics errors are only printed, so a failure there never stops the screen
                // from opening.
                try {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    val bundle = Bundle()
                    bundle.putString("station_id", stopId.toString())

                    firebaseAnalytics.logEvent("open_StationDetailActivity", bundle)
                }
                catch (e : Exception) {
                    e.printStackTrace()
                }
                // The value is delivered later on the main thread, and the stationIdLive observer
                // below then starts loading.
                stationDetailViewModel.stationIdLive.postValue(stopId)

                // Records the stop in history. A non-null initTask also marks that a stop id was
                // found.
                initTask = launch {
                    WeBusExtraDatabase.getDatabase(this@StationDetailActivity)?.getSettingsDao()?.addStopToHistory(stopId)
                }
            }
        }

        // With no extras the open event is logged without a station id.
        if(initTask == null) {
            try {
                FirebaseAnalytics.getInstance(this).logEvent("open_StationDetailActivity", null)
            }
            catch (e : Exception) {
                e.printStackTrace()
            }
        }

        findViewById<RecyclerView>(ResourceIds.stationDetailRecyclerView).adapter = adapter

        findViewById<RecyclerView>(ResourceIds.stationDetailRecyclerView).layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false){
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }

        // Each id, including the one posted in onCreate, triggers loading of both the station info
        // and its passages.
        stationDetailViewModel.stationIdLive.observe(this) {
            //loadStationInfo
            stationDetailViewModel.getStopInfo(it)
            stationDetailViewModel.getStopDetails(it)
        }
        // An answer carrying an error leaves the current list unchanged; otherwise the adapter
        // gets a fresh copy of the results.
        stationDetailViewModel.stationDetail.observe(this) {

            if (it.error == null) {

                launch {
                    adapter.updateItems(ArrayList(it.results))
                }
            }

        }

        // Every change of requesting starts the shimmer only while details have not loaded yet, so
        // refreshes after the first load show no placeholder.
        stationDetailViewModel.requesting.observe(this) {

            if (stationDetailViewModel.detailLoaded.value != true)
                runOnUiThread { startShimmer() }
        }

        // Any change of detailLoaded stops the shimmer, whatever its value.
        stationDetailViewModel.detailLoaded.observe(this) {

            runOnUiThread { stopShimmer() }
        }

        stationDetailViewModel.stationInfo.observe(this) {

            // Station info that arrives before the map is ready does not move the camera or add a
            // marker here; onMapReady applies it instead.
            if (mapReady) {
                runOnUiThread { showMapIfStationValid() }

                val posizione = LatLng(it.latitude, it.longitude)

                runOnUiThread { moveCameraToPosition(posizione) }

                // Options are built for this single station; an empty result means no marker is
                // shown.
                val stationMarkerOptions = createTrainMarkerOptions(
                    this,
                    arrayListOf(it.id)
                ).firstOrNull()

                if (stationMarkerOptions != null)
                    runOnUiThread { showStationMarker(stationMarkerOptions) }
            }

        }
    }

    /**
     * Coroutines are cancelled before the activity is torn down, and the MapView is destroyed only
     * if its map became ready.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()

        if (mapReady)
            findViewById<MapView>(ResourceIds.stationDetailMapView)?.onDestroy()

    }
    override fun onLowMemory() {
        super.onLowMemory()

        if (mapReady)
            findViewById<MapView>(ResourceIds.stationDetailMapView)?.onLowMemory()
    }
    override fun onPause() {
        // Leaving the screen marks it as loading; onResume clears this synchronously and posts
        // refreshTrigger.
        stationDetailViewModel.loading.postValue(true)
        super.onPause()
        if (mapReady)
            findViewById<MapView>(ResourceIds.stationDetailMapView)?.onPause()
    }
    override fun onResume() {
        super.onResume()
        stationDetailViewModel.loading.value = false
        stationDetailViewModel.refreshTrigger.postValue(Unit)
        // This checks mapsAvailable, not mapReady, so the MapView is resumed even while
        // getMapAsync is still pending.
        if (mapsAvailable)
            findViewById<MapView>(ResourceIds.stationDetailMapView)?.onResume()
    }

    /**
     * The pull indicator is cleared at once, and a refresh runs only when a stop id is known.
     */
    override fun onRefresh() {
        findViewById<SwipeRefreshLayout>(ResourceIds.stationDetailSwipeRefreshLayout).isRefreshing = false
        stationDetailViewModel.stationIdLive.value?.let { stationDetailViewModel.refreshStation(it) }
    }


    /**
     * Initialised at construction, so it already exists when onCreate attaches it to the list.
     */
    val adapter : TrainPassageAdapter = TrainPassageAdapter()

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        // Returning true consumes marker clicks, so the map skips its default click handling such
        // as centring and the info window.
        googleMap?.setOnMarkerClickListener({ _ ->
            allowMarkerClick()
        })
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))


        mapReady = true
        runOnUiThread { showMapIfStationValid() }
        // Applies station info that arrived before the map was ready, since the observer skipped
        // it then.
        stationDetailViewModel.stationInfo.value?.let { info ->
            moveCameraToPosition(LatLng(info.latitude, info.longitude))
            createTrainMarkerOptions(this, arrayListOf(info.id)).firstOrNull()?.let { showStationMarker(it) }
        }

    }

    // A missing station or a zero coordinate keeps the map hidden
    private fun showMapIfStationValid() {
        // Example: latitude 45.07 with longitude 0.0 keeps the map hidden. Visibility is only ever
        // switched to visible here, never back.
        if ((stationDetailViewModel.stationInfo.value?.latitude ?: 0.0) != 0.0
            && (stationDetailViewModel.stationInfo.value?.longitude ?: 0.0) != 0.0) {
            findViewById<MapView>(ResourceIds.stationDetailMapView).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ResourceIds.stationDetailMapContainer).visibility = View.VISIBLE
        }
    }
    private fun allowMarkerClick() : Boolean {
        return true
    }

    private fun moveCameraToPosition(posizione: LatLng) {
        // Uses a fixed zoom of 15.3 centred on the station.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(posizione, 15.3f))
    }

    /**
     * Adding the marker also disables gestures and the map toolbar, leaving the map as a static
     * preview.
     */
    private fun showStationMarker(it: MarkerOptionsDataHolder) {
        googleMap?.addMarker(it.markerOptions)

        googleMap?.uiSettings?.setAllGesturesEnabled(false)

        googleMap?.uiSettings?.setMapToolbarEnabled(false)
    }

    /**
     * Links the snackbar to the favourite change; favouriteStation is the state before the toggle
     * and is not updated afterwards.
     */
    class FavouriteActionCallback(private val favouriteStation: FavouriteTrainStop?, private val activity: StationDetailActivity, private val stopId: Int) : SnackbarHelper.UndoableCallback {
        /**
         * Reverts the change made in onSnackbarShown. Re-adding passes the earlier order so
         * the restored favourite keeps its former position.
         */
        override fun onUndo() {
            if (favouriteStation != null)
                activity.addTrainStopToFavourite(stopId, favouriteStation.order)
            else
                activity.removeTrainStopFromFavourite(stopId)

        }

        /**
         * Applies the toggle as soon as the snackbar appears. A newly added favourite gets no
         * explicit order, unlike the re-add in onUndo.
         */
        override fun onSnackbarShown() {
            if (favouriteStation != null)
                activity.removeTrainStopFromFavourite(stopId)
            else
                activity.addTrainStopToFavourite(stopId)


        }

    }


}
