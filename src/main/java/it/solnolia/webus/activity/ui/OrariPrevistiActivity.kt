/*
 * Shows the scheduled times of one bus stop, one day per page. The stop id from the intent is
 * posted to the TimetableViewModel, and its observer builds the date pager and wires both lists. A
 * route picked in a date page, or a page change that reuses the last route and agency, posts a
 * TimetableRequestData. The request observer cancels any running load and starts a new one in this
 * activity's coroutine scope. The resulting times fill the timetable list and the section shortcut
 * list. For today's date it also draws a "now" marker, adds sticky section headers and scrolls
 * once to the upcoming section.
 */
package it.solnolia.webus.activity.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextPaint
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.debop.kodatimes.today
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior
import it.solnolia.webus.R
import it.solnolia.webus.database.room.data.markers.getMaxAvailableDateInDatabase
import it.solnolia.webus.database.room.data.markers.getMinAvailableDateInDatabase
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.databinding.OrariPrevistiBinding
import it.solnolia.webus.fragment.CalendarDateFragment
import it.solnolia.webus.lists.adapter.DatePagerAdapter
import it.solnolia.webus.lists.adapter.OrariPrevistiShortcutAdapter
import it.solnolia.webus.lists.adapter.TimetableAdapter
import it.solnolia.webus.timetable.LineTimeEntry
import it.solnolia.webus.timetable.TimetableSection
import it.solnolia.webus.util.CalendarUtilsKt.addDays
import it.solnolia.webus.util.CalendarUtilsKt.formatDateKey
import it.solnolia.webus.util.ViewStyles.getScreenHeight
import it.solnolia.webus.util.CalendarUtilsKt.isEffectivelyToday
import it.solnolia.webus.util.logMessage
import it.solnolia.webus.util.mapRange
import it.solnolia.webus.util.CalendarUtilsKt.minutesOfDay
import it.solnolia.webus.util.CalendarUtilsKt.parseDate
import it.solnolia.webus.util.CalendarUtilsKt.parseTimeToMinutes
import it.solnolia.webus.util.vibrate
import it.solnolia.webus.view.decoration.HeaderItemDecoration
import it.solnolia.webus.viewmodel.TimetableViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.datePicker
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout
import org.joda.time.LocalDate
import kotlin.coroutines.CoroutineContext

/**
 * Handles clicks on time rows, the date pages' route selection and the bottom sheet with the date
 * pager, and acts as a coroutine scope tied to its own lifecycle.
 */
class OrariPrevistiActivity : AppCompatActivity(), TimetableAdapter.OnTimeClickListener, CoroutineScope,
    CalendarDateFragment.CalendarListener {
    /**
     * Created in onCreate before any observer can launch work, and cancelled in onDestroy, which
     * cancels every coroutine started through this scope, including the view model's loadJob.
     */
    lateinit var job: Job

    /**
     * Coroutines run on the main thread and are children of job, so they cannot outlive the
     * activity.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Shared with the data-bound layout as "schedule" and with the date pages through
     * selectedStop.
     */
    val viewModel by viewModels<TimetableViewModel>()
    /**
     * Holds the time rows and section headers of the selected day and reports time clicks back to
     * onTimeClick.
     */
    val orariPrevistiAdapter = TimetableAdapter(listener = this)
    /**
     * Feeds the shortcut list with the same sections as the timetable list, so one shortcut maps
     * to one section start.
     */
    val containersAdapter = OrariPrevistiShortcutAdapter()
    /**
     * Predictive item animations are turned off for the timetable list. The same instance is also
     * used for the programmatic scrolls from the shortcut list and from the scroll to the next
     * time.
     */
    val layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }
    }
    /**
     * Rebuilt on every posted stop id. Any method that reads it before the first stop id arrives
     * throws, because it is lateinit.
     */
    lateinit var datesAdapter: DatePagerAdapter
    /**
     * Assigned in setupBottomSheet, which onCreate calls before any code that touches the sheet
     * state.
     */
    lateinit var dateBottomSheetBehavior: AnchorBottomSheetBehavior<CardView>

    /**
     * Opens TripActivity for the clicked trip. If any needed field is null (label, stop id,
     * direction, route code, route name or line name), the method returns before anything starts.
     */
    override fun onTimeClick(time: LineTimeEntry) {
        // The elvis returns inside the Pair arguments below run before startActivity, so a missing
        // field aborts the whole launch.
        val tripId = time.label ?: return
        val stopId = viewModel.stopId.value ?: return
        val lastStop = time.direction ?: return
        // calendar_date is the date key of the pager page shown right now, so the trip opens for
        // the day being viewed.
        startActivity<TripActivity>(
            Pair("trip_id", tripId),
            Pair("stop_id", stopId),
            Pair("all", true),
            Pair("last_stop", lastStop.stopName),
            Pair("route_id", time.routeCode ?: return),
            Pair("agency_id", time.routeName ?: return),
            Pair("short_name", time.lineName ?: return),
            Pair("fromRealtime", false),
            Pair(
                "calendar_date",
                datesAdapter.dateKeyAt(findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).currentItem)
            )
        )
    }

    /**
     * Called when a route is picked for a date. It turns the choice into a timetable request for
     * the current stop and then lowers the sheet.
     */
    override fun onTimetableSelected(routeId: String, agencyId: String, date: GregorianCalendar) {
        val stopId = viewModel.stopId.value ?: return
        // The date is built as a zero-padded year, month and day key. Calendar months are 0-based,
        // so 1 is added: month index 0 becomes "01", and day 7 becomes "07".
        viewModel.timetableRequest.postValue(
            TimetableViewModel.TimetableRequestData(
                stopId,
                routeId,
                agencyId,
                date.get(Calendar.YEAR).toString().padStart(4, '0') +
                        (date.get(Calendar.MONTH) + 1).toString().padStart(2, '0') +
                        date.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
            )
        )
        // Called after the request is posted, so the sheet lowers while the observer starts
        // loading.
        restoreBottomSheet()
    }

    override fun onScrolled2(dy: Int) {

    }

    /**
     * Lowers the sheet to state 4 when it is in state 3 or 6, and lets the user drag it again
     * after setupBottomSheet disabled dragging.
     */
    private fun restoreBottomSheet() {
        // Leaves any other state alone, so a sheet already in state 4 is not reset.
        if (dateBottomSheetBehavior.state == 3 || dateBottomSheetBehavior.state == 6)
            dateBottomSheetBehavior.state = 4
        dateBottomSheetBehavior.setAllowUserDragging(true)
    }

    /**
     * Set to true after the first automatic scroll, so reloads and later page changes do not
     * scroll the list again.
     */
    var scrolledToPosition = false
    /**
     * Both paints get the primary color in onCreate and are reused on every frame of the "now"
     * marker drawing.
     */
    val linePaint = Paint()
    val textPaint = TextPaint()

    /**
     * Holds the "now" marker decoration that is attached at present, so the next timetable request
     * can remove it before a new one is added.
     */
    var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * ViewPager clamps currentItem to its page range, so calling this on the last page does
     * nothing.
     */
    fun goToNextDate() {
        findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).currentItem =
            findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).currentItem + 1
    }

    /**
     * On the first page the index would be -1, which ViewPager clamps to 0.
     */
    fun goToPreviousDate() {
        findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).currentItem =
            findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).currentItem - 1
    }

    /**
     * Opens a date picker limited to the dates the database covers, and on confirm moves the pager
     * to the page of the picked day.
     */
    private fun showDatePickerDialog() {
        ContextThemeWrapper(
            this@OrariPrevistiActivity,
            R.style.WeBusTheme_AlertDialog_Custom
        ).alert {
            // Not cancelable, so only the two buttons can close the dialog.
            isCancelable = false
            // Assigned inside customView while the dialog is built, before either button can be
            // pressed.
            lateinit var datePicker: DatePicker
            customView {
                verticalLayout {
                    datePicker = this.datePicker {
                        // These fallbacks are the same as in the stopId observer, so the picker
                        // range matches the range the pager was built with.
                        minDate =
                            (this@OrariPrevistiActivity.getMinAvailableDateInDatabase()
                                ?: GregorianCalendar(1970, 0, 1)).timeInMillis
                        maxDate =
                            (this@OrariPrevistiActivity.getMaxAvailableDateInDatabase()
                                ?: addDays(GregorianCalendar(), 365)).timeInMillis
                    }
                }
            }
            // DatePicker months are 0-based like GregorianCalendar, so the values go in unchanged
            // and are turned into a LocalDate for positionOf.
            positiveButton(android.R.string.yes) {
                findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).currentItem = datesAdapter.positionOf(
                    LocalDate.fromCalendarFields(
                        GregorianCalendar(
                            datePicker.year,
                            datePicker.month,
                            datePicker.dayOfMonth
                        )
                    )
                )
            }
            // Empty handler: the dialog just closes.
            negativeButton(android.R.string.no) {}
        }.show()
    }


    /**
     * Binds the anchor bottom sheet behavior to the card and starts it in state 3 with dragging
     * off. The callbacks fade and scale the two floating buttons and the header card as the sheet
     * moves.
     */
    private fun setupBottomSheet() {
        dateBottomSheetBehavior =
            AnchorBottomSheetBehavior.from(findViewById<CardView>(R.id.orari_previsti_bottom_sheet_cardView))
        // The anchor sits at half the screen height, in pixels.
        dateBottomSheetBehavior.anchorOffset = getScreenHeight(this@OrariPrevistiActivity) / 2
        dateBottomSheetBehavior.state = 3
        // Dragging stays off until restoreBottomSheet turns it on.
        dateBottomSheetBehavior.setAllowUserDragging(false)
        dateBottomSheetBehavior.addBottomSheetCallback(object :
            AnchorBottomSheetBehavior.BottomSheetCallback() {
            // Fades the main floating button as the sheet rises, and hides it fully once the
            // offset passes showFabAt.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                mapRange(
                    slideOffset,
                    0f,
                    (getScreenHeight(this@OrariPrevistiActivity) - dateBottomSheetBehavior.peekHeight).toFloat(),
                    0f,
                    1f
                )
                // showFabAt is the fraction of the usable height (screen minus a 56dp button minus
                // peek) that remains above the anchor. Example: screen 2000px, 56dp = 168px,
                // anchor 1000px, peek 200px gives (2000 - 168 - 1000 - 200) / (2000 - 168 - 200) =
                // 632 / 1632, about 0.39.
                val showFabAt =
                    ((getScreenHeight(
                        this@OrariPrevistiActivity
                    ) - dip(56) - dateBottomSheetBehavior.anchorOffset - dateBottomSheetBehavior.peekHeight)
                            .toFloat()) / (getScreenHeight(
                        this@OrariPrevistiActivity
                    ) - dip(56) - dateBottomSheetBehavior.peekHeight)

                // The offset goes through mapRange with source range 0..showFabAt and target range
                // 0..1, and alpha is one minus the result. At offset 0 the alpha is 1. A negative
                // offset matches neither branch and leaves alpha as it was.
                if (slideOffset in 0f..showFabAt) {
                    val mappedOffset = mapRange(slideOffset, 0f, showFabAt, 0f, 1f)
                    runOnUiThread {
                        findViewById<FloatingActionButton>(R.id.orari_previsti_fab).alpha = (1 - mappedOffset)
                    }
                } else if (slideOffset > showFabAt) {
                    runOnUiThread {
                        findViewById<FloatingActionButton>(R.id.orari_previsti_fab).alpha = (0.0f)
                    }
                }
            }

            // In state 4 the header card and main button grow back and the sheet's own button
            // shrinks. In any other state the header card shrinks. In states 3 and 6 the sheet's
            // button grows and the main button is hidden at once.
            override fun onStateChanged(bottomSheet: View, oldState: Int, newState: Int) {
                // The main button takes 175ms and the sheet's button 125ms. The header card uses
                // the default animation duration.
                if (newState == 4) {
                    runOnUiThread {
                        findViewById<CardView>(R.id.orari_previsti_header_cardView).animate().scaleX(1f).scaleY(1f)
                            .start()
                        findViewById<FloatingActionButton>(R.id.orari_previsti_fab).animate().scaleX(1f).scaleY(1f)
                            .setDuration(175).start()
                        findViewById<FloatingActionButton>(R.id.orari_previsti_fab_bottom_sheet).animate().scaleX(0f)
                            .scaleY(0f)
                            .setDuration(125).start()

                    }
                } else {
                    runOnUiThread {
                        findViewById<CardView>(R.id.orari_previsti_header_cardView).animate().scaleX(0f).scaleY(0f)
                            .start()
                    }
                }
                // The main button scale is set directly, not animated, so it disappears with no
                // transition while the sheet's button animates in.
                if (newState == 3 || newState == 6) {
                    findViewById<FloatingActionButton>(R.id.orari_previsti_fab_bottom_sheet).animate().scaleX(1f)
                        .scaleY(1f)
                        .start()
                    findViewById<FloatingActionButton>(R.id.orari_previsti_fab).scaleX = 0f
                    findViewById<FloatingActionButton>(R.id.orari_previsti_fab).scaleY = 0f
                }
            }

        })
    }

    /**
     * Ends the activity, the same as leaving it with back.
     */
    fun close() {
        finish()
    }

    /**
     * Moves the sheet to state 6. The state callback then shows the sheet's own button and hides
     * the main one.
     */
    fun hideBottomSheet() {
        dateBottomSheetBehavior.state = 6
    }

    /**
     * The order matters: the content view and binding must exist before setupBottomSheet looks up
     * the card, and job must exist before any observer can launch work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: OrariPrevistiBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_orari_previsti)
        binding.lifecycleOwner = this
        // Created before the observers below are registered, so launch in the timetableRequest
        // observer always finds a live job.
        job = Job()
        binding.schedule = viewModel
        binding.activity = this
        // Gives the view model a reference to this activity as its CalendarListener-backed
        // selection target.
        viewModel.selectedStop = this
        setupBottomSheet()

        // Paints for the "now" marker: a primary-colored line and a 12sp bold, anti-aliased label.
        linePaint.color = ContextCompat.getColor(this, R.color.colorPrimary)
        textPaint.color = ContextCompat.getColor(this, R.color.colorPrimary)
        textPaint.textSize = sp(12).toFloat()
        textPaint.isFakeBoldText = true
        textPaint.isAntiAlias = true

        intent?.extras?.let { extras ->
            val stopId = extras.getInt("stop_id")
            // Bundle.getInt gives 0 when "stop_id" is missing, so extras without that key still
            // post stop id 0.
            viewModel.stopId.postValue(stopId)
            try {
                FirebaseAnalytics.getInstance(this).logEvent(
                    "open_OrariPrevistiActivity",
                    Bundle().apply {
                        putString("stop_id", stopId.toString())
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The stop name is posted only when the lookup finds the stop and it has a name.
            // Otherwise stopName keeps its earlier value.
            getBusStopById(stopId)?.name?.let {
                viewModel.stopName.postValue(it)
            }
            // let returns Unit explicitly, so the elvis branch below runs only when there are no
            // extras at all. In that case the open event is logged without parameters.
            Unit
        } ?: try {
            FirebaseAnalytics.getInstance(this).logEvent("open_OrariPrevistiActivity", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The observer follows the activity lifecycle. Every stop id posted rebuilds the date
        // pager starting from today and rewires the lists.
        viewModel.stopId.observe(this, Observer { stopId ->
            val minDate = this.getMinAvailableDateInDatabase()
                ?: GregorianCalendar(1970, 0, 1)
            // With no dates in the database, the pager covers 1970-01-01 through one year from
            // now.
            val maxDate = this.getMaxAvailableDateInDatabase()
                ?: addDays(GregorianCalendar(), 365)

            // A new adapter per stop id, so pages always belong to the current stop. positionOf
            // and dateKeyAt then convert between dates, page indexes and request date keys.
            datesAdapter =
                DatePagerAdapter(supportFragmentManager, stopId, minDate, maxDate)
            // The pager starts on today's page, even when a new stop id arrives later.
            findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).adapter = datesAdapter
            findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).currentItem =
                datesAdapter.positionOf(today().toLocalDate())

            // The timetable adapter and layout manager are reused across stop ids, so scroll state
            // and the scrolledToPosition flag carry over.
            findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).adapter = orariPrevistiAdapter
            findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).layoutManager = layoutManager
            // The count check stops repeated stop ids from stacking the bottom-padding decoration
            // more than once.
            if (findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).itemDecorationCount == 0) {
                findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).addItemDecoration(object :
                    RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Only the last adapter position gets a 72dp bottom offset, and no other
                        // item gets any. If the list has no adapter, no offset is set.
                        val childPosition = parent.getChildAdapterPosition(view)
                        val totalCount = parent.adapter?.itemCount
                        if (totalCount != null && childPosition == totalCount - 1)
                            outRect.bottom = dip(72)
                    }
                })
            }

            // The shortcut list shows one entry per section, in the same order as the sections in
            // the timetable list.
            findViewById<RecyclerView>(R.id.orari_previsti_shortcuts_recyclerView).adapter = containersAdapter
            findViewById<RecyclerView>(R.id.orari_previsti_shortcuts_recyclerView).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            // A press-and-drag scrubber: moving a finger over the shortcut list jumps the
            // timetable list to the section under the finger.
            findViewById<RecyclerView>(R.id.orari_previsti_shortcuts_recyclerView).addOnItemTouchListener(object :
                RecyclerView.OnItemTouchListener {

                // The last section that was jumped to. It is not cleared on ACTION_UP, so a new
                // gesture that starts on the same section does not jump or vibrate again.
                var containerAtEdge: TimetableSection? = null

                // Intercepts every touch, so all events go to onTouchEvent and the shortcut rows
                // never get their own touches.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    return true
                }

                // Runs for every move event. Positions outside the dataset, or with no child under
                // the finger, are skipped with no jump.
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    rv.findChildViewUnder(e.x, e.y)?.apply {
                        val childPosition = rv.getChildAdapterPosition(this)
                        val timetableSection: TimetableSection =
                            this@OrariPrevistiActivity.containersAdapter.dataset.getOrNull(
                                childPosition
                            ) ?: return@apply
                        // Dragging inside one section does nothing after the first jump to it.
                        if (timetableSection == containerAtEdge) return@apply
                        this@OrariPrevistiActivity.vibrate(10L)
                        // An offset of 0 puts the section's first row, its header, at the top of
                        // the timetable list.
                        layoutManager.scrollToPositionWithOffset(
                            this@OrariPrevistiActivity.orariPrevistiAdapter.getContainerStartPosition(
                                timetableSection
                            ), 0
                        )
                        containerAtEdge = timetableSection
                        // If the gesture has lasted more than 5 seconds since the finger went
                        // down, the section name is shown through stopDetail. ACTION_UP always
                        // clears it.
                        if (e.eventTime - e.downTime > 5000)
                            viewModel.stopDetail.postValue(timetableSection.formatName(this@OrariPrevistiActivity))
                    }
                    if (e.actionMasked == MotionEvent.ACTION_UP) {
                        viewModel.stopDetail.postValue(null)
                    }
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

            })

            // Old listeners are removed first, so only the listener for the current date adapter
            // reacts to page changes.
            findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).clearOnPageChangeListeners()
            findViewById<ViewPager>(R.id.orari_previsti_dates_viewPager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Sets the loading and refreshing flags from the page position, then reloads the
                // last chosen route and agency for the date of the new page.
                override fun onPageSelected(position: Int) {
                    // The first page sets loading, and the page just before the position of the
                    // last date sets refreshing. Every other page clears both flags.
                    if (position == datesAdapter.positionOf(LocalDate.fromCalendarFields(minDate))) {
                        viewModel.loading.postValue(true)
                        viewModel.refreshing.postValue(false)
                    } else if (position == datesAdapter.positionOf(LocalDate.fromCalendarFields(maxDate)) - 1) {
                        viewModel.loading.postValue(false)
                        viewModel.refreshing.postValue(true)
                    } else {
                        viewModel.loading.postValue(false)
                        viewModel.refreshing.postValue(false)
                    }
                    // With no earlier request, or one without a route or agency, a page change
                    // loads nothing until a route is picked through onTimetableSelected.
                    viewModel.currentRequest?.apply {
                        val routeId = this.routeId ?: return@apply
                        val agencyId = viewModel.currentRequest?.agencyId ?: return@apply
                        // This return leaves onPageSelected completely, because apply is inline.
                        val stopId = viewModel.stopId.value ?: return
                        val dateString = datesAdapter.dateKeyAt(position)
                        viewModel.timetableRequest.postValue(
                            TimetableViewModel.TimetableRequestData(
                                stopId,
                                routeId,
                                agencyId,
                                dateString
                            )
                        )
                    }
                }
            })
        })

        // Starts a load for each request that has a stop id and a parseable date, so a newer
        // request replaces a running one.
        viewModel.timetableRequest.observe(this, Observer {
            val timetableRequestResult = it
            // A null request, or a date key that parseDate cannot read, skips the load. It is
            // still stored as currentRequest below.
            val dateString = timetableRequestResult?.date
            val date = if (dateString != null) {
                parseDate(dateString)
            } else null
            if (timetableRequestResult?.stopId != null && date != null) {
                // Cancelling the previous job keeps slow older loads from finishing after a newer
                // request.
                viewModel.loadJob?.cancel()
                viewModel.loadJob = launch {
                    // Copies the field as it is at launch time. That marker is removed before the
                    // new load, so markers from earlier days do not pile up.
                    val itemDecoration = itemDecoration
                    itemDecoration?.apply {
                        runOnUiThread {
                            findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).removeItemDecoration(this)
                        }
                    }
                    // Analytics errors are caught and printed, so they never stop the load.
                    try {
                        FirebaseAnalytics.getInstance(this@OrariPrevistiActivity).logEvent(
                            "load_times_OrariPrevistiActivity",
                            Bundle().apply {
                                putString("stop_id", timetableRequestResult.stopId.toString())
                                putString("route_id", timetableRequestResult.routeId)
                                putString("data", formatDateKey(date))
                            }
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Results come back through viewModel.times, which the observer below renders.
                    viewModel.loadTimetable(
                        timetableRequestResult.stopId,
                        timetableRequestResult.routeId,
                        date,
                        timetableRequestResult
                    )
                }
            }
            // Stored for every request, even one that was skipped, so later page changes reuse its
            // route and agency.
            viewModel.currentRequest = it
        })

        // Both floating buttons open the same date picker.
        findViewById<FloatingActionButton>(R.id.orari_previsti_fab).setOnClickListener {
            showDatePickerDialog()
        }

        findViewById<FloatingActionButton>(R.id.orari_previsti_fab_bottom_sheet).setOnClickListener {
            showDatePickerDialog()
        }

        // result.first is the request that produced the data (its date decides the "now" marker)
        // and result.second carries the times grouped in sections.
        viewModel.times.observe(this, Observer { result ->
            val stringaAdesso = getString(R.string.webus_nowButton_title)
            // Read once per result and used both as the label text and for the copies handed to
            // the two adapters.
            val times = result.second.times
            // The callback runs after the adapter has taken the new items, so the position lookups
            // below see the new sections.
            orariPrevistiAdapter.updateItems(ArrayList(times), this) {
                val date = parseDate(result.first.date)
                // The marker, sticky headers and scroll are added only when the loaded date counts
                // as today for isEffectivelyToday.
                if (date != null && isEffectivelyToday(date)) {
                    // The 100ms delay leaves the list time to lay out the new rows, so the
                    // decoration finds visible children on its first draw.
                    findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).postDelayed({
                        // With no next section, or a negative start position, none of the
                        // decorations are added and no scroll happens.
                        val nextTimeContainer = orariPrevistiAdapter.getNextContainer()
                        if (nextTimeContainer != null) {
                            val nextTimeContainerIndex =
                                orariPrevistiAdapter.getContainerStartPosition(nextTimeContainer)
                            if (nextTimeContainerIndex >= 0) {
                                // Draws the "now" line and label in the timetable list
                                itemDecoration = object : RecyclerView.ItemDecoration() {
                                    // Runs on every frame and looks only at visible children, so
                                    // the marker follows scrolling and disappears when its row is
                                    // off screen.
                                    override fun onDrawOver(
                                        c: Canvas,
                                        parent: RecyclerView,
                                        state: RecyclerView.State
                                    ) {
                                        // The line always starts at x = 0 and ends 4dp before the
                                        // right padding edge. With width 1080, padding 0 and 4dp =
                                        // 12px, the line ends at 1068.
                                        val left = parent.paddingLeft
                                        val right = parent.width - parent.paddingRight
                                        // Multiplying by 1 leaves the value unchanged: lineEnd
                                        // equals right minus 4dp.
                                        val lineEnd = (right - left - dip(4)) * 1 + left
                                        // With no next time position, nothing is drawn on this
                                        // frame.
                                        val nextTimeIndex = orariPrevistiAdapter.getNextTimePosition() ?: return
                                        logMessage("nextTimeIndex: $nextTimeIndex", "ADESSOOO")
                                        val nextTime = orariPrevistiAdapter.getNextTime()
                                        logMessage("nextTime = ${nextTime?.stopTime}", "ADESSOOO")
                                        val nextContainerTitle = orariPrevistiAdapter.getNextRouteBadge()
                                        logMessage("nextContainerTitle = $nextContainerTitle", "ADESSOOO")
                                        // No upcoming time: the marker goes after the last time of
                                        // the day, or at the edges of the current section.
                                        if (nextTime == null) {
                                            val currentContainer = orariPrevistiAdapter.getNextContainer()
                                            val firstTime = currentContainer?.entries?.firstOrNull()
                                            val lastTime = currentContainer?.entries?.lastOrNull()
                                            val lastContainer = orariPrevistiAdapter.dataset.lastOrNull()
                                            val lastTimeOfDay = lastContainer?.entries?.lastOrNull()
                                            // Times are compared as minutes of the day. If a time
                                            // cannot be parsed, the matching branch draws nothing.
                                            val now = minutesOfDay(GregorianCalendar())
                                            val lastTimeOfDayMinutes =
                                                parseTimeToMinutes(lastTimeOfDay?.stopTime)
                                            // Once the day's last time has passed, the line goes
                                            // under the last adapter item, but only while that
                                            // item is laid out.
                                            if (lastTimeOfDayMinutes != null && now >= lastTimeOfDayMinutes) {
                                                val lastChild =
                                                    parent.layoutManager?.findViewByPosition(orariPrevistiAdapter.itemCount - 1)
                                                if (lastChild != null) {
                                                    try {
                                                        val params =
                                                            lastChild.layoutParams as RecyclerView.LayoutParams
                                                        // Every marker is a 1dp bar. Its label is
                                                        // right-aligned to the line end, with the baseline
                                                        // 10dp below the bar.
                                                        val lineTop = lastChild.bottom + params.bottomMargin
                                                        val lineBottom = lineTop + dip(1)
                                                        c.drawRect(
                                                            0f,
                                                            lineTop.toFloat(),
                                                            lineEnd.toFloat(),
                                                            lineBottom.toFloat(),
                                                            linePaint
                                                        )
                                                        c.drawText(
                                                            stringaAdesso,
                                                            right - textPaint.measureText(stringaAdesso) - dip(4),
                                                            (lineBottom + dip(10)).toFloat(),
                                                            textPaint
                                                        )
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    }
                                                }
                                            } else {
                                                // Missing or unparseable first or last times of the
                                                // current section end this frame's drawing.
                                                val firstTimeMinutes =
                                                    parseTimeToMinutes(firstTime?.stopTime) ?: return
                                                val lastTimeMinutes =
                                                    parseTimeToMinutes(lastTime?.stopTime) ?: return
                                                // After the section's last time, the line goes under
                                                // that time's row. Between the first and last times,
                                                // no branch draws anything.
                                                if (now > lastTimeMinutes) {
                                                    for (i in 0 until parent.childCount) {
                                                        val child = parent.getChildAt(i)
                                                        val holder = parent.getChildViewHolder(child)
                                                        if (holder is TimetableAdapter.TimeViewHolder && holder.itemOrarioBinding.item == lastTime) {
                                                            val params =
                                                                child.layoutParams as RecyclerView.LayoutParams
                                                            val lineTop = child.bottom + params.bottomMargin
                                                            val lineBottom = lineTop + dip(1)
                                                            c.drawRect(
                                                                0f,
                                                                lineTop.toFloat(),
                                                                lineEnd.toFloat(),
                                                                lineBottom.toFloat(),
                                                                linePaint
                                                            )
                                                            c.drawText(
                                                                stringaAdesso,
                                                                right - textPaint.measureText(stringaAdesso) - dip(4),
                                                                (lineBottom + dip(10)).toFloat(),
                                                                textPaint
                                                            )
                                                        }
                                                    }
                                                } else if (now < firstTimeMinutes) {
                                                    // Before the section's first time, the marker goes
                                                    // above that row instead of below it.
                                                    for (i in 0 until parent.childCount) {
                                                        val child = parent.getChildAt(i)
                                                        val holder = parent.getChildViewHolder(child)
                                                        if (holder is TimetableAdapter.TimeViewHolder && holder.itemOrarioBinding.item == firstTime) {
                                                            val params =
                                                                child.layoutParams as RecyclerView.LayoutParams
                                                            // The top edge plus the top margin puts the line at
                                                            // the upper edge of the first row.
                                                            val lineTop = child.top + params.topMargin
                                                            val lineBottom = lineTop + dip(1)
                                                            c.drawRect(
                                                                0f,
                                                                lineTop.toFloat(),
                                                                lineEnd.toFloat(),
                                                                lineBottom.toFloat(),
                                                                linePaint
                                                            )
                                                            c.drawText(
                                                                stringaAdesso,
                                                                right - textPaint.measureText(stringaAdesso) - dip(4),
                                                                (lineBottom + dip(10)).toFloat(),
                                                                textPaint
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Normal case: the line is drawn under the row of the
                                            // next time. Rows are matched by equality on their
                                            // bound item.
                                            for (i in 0 until parent.childCount) {
                                                val child = parent.getChildAt(i)
                                                val holder = parent.getChildViewHolder(child)
                                                if (holder is TimetableAdapter.TimeViewHolder) {
                                                    // Rows that do not hold the next time are skipped.
                                                    // Every matching visible row gets a line.
                                                    if (holder.itemOrarioBinding.item != nextTime) continue
                                                    val params = child.layoutParams as RecyclerView.LayoutParams
                                                    // Drawn below the bottom margin, so the line sits
                                                    // between the next time's row and the one after it.
                                                    val lineTop = child.bottom + params.bottomMargin
                                                    val lineBottom = lineTop + dip(1)
                                                    c.drawRect(
                                                        0f,
                                                        lineTop.toFloat(),
                                                        lineEnd.toFloat(),
                                                        lineBottom.toFloat(),
                                                        linePaint
                                                    )
                                                    // The label sits under the line's right end and is
                                                    // measured each frame for right alignment.
                                                    c.drawText(
                                                        stringaAdesso,
                                                        right - textPaint.measureText(stringaAdesso) - dip(4),
                                                        (lineBottom + dip(10)).toFloat(),
                                                        textPaint
                                                    )
                                                } else if (holder is TimetableAdapter.HeaderViewHolder) {
                                                    // A header gets the line only when its name matches
                                                    // the next route badge's name and the badge's second
                                                    // value is exactly false.
                                                    val container = holder.sectionOrarioHeaderBinding.header
                                                    // A null badge makes the second test true, so no
                                                    // header is marked.
                                                    if (container?.name != nextContainerTitle?.first ||
                                                        nextContainerTitle?.second != false
                                                    ) continue
                                                    val params = child.layoutParams as RecyclerView.LayoutParams
                                                    val lineTop = child.bottom + params.bottomMargin
                                                    val lineBottom = lineTop + dip(1)
                                                    c.drawRect(
                                                        0f,
                                                        lineTop.toFloat(),
                                                        lineEnd.toFloat(),
                                                        lineBottom.toFloat(),
                                                        linePaint
                                                    )
                                                    c.drawText(
                                                        stringaAdesso,
                                                        right - textPaint.measureText(stringaAdesso) - dip(4),
                                                        (lineBottom + dip(10)).toFloat(),
                                                        textPaint
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                                // Attached right after it is built. The next timetable request
                                // removes it through the itemDecoration field.
                                itemDecoration?.let {
                                    findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).addItemDecoration(it)
                                }
                                // Keeps the header of the section at the top pinned while
                                // scrolling. Headers are rows of view type 0.
                                findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).addItemDecoration(
                                    HeaderItemDecoration(
                                        findViewById(R.id.orari_previsti_recyclerView),
                                        object : HeaderItemDecoration.StickyHeaderInterface {
                                            // View type 0 marks section header rows in the
                                            // timetable adapter.
                                            override fun isHeader(itemPosition: Int): Boolean {
                                                return orariPrevistiAdapter.getItemViewType(itemPosition) == 0
                                            }

                                            // The pinned header gets its section's formatted name
                                            // and a 4dp elevation so it draws above the rows
                                            // scrolling under it.
                                            override fun bindHeaderData(header: View?, headerPosition: Int) {
                                                header?.findViewById<TextView>(R.id.time_container_title_textView)
                                                    ?.let { titleTextView ->
                                                        titleTextView.text = orariPrevistiAdapter
                                                            .getContainerAt(headerPosition)
                                                            ?.formatName(this@OrariPrevistiActivity)
                                                    }
                                                header?.findViewById<ConstraintLayout>(R.id.time_container_title_constraintLayout)
                                                    ?.let { titleLayout ->
                                                        runOnUiThread {
                                                            titleLayout.elevation = dip(4).toFloat()
                                                        }
                                                    }
                                            }

                                            // The pinned header uses the same layout as the
                                            // section header rows.
                                            override fun getHeaderLayout(headerPosition: Int): Int {
                                                return R.layout.section_orario_header
                                            }

                                            // Maps any row to the start of its section. For
                                            // example, the third time of a section returns the
                                            // position of that section's header.
                                            override fun getHeaderPositionForItem(itemPosition: Int): Int {
                                                // getContainerIndex turns the row position into a
                                                // section index, and indexing the dataset with it
                                                // throws if the index is out of range.
                                                val containerIndex =
                                                    orariPrevistiAdapter.getContainerIndex(itemPosition)
                                                val container = orariPrevistiAdapter.dataset[containerIndex]
                                                return orariPrevistiAdapter.getContainerStartPosition(container)
                                            }
                                        })
                                )
                                // Runs only for the first load for today that has an upcoming
                                // section while this activity lives.
                                if (!scrolledToPosition) {
                                    // Far targets first jump to ten rows before the target, so the
                                    // smooth scroll stays short. A target at 45 jumps to 35 and
                                    // then glides to 45. A target at 15 glides from where the list
                                    // is.
                                    if (nextTimeContainerIndex > 20) {
                                        layoutManager.scrollToPosition(nextTimeContainerIndex - 10)
                                    }
                                    // The extra 10ms lets the jump settle before the smooth scroll
                                    // starts.
                                    runOnUiThread {
                                        findViewById<RecyclerView>(R.id.orari_previsti_recyclerView).postDelayed({
                                            logMessage(
                                                "nextTimeContainerIndex: $nextTimeContainerIndex",
                                                "SCROLLL"
                                            )
                                            // SNAP_TO_START stops the scroll with the next
                                            // section's header at the top edge.
                                            val smoothScroller =
                                                object : LinearSmoothScroller(this@OrariPrevistiActivity) {
                                                    override fun getVerticalSnapPreference(): Int {
                                                        return LinearSmoothScroller.SNAP_TO_START
                                                    }
                                                }
                                            smoothScroller.targetPosition = nextTimeContainerIndex
                                            layoutManager.startSmoothScroll(smoothScroller)
                                            // Set after the scroll is started, so a second load
                                            // inside the delay can still schedule one more scroll.
                                            scrolledToPosition = true
                                        }, 10)
                                    }
                                }
                            }
                        }
                    }, 100)
                }
            }
            // Updated on every result, whatever the date, so the shortcut list always mirrors the
            // sections now shown in the timetable list.
            containersAdapter.updateItems(ArrayList(times))
        })

    }

    /**
     * Cancels the scope before the base class tears down, so no launched coroutine touches the
     * views afterwards.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

}
