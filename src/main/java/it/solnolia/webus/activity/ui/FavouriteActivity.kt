/*
 * Shows the user's favourite bus stops and favourite train stations in two vertical RecyclerViews.
 * Each list has its own StopAdapter and its own ItemTouchHelper. onCreate loads both lists by
 * reading the favourite rows, mapping them to stop ids and fetching the matching stops. A swipe
 * shows an undo snackbar: when the snackbar is shown the favourite is deleted and the list
 * reloaded, and undo re-inserts the favourite with its old order before reloading. A drag swaps
 * the dragged item with its target in the adapter list, and after each move the positions of the
 * whole list are written to the database as an id-to-index map.
 */
package it.solnolia.webus.activity.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import it.solnolia.webus.R
import it.solnolia.webus.database.room.data.markers.getBusStops
import it.solnolia.webus.database.room.data.markers.getTrainStations
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.TrainStop
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.favourite.addBusStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.addTrainStopToFavourite
import it.solnolia.webus.database.room.extra.favourite.getAllFavouriteBusStops
import it.solnolia.webus.database.room.extra.favourite.getAllFavouriteTrainStops
import it.solnolia.webus.database.room.extra.favourite.getFavouriteBusStopByStopId
import it.solnolia.webus.database.room.extra.favourite.getFavouriteTrainStopByStopId
import it.solnolia.webus.database.room.extra.favourite.removeBusStopFromFavourite
import it.solnolia.webus.database.room.extra.favourite.removeTrainStopFromFavourite
import it.solnolia.webus.databinding.RoutesFragmentBinding
import it.solnolia.webus.lists.adapter.StopAdapter
import it.solnolia.webus.util.SnackbarHelper
import it.solnolia.webus.callbacks2.MarkerCallback
import it.solnolia.webus.callbacks2.ViewHolderCallback
import it.solnolia.webus.viewmodel.RouteListViewModel
import java.util.Collections
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serves as the MarkerCallback, whose onDismiss closes the screen, and as the CoroutineScope for
 * every launch below.
 */
class FavouriteActivity : AppCompatActivity(), MarkerCallback, CoroutineScope {

    /**
     * Adapter for the station list. It is assigned in onCreate, and itemTouchHelper2 reads it, so
     * no gesture may reach that helper before onCreate has run.
     */
    lateinit var favouriteStationsAdapter: StopAdapter

    /**
     * Adapter for the bus stop list. A swipe reads its items list by position, and a drag reorders
     * that list in place.
     */
    lateinit var favouriteStopsAdapter: StopAdapter

    /**
     * Passes each emitted list of bus stops to updateStops; it is created in onCreate.
     */
    lateinit var favouriteStopsObserver: Observer<List<BusStop>>

    /**
     * Passes each emitted list of train stations to updateStations; it is created in onCreate.
     */
    lateinit var favouriteStationsObserver: Observer<List<TrainStop>>

    /**
     * Built on first use. In onCreate, that first use is the attachToRecyclerView call, by which
     * point favouriteStopsAdapter has been assigned.
     */
    private val itemTouchHelper1: ItemTouchHelper by lazy {
        // Drags go up or down and swipes go left or right, but only for holders that
        // getMovementFlags lets through.
        ItemTouchHelper(
            object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            ) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The swiped item is read by its current adapter position. Nothing is removed
                    // from the list here; the list is only rebuilt after onSnackbarShown() or
                    // onUndo() writes to the database.
                    val m = favouriteStopsAdapter.items[viewHolder.adapterPosition]
                    // The favourite row is fetched before onSnackbarShown() deletes it, so its order is
                    // still known if the removal is undone. fno is null when no row exists for
                    // this id.
                    val fno = this@FavouriteActivity.getFavouriteBusStopByStopId(m.id)
                    // The undo snackbar is anchored to the activity's root CoordinatorLayout.
                    val parentLayout: CoordinatorLayout = findViewById(R.id.favourite_root_coordinatorLayout)
                    SnackbarHelper.INSTANCE.showUndoSnackbar(
                        parentLayout,
                        getString(R.string.stationRemovedFromFav, "#${m.id} - ${m.name}"),
                        getString(R.string.webus_cancelButton_title),
                        Snackbar.LENGTH_LONG,
                        object : SnackbarHelper.UndoableCallback {
                            override fun onUndo() {
                                // This re-adds the stop with its previous order, or with null when
                                // fno was not found. The list is then rebuilt from the database,
                                // once the insert has ended, rather than patched locally.
                                val insert = this@FavouriteActivity.addBusStopToFavourite(m.id, fno?.order)
                                launch {
                                    insert.join()
                                    favouriteStopsAdapter.updateItems(
                                        this@FavouriteActivity.getBusStops(
                                            this@FavouriteActivity.getAllFavouriteBusStops().map { it.stopId })
                                    )
                                }
                            }

                            // Runs as soon as the snackbar appears, so the favourite is deleted
                            // right away rather than when the snackbar times out; onUndo then has
                            // to insert it again.
                            override fun onSnackbarShown() {
                                this@FavouriteActivity.removeBusStopFromFavourite(m.id)
                                launch {
                                    favouriteStopsAdapter.updateItems(
                                        this@FavouriteActivity.getBusStops(
                                            this@FavouriteActivity.getAllFavouriteBusStops().map { it.stopId })
                                    )
                                }
                            }
                        }
                    )
                }

                // Called during a drag as the held item passes over another one. Swapping the two
                // entries keeps the adapter list in the order shown on screen: dragging position 0
                // over position 1 swaps items 0 and 1 and reports a move from 0 to 1.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    Collections.swap(
                        favouriteStopsAdapter.items,
                        viewHolder.adapterPosition,
                        target.adapterPosition
                    )
                    // Collections.swap changes only the list, so both adapterPosition reads here
                    // still give the positions from before the move.
                    findViewById<RecyclerView>(R.id.favourite_stops_recyclerView).adapter?.notifyItemMoved(
                        viewHolder.adapterPosition,
                        target.adapterPosition
                    )
                    // Returning true tells ItemTouchHelper that the move was applied, which makes
                    // it call onMoved.
                    return true
                }

                // Holders that are not a StopViewHolder get no flags, so they can be neither
                // dragged nor swiped.
                override fun getMovementFlags(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder): Int {
                    return if (holder is StopAdapter.StopViewHolder)
                        super.getMovementFlags(recyclerView, holder)
                    else
                        0
                }

                // A long press never starts a drag; drags begin only through startDrag, called
                // from the adapter callback set up in onCreate.
                override fun isLongPressDragEnabled(): Boolean {
                    return false
                }

                // Saves the order after every applied move. The whole list is written, not just
                // the two swapped items: for items with ids 12, 7 and 30 the map is {12=0, 7=1,
                // 30=2}.
                override fun onMoved(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    fromPos: Int,
                    target: RecyclerView.ViewHolder,
                    toPos: Int,
                    x: Int,
                    y: Int
                ) {
                    launch {
                        val order = HashMap<Int, Int>()
                        favouriteStopsAdapter.items.forEachIndexed { index, stop ->
                            order[stop.id] = index
                        }

                        // If getDatabase returns null, the ?. calls skip the write and the new
                        // order exists only in the adapter list.
                        WeBusExtraDatabase.getDatabase(this@FavouriteActivity)
                            ?.getFavStopDao()?.reorderStops(order)
                    }
                }
            })
    }

    /**
     * Handles the same gestures as itemTouchHelper1, applied to the train station list and
     * favouriteStationsAdapter.
     */
    private val itemTouchHelper2: ItemTouchHelper by lazy {
        ItemTouchHelper(
            object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            ) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val t = favouriteStationsAdapter.items[viewHolder.adapterPosition]
                    // The station's favourite row is read before onSnackbarShown deletes it, so
                    // undo can restore its order; ftso is null when no row exists for this id.
                    val ftso = this@FavouriteActivity.getFavouriteTrainStopByStopId(t.id)
                    val parentLayout: CoordinatorLayout = findViewById(R.id.favourite_root_coordinatorLayout)
                    SnackbarHelper.INSTANCE.showUndoSnackbar(
                        parentLayout,
                        getString(R.string.stationRemovedFromFav, "#${t.id} - ${t.name}"),
                        getString(R.string.webus_cancelButton_title),
                        Snackbar.LENGTH_LONG,
                        object : SnackbarHelper.UndoableCallback {
                            override fun onUndo() {
                                // With a null ftso, the station is re-added with a null order. The
                                // reload below waits for the insert to finish.
                                val insert = this@FavouriteActivity.addTrainStopToFavourite(t.id, ftso?.order)
                                launch {
                                    insert.join()
                                    favouriteStationsAdapter.updateItems(
                                        this@FavouriteActivity.getTrainStations(
                                            this@FavouriteActivity.getAllFavouriteTrainStops().map { it.stopId })
                                    )
                                }
                            }

                            // Deletes the station favourite as soon as the snackbar appears, then
                            // rebuilds the station list from the favourite train stops.
                            override fun onSnackbarShown() {
                                this@FavouriteActivity.removeTrainStopFromFavourite(t.id)
                                launch {
                                    favouriteStationsAdapter.updateItems(
                                        this@FavouriteActivity.getTrainStations(
                                            
                                            this@FavouriteActivity.getAllFavouriteTrainStops().map { it.stopId })
                                    )
                                }
                            }
                        }
                    )
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Swaps the dragged station with its target so the list matches the screen;
                    // the positions passed to notifyItemMoved are still the ones from before the
                    // move.
                    Collections.swap(
                        favouriteStationsAdapter.items,
                        viewHolder.adapterPosition,
                        target.adapterPosition
                    )
                    findViewById<RecyclerView>(R.id.favourite_stations_recyclerView).adapter?.notifyItemMoved(
                        viewHolder.adapterPosition,
                        target.adapterPosition
                    )
                    return true
                }

                override fun getMovementFlags(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder): Int {
                    return if (holder is StopAdapter.StopViewHolder)
                        super.getMovementFlags(recyclerView, holder)
                    else
                        0
                }

                override fun isLongPressDragEnabled(): Boolean {
                    return false
                }

                override fun onMoved(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    fromPos: Int,
                    target: RecyclerView.ViewHolder,
                    toPos: Int,
                    x: Int,
                    y: Int
                ) {
                    // The map again holds every station id with its index, but it is written
                    // through getRouteDao().updateOrders, not the favourite stop DAO used for bus
                    // stops.
                    launch {
                        val order2 = HashMap<Int, Int>()
                        favouriteStationsAdapter.items.forEachIndexed { index, item ->
                            order2[item.id] = index
                        }
                        WeBusExtraDatabase.getDatabase(this@FavouriteActivity)
                            ?.getRouteDao()?.updateOrders(order2)
                    }
                }
            })
    }

    /**
     * Part of MarkerCallback; dismissing closes the activity.
     */
    override fun onDismiss() {
        finish()
    }

    /**
     * Back behaves the same as onDismiss and simply finishes the activity.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * ViewModel scoped to this activity and passed to the layout as its routes variable.
     */
    lateinit var favouriteViewModel: RouteListViewModel

    lateinit var binding: RoutesFragmentBinding

    /**
     * Parent of every coroutine launched here. It must be created in onCreate before any launch,
     * because coroutineContext reads it.
     */
    lateinit var job: Job
    /**
     * Coroutines run on the main thread as children of job, so cancelling job in onDestroy stops
     * any that have not finished.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tag = "open_FavouriteActivity"
        // Analytics errors are caught and printed, so they cannot stop the screen from opening.
        try {
            FirebaseAnalytics.getInstance(this).logEvent(tag, null)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
        // The layout must be set before the findViewById calls below, which look up the two
        // RecyclerViews and the root CoordinatorLayout in it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favourite)
        // Created before the launch calls further down, which would otherwise read an
        // uninitialised job.
        job = Job()

        favouriteViewModel = ViewModelProvider(this).get(RouteListViewModel::class.java)

        // Lets LiveData used in the layout's binding expressions follow this activity's lifecycle.
        binding.setLifecycleOwner(this)
        binding.setRoutes(favouriteViewModel)
        binding.setNearby(this)

        favouriteStopsObserver = Observer {
            updateStops(it)
        }

        favouriteStationsObserver = Observer {
            updateStations(it)
        }

        // Each holder the adapter reports through onViewHolderBound is handed to
        // itemTouchHelper1.startDrag. With long press turned off, this is the only way a drag on
        // the stop list begins.
        favouriteStopsAdapter = StopAdapter(getString(R.string.no_fav_stops), object : ViewHolderCallback {
            override fun onViewHolderBound(holder: RecyclerView.ViewHolder) {
                itemTouchHelper1.startDrag(holder)
            }
        })
        // Same wiring for the station list, with drags started through itemTouchHelper2.
        favouriteStationsAdapter = StopAdapter(getString(R.string.no_fav_stations), object : ViewHolderCallback {
            override fun onViewHolderBound(holder: RecyclerView.ViewHolder) {
                itemTouchHelper2.startDrag(holder)
            }
        })

        findViewById<RecyclerView>(R.id.favourite_stops_recyclerView).adapter = favouriteStopsAdapter
        findViewById<RecyclerView>(R.id.favourite_stations_recyclerView).adapter = favouriteStationsAdapter

        // Predictive item animations are turned off, so the layout manager skips the extra
        // pre-layout pass used for appear and disappear animations.
        findViewById<RecyclerView>(R.id.favourite_stops_recyclerView).layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }

        findViewById<RecyclerView>(R.id.favourite_stations_recyclerView).layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }

        // Attaching here is the first use of each lazy helper, so both are built at this point.
        itemTouchHelper1.attachToRecyclerView(findViewById(R.id.favourite_stops_recyclerView))
        itemTouchHelper2.attachToRecyclerView(findViewById(R.id.favourite_stations_recyclerView))

        // The two lists load in separate coroutines, so neither waits for the other. Each reads
        // the favourite rows, maps them to stop ids and fetches those stops, the same reload the
        // swipe callbacks use.
        launch {
            favouriteStopsAdapter.updateItems(
                this@FavouriteActivity.getBusStops(
                    this@FavouriteActivity.getAllFavouriteBusStops()
                        .map { it.stopId })
            )
        }

        launch {
            favouriteStationsAdapter.updateItems(
                this@FavouriteActivity.getTrainStations(
                    this@FavouriteActivity.getAllFavouriteTrainStops().map { it.stopId })
            )
        }
    }

    /**
     * Replaces the station items with an observed list; as everywhere else in this activity,
     * updateItems is called from a coroutine on the main dispatcher.
     */
    private fun updateStations(it: List<TrainStop>) {
        launch {
            favouriteStationsAdapter.updateItems(it)
        }
    }

    /**
     * Replaces the bus stop items with an observed list, again from a coroutine on the main
     * dispatcher.
     */
    private fun updateStops(it: List<BusStop>) {
        launch {
            favouriteStopsAdapter.updateItems(it)
        }
    }

    override fun onDestroy() {
        // Cancelling job first stops any loads, reloads or order writes from this scope that are
        // still running before the activity is torn down.
        job.cancel()
        super.onDestroy()
    }
}
