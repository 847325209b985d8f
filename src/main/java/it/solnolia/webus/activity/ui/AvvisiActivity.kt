/*
 * Shows a list of notices in a RecyclerView and narrows it by an "avvisi_mode" intent extra and by
 * a filter the user picks in a dialog. onCreate first puts a starting filter into the adapter. It
 * then posts a matching AvvisiFilter to the view model's visibility LiveData, whose observer
 * rebuilds the adapter's filter list or replaces its items. A second observer, on the extra
 * database's notice query, feeds every notice with its routes and stops into the adapter and then
 * marks unread ones as read. All coroutines start on the main thread under one Job that onDestroy
 * cancels, so that job must exist before the first launch.
 */
package it.solnolia.webus.activity.ui

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.ui.avvisi.AvvisiCallback
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.database.room.extra.entity.NoticeRead
import it.solnolia.webus.databinding.MainContentBinding
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.util.logMessage
import it.solnolia.webus.viewmodel.AvvisiViewModel
import it.mellania.improvedadapter.ImprovedFilter
import it.mellania.improvedadapter.copyList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textSwitcher
import org.jetbrains.anko.verticalLayout
import kotlin.coroutines.CoroutineContext

/**
 * Serves as the notice adapter's click listener, as the object passed to the binding through
 * setSearchModel, and as the coroutine scope for its own work.
 */
class AvvisiActivity : AppCompatActivity(), AvvisiCallback, NoticeAdapter.NoticeClickListener, CoroutineScope {
    /**
     * Owns the visibility LiveData that both the intent modes and the filter dialog write to.
     */
    lateinit var avvisiViewModel: AvvisiViewModel
    /**
     * Parent of every coroutine launched here; it is created in onCreate before the first launch
     * and cancelled in onDestroy.
     */
    lateinit var job: Job
    lateinit var binding: MainContentBinding

    /**
     * Its filter list starts with "noFermate" and, in this class, is only ever swapped for a new
     * list through updateItems, never edited in place.
     */
    lateinit var avvisiAdapter: NoticeAdapter
    /**
     * Set to true in every branch that applies a filter or an item list.
     */
    var filtered = false


    /**
     * Main plus job: launch bodies run on the main thread unless they switch with withContext, and
     * all of them stop when job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Does nothing in this activity.
     */
    override fun onNoticeToggled(notice: Notice2, expanded: Boolean?) {

    }

    /**
     * Opens the notice's link, if it has one, with an ACTION_VIEW intent; a null link does
     * nothing, and any exception, such as no app handling the URI, is only printed.
     */
    override fun onNoticeRemoved(avviso: Notice2) {
        avviso.link?.let {
            try {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(
                        it
                    )
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // AndroidViewModelFactory builds the model with the application, and the same instance is
        // returned for this activity across configuration changes.
        avvisiViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(AvvisiViewModel::class.java)
        // Must be set before the launch calls below, since coroutineContext reads it.
        job = Job()

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_avvisi
        )
        binding.apply {
            // Lets bound LiveData, such as the view model's, update the views while the activity
            // is active.
            lifecycleOwner = this@AvvisiActivity
            setDetailsModel(avvisiViewModel)
            setSearchModel(this@AvvisiActivity)
        }

        // The "noFermate" predicate is false only for a stop notice that is neither bus nor train:
        // stop=true, bus=false, train=false gives false, while stop=true, bus=true gives true.
        avvisiAdapter = NoticeAdapter(this).apply {
            addFilter(
                ImprovedFilter("noFermate") {
                    !it.notice.stop || it.notice.bus || it.notice.train
                })
        }

        // Runs on the main thread in three steps: set the starting filter, publish the matching
        // visibility, then attach the adapter to the list.
        launch {

            //filtro iniziale in base a avvisi_mode
            val firstFilterUpdate = async {
                // A copy of the adapter's filters ("noFermate") with the starting filter added, so the
                // update sees the change.
                val filters = avvisiAdapter.filters.copyList()
                // A missing or unknown mode, and "view_notices", add nothing here, leaving only
                // "noFermate".
                when (intent?.extras?.getString("avvisi_mode")) {
                    "bus" -> {
                        filters.add(ImprovedFilter("onlyBus") {
                            it.notice.bus
                        })

                    }
                    "treni" -> {
                        filters.add(ImprovedFilter("onlyTrain") {
                            it.notice.train
                        })
                    }
                    "route" -> {
                        // Read again in the second step; both ids must be present for either step
                        // to filter by route.
                        val routeId = intent?.extras?.getString("route_id")
                        val agencyId = intent?.extras?.getString("agency_id")
                        // Without both ids no route filter is added, so every notice that passes
                        // the other filters stays.
                        if (routeId != null && agencyId != null) {
                            filters.add(ImprovedFilter("route") {
                                it.notice.routes.any { route ->
                                    route.routeId == routeId && route.agencyId == agencyId
                                }
                            })
                        }
                    }
                }
                // Hands the adapter a whole new list; the adapter's own filters list object is not
                // changed.
                avvisiAdapter.updateItems(newFilters = filters)
            }
            // Waiting here makes the starting filter part of avvisiAdapter.filters before any
            // visibility value is posted, so the observer's copies start from it.
            firstFilterUpdate.await()

            // Already on the main thread; this block only groups the mode handling.
            withContext(Dispatchers.Main) {
                intent?.extras?.getString("avvisi_mode")?.let { mode ->
                    when (mode) {
                        "bus" -> {
                            // postValue delivers the value later, so the observer then runs on the
                            // main thread and swaps the "onlyBus" filter added above for a new
                            // one.
                            filtered = true
                            avvisiViewModel.visibility.postValue(
                                AvvisiFilter.BusFilter
                            )
                            try {
                                // An analytics failure is printed and ignored, so it cannot stop
                                // the rest of the mode handling.
                                FirebaseAnalytics.getInstance(this@AvvisiActivity).logEvent("open_AvvisiActivity",
                                    Bundle().apply {
                                        putString("avvisi_mode", "bus")
                                    })
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        "treni" -> {
                            filtered = true
                            avvisiViewModel.visibility.postValue(
                                AvvisiFilter.TrainFilter
                            )
                            try {
                                FirebaseAnalytics.getInstance(this@AvvisiActivity).logEvent("open_AvvisiActivity",
                                    Bundle().apply {
                                        putString("avvisi_mode", "treni")
                                    })
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        "view_notices" -> {
                            // The notices come serialized as JSON in the "notices" extra; all
                            // three extras are needed, otherwise nothing is posted.
                            val notices = intent?.extras?.getString("notices")
                            val routeId = intent?.extras?.getString("route_id")
                            val agencyId = intent?.extras?.getString("agency_id")
                            if (routeId != null && agencyId != null && notices != null) {
                                try {
                                    FirebaseAnalytics.getInstance(this@AvvisiActivity)
                                        .logEvent("open_AvvisiActivity", Bundle().apply {
                                            putString("avvisi_mode", "view_notices")
                                        })
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                                // The TypeToken keeps the generic ArrayList<Notice2> type that
                                // Gson needs to build Notice2 elements rather than maps.
                                val avvisiList =
                                    Gson().fromJson<ArrayList<Notice2>>(
                                        notices,
                                        object : TypeToken<ArrayList<Notice2>>() {}.type
                                    )

                                // The route lookup runs on the IO dispatcher, which is why
                                // postValue is used to publish from this block.
                                withContext(Dispatchers.IO) {
                                    val routeF = WeBusRoomDatabase.getDatabase(this@AvvisiActivity)
                                        ?.routeDao()
                                        ?.getRouteByIdAndAgency(routeId, agencyId)
                                    // If no route matches the ids, nothing is posted and the list
                                    // keeps only the filters set so far.
                                    routeF?.let { route ->
                                        filtered = true
                                        avvisiViewModel.visibility.postValue(
                                            AvvisiFilter.NoticesFilter(avvisiList, route)
                                        )
                                    }
                                }
                            }

                        }
                        "route" -> {
                            val routeId = intent?.extras?.getString("route_id")
                            val agencyId = intent?.extras?.getString("agency_id")
                            // Same lookup as in view_notices; a missing route posts nothing, but
                            // the "route" filter from the first step still applies and loadAvvisi
                            // still runs.
                            if (routeId != null && agencyId != null) {

                                try {
                                    FirebaseAnalytics.getInstance(this@AvvisiActivity)
                                        .logEvent("open_AvvisiActivity", Bundle().apply {
                                            putString("avvisi_mode", "bus")
                                            putString("route_id", routeId)
                                            putString("agency_id", agencyId)
                                        })
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                                withContext(Dispatchers.IO) {
                                    val routeF = WeBusRoomDatabase.getDatabase(this@AvvisiActivity)
                                        ?.routeDao()
                                        ?.getRouteByIdAndAgency(routeId, agencyId)
                                    routeF?.let { route ->
                                        filtered = true
                                        avvisiViewModel.visibility.postValue(
                                            AvvisiFilter.RouteFilter(
                                                route
                                            )
                                        )
                                    }
                                }
                            }

                        }
                        else -> {
                            //Ignora
                        }
                    }

                    // view_notices takes its notices from the intent and gets no reload here.
                    if (mode == "bus" || mode == "route" || mode == "treni") {
                        avvisiViewModel.loadAvvisi()
                    }
                }
            }

            // Attached only after the first filter update has finished.
            findViewById<RecyclerView>(
                ResourceIds.avvisiRecyclerView
            ).let {
                it.adapter = avvisiAdapter
                it.layoutManager = object : LinearLayoutManager(
                    this@AvvisiActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                ) {
                    // Turns off predictive item animations for this list.
                    override fun supportsPredictiveItemAnimations(): Boolean = false
                }
                // Prevents a second decoration, whose offsets would add up, if this block runs
                // again for the same view.
                if (it.itemDecorationCount == 0) {
                    it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            super.getItemOffsets(outRect, view, parent, state)

                            // Sets 16dp on both sides. Top is 16dp for the first item and 8dp for
                            // the others, and bottom is 16dp for the last item and 8dp for the
                            // others. With three items, position 0 gets top 16 and bottom 8,
                            // position 1 gets 8 and 8, and position 2 gets 8 and 16. With one
                            // item, position 0 matches the 0 branch first in bottom, so it gets 16
                            // and 8.
                            outRect.apply {
                                left = this@AvvisiActivity.dip(16)
                                right = this@AvvisiActivity.dip(16)

                                top = when (parent.getChildAdapterPosition(view)) {
                                    0 -> {
                                        this@AvvisiActivity.dip(16)
                                    }
                                    else -> {
                                        when (parent.getChildAdapterPosition(view)) {
                                            (parent.adapter?.itemCount?.minus(1)) -> this@AvvisiActivity.dip(8)
                                            else -> this@AvvisiActivity.dip(8)
                                        }
                                    }
                                }
                                bottom = when (parent.getChildAdapterPosition(view)) {
                                    // itemCount?.minus(1) is null when the list has no adapter,
                                    // and then no position matches it.
                                    0 -> this@AvvisiActivity.dip(8)
                                    (parent.adapter?.itemCount?.minus(1)) -> this@AvvisiActivity.dip(16)
                                    else -> this@AvvisiActivity.dip(8)
                                }
                            }
                        }
                    })
                }


            }
        }

        // This observer is bound to the activity's lifecycle, so it runs for the latest value
        // posted while the activity is started, null included. The work inside is launched in
        // this scope, so it stops once `job` is cancelled.
        avvisiViewModel.visibility
            .observe(this) { filter ->
                launch {
                    // Each branch sets filtered and passes a new list to updateItems.
                    when (filter) {

                        is AvvisiFilter.BusFilter -> {
                            logMessage(
                                "Update only bus filter from avvisiVisibility Observe",
                                "AVVISIFILTERS"
                            )
                            filtered = true
                            // A new list: the adapter's filters with the bus one in place of an
                            // earlier bus or train choice. The other filters keep applying.
                            avvisiAdapter.updateItems(
                                newFilters = filtersWithoutType().apply {
                                    add(ImprovedFilter("onlyBus") {
                                        it.notice.bus
                                    })
                                }
                            )
                        }
                        is AvvisiFilter.TrainFilter -> {
                            logMessage(
                                "Update only train filter from avvisiVisibility Observe",
                                "AVVISIFILTERS"
                            )
                            filtered = true
                            avvisiAdapter.updateItems(
                                newFilters = filtersWithoutType().apply {
                                    add(ImprovedFilter("onlyTrain") {
                                        it.notice.train
                                    })
                                }
                            )
                        }
                        // Null and AllFilter drop the bus and train filters.
                        null, AvvisiFilter.AllFilter -> {
                            logMessage(
                                "Update all filter from avvisiVisibility Observe",
                                "AVVISIFILTERS"
                            )
                            filtered = true
                            // Example: from bus mode, ["noFermate", "onlyBus"] becomes
                            // ["noFermate"]; from route mode, ["noFermate", "route"] stays
                            // ["noFermate", "route"].
                            avvisiAdapter.updateItems(
                                newFilters = filtersWithoutType()
                            )
                        }

                        is AvvisiFilter.RouteFilter -> {
                            logMessage(
                                "Update only route filter from avvisiVisibility Observe",
                                "AVVISIFILTERS"
                            )
                            filtered = true
                            // Unlike the bus and train branches, this keeps every existing filter,
                            // including any "onlyBus", "onlyTrain" or earlier "route" filter, and
                            // appends one more "route" filter.
                            avvisiAdapter.updateItems(
                                newFilters = avvisiAdapter.filters.copyList().apply {
                                    // True when any of the notice's routes has both the route id
                                    // and the agency id of the posted route.
                                    add(ImprovedFilter("route") {
                                        it.notice.routes.any { route ->
                                            route.routeId == filter.route.routeId && route.agencyId == filter.route.agencyId
                                        }
                                    })
                                }
                            )
                        }
                        is AvvisiFilter.NoticesFilter -> {
                            logMessage(
                                "Update viewnotices filter from avvisiVisibility Observe",
                                "AVVISIFILTERS"
                            )
                            filtered = true
                            // Replaces the items with the notices from the intent, each wrapped
                            // with a null second argument; the filters stay as they are.
                            avvisiAdapter.updateItems(
                                newItems = filter.notices.map { v ->
                                    NoticeAdapter.ExpandableNotice(
                                        v,
                                        null
                                    )
                                }
                            )
                        }
                    }
                }
            }

        // If the database or its DAO is null, no observer is attached and this source adds no
        // items.
        WeBusExtraDatabase.getDatabase(this)?.getLineDao()?.getNoticesWithDetails().let {
            it?.observe(this@AvvisiActivity) { lnwrs ->
                launch {

                    // Appends each joined row's routes and stops to the lists on its notice
                    // object, which is where the "route" filter reads them.
                    val notices = lnwrs.map { noticeD ->
                        noticeD.notice.apply {
                            routes.addAll(noticeD.routes)
                            stops.addAll(noticeD.stops)
                        }
                    }

                    val expandedNotices =
                        notices.map { v ->
                            NoticeAdapter.ExpandableNotice(
                                v,
                                null
                            )
                        }

                    // The work passed as onUpdateDone, marking notices as read, is handed over
                    // only after the new items are given to the adapter.
                    avvisiAdapter.updateItems(
                        newItems = expandedNotices,
                        onUpdateDone = {
                            launch {
                                withContext(Dispatchers.IO) {
                                    // Keeps the rows whose read flag is false or missing, so a row
                                    // with a null noticeRead counts as unread and gets marked.
                                    // Each kept row is then written as read on the IO dispatcher,
                                    // with one DAO call per notice.
                                    val read = lnwrs.filterNot {
                                        it.noticeRead?.read ?: false
                                    }

                                    read.let {
                                        for (noticeD in it) {
                                            WeBusExtraDatabase.getDatabase(this@AvvisiActivity)?.getLineDao()
                                                ?.markNoticeRead(noticeD.notice, NoticeRead(noticeD.notice.id, true))
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /** A copy of the adapter's filters without the bus and train ones. */
    private fun filtersWithoutType() = avvisiAdapter.filters.filterNotTo(ArrayList()) { it.id == "onlyBus" || it.id == "onlyTrain" }

    override fun onDestroy() {
        // Cancels every coroutine started through this scope, including pending read marks and
        // route lookups.
        job.cancel()
        super.onDestroy()
    }

    /**
     * Reloads the notices through the view model.
     */
    override fun onRefresh() {
        avvisiViewModel.loadAvvisi()
    }

    /**
     * Closes the screen.
     */
    override fun onDismiss() {
        finish()
    }


    /**
     * Shows a dialog with bus, train and all choices and posts the picked AvvisiFilter to
     * visibility, which the observer in onCreate turns into an adapter update.
     */
    override fun onRetry() {
        // Applies the custom alert dialog style to the dialog built from this context.
        val wrapperContext = ContextThemeWrapper(this, R.style.WeBusTheme_AlertDialog_Custom)

        wrapperContext.alert {
            lateinit var busRadio: RadioButton
            lateinit var treniRadio: RadioButton
            lateinit var tuttiRadio: RadioButton

            title = getString(R.string.filter_notices)

            customView {
                verticalLayout {
                    padding = dip(24)

                    radioGroup {
                        textSwitcher()

                        busRadio = radioButton {
                            text = getString(R.string.webus_bus)
                            textColor = ContextCompat.getColor(this@AvvisiActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            margin = dip(2)
                        }

                        treniRadio = radioButton {
                            text = getString(R.string.webus_train)
                            textColor = ContextCompat.getColor(this@AvvisiActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            margin = dip(2)
                        }

                        tuttiRadio = radioButton {
                            text = getString(R.string.all)
                            textColor = ContextCompat.getColor(this@AvvisiActivity, R.color.invertibleBlack)
                            textSize = 16f
                        }.lparams(width = matchParent) {
                            margin = dip(2)
                        }


                        // Preselects a button from the current value: BusFilter picks bus,
                        // TrainFilter picks train, and AllFilter, RouteFilter, NoticesFilter or
                        // null pick all.
                        val checked: RadioButton =
                            when (avvisiViewModel.visibility.value) {
                                is AvvisiFilter.BusFilter -> busRadio
                                is AvvisiFilter.AllFilter -> tuttiRadio
                                is AvvisiFilter.TrainFilter -> treniRadio
                                is AvvisiFilter.RouteFilter -> tuttiRadio
                                else -> tuttiRadio
                            }

                        check(checked.id)
                    }
                }
            }

            // In this dialog only the OK button changes the filter; closing it any other way
            // leaves visibility as it was.
            positiveButton("OK") { di ->
                val radioUsed = when {
                    tuttiRadio.isChecked -> AvvisiFilter.AllFilter
                    busRadio.isChecked -> AvvisiFilter.BusFilter
                    treniRadio.isChecked -> AvvisiFilter.TrainFilter
                    else -> AvvisiFilter.AllFilter
                }



                avvisiViewModel.visibility
                    .postValue(
                        radioUsed
                    )
                di.dismiss()
            }


        }.show()
    }
}
