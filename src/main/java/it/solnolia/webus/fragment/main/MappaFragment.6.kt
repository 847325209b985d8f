/*
 * Hosts the map screen as a fragment that implements map, preference and notice listener
 * interfaces and keeps view models, adapters and UI flags as fields. `observeViewModel` connects
 * each `MapViewModel` LiveData to one handler, so values the view model publishes drive the
 * screen. The companion object holds click and touch handlers that take the fragment as an
 * explicit argument and act mostly through `mainViewModel`: they clear the selection, post null to
 * result LiveData, push search states, or open Anko dialogs. `mainViewModel` is lateinit, so it
 * must be assigned before `observeViewModel` or any handler runs. View animations and dialogs are
 * dispatched through `runOnUiThread`.
 */
package it.solnolia.webus.fragment.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.androidmapsextensions.OnMapReadyCallback
import it.solnolia.webus.R
import it.solnolia.webus.customviews.datetimetransitpicker.TabbedRadioGroup
import it.solnolia.webus.databinding.MapScreenBinding
import it.solnolia.webus.callbacks.MainFragmentParent
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.lists.adapter.ItineraryPageAdapter
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter2
import it.solnolia.webus.lists.adapter.NoticeAdapter
import it.solnolia.webus.lists.adapter.TrainPassageAdapter
import it.solnolia.webus.model.Action
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.ResetAction
import it.solnolia.webus.model.TimeMode
import it.solnolia.webus.model.UiState
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.StationDetailViewModel
import it.solnolia.webus.utils.getStatusBarHeight
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.runOnUiThread

/**
 * The primary constructor accepts a nullable parent, and the no-argument constructor below passes
 * null, which is the form the framework uses when it recreates a fragment.
 */
class MappaFragment(val mainMapFragmentParent: MainFragmentParent?) : Fragment(), MapEventListener, OnMapReadyCallback,
    SharedPreferences.OnSharedPreferenceChangeListener, NoticeAdapter.NoticeClickListener {

    constructor() : this(null)

    private var pendingRefresh: Boolean = false
    private var isMapReady = false
    lateinit var markerBitmap: Bitmap
    lateinit var mainViewModel: MapViewModel
    lateinit var mapViewModel: StationDetailViewModel
    private var expanded: Boolean = false
    private var binding: MapScreenBinding? = null
    private val aubergineStyleRes = R.raw.map_style
    private var marker : com.google.android.gms.maps.model.BitmapDescriptor? = null
    private lateinit var routeAdapter : TrainPassageAdapter
    private var listAdapter: ItineraryPagerAdapter2? = null
    lateinit var itineraryPageAdapter: ItineraryPageAdapter
    /**
     * Guard read and set only by `observeViewModel`, so repeated calls do not attach a second
     * observer to each LiveData.
     */
    private var observersRegistered = false

    /**
     * These observers are tied to the fragment's lifecycle, so they are removed when it is
     * destroyed, and they are registered only once per fragment.
     */
    fun observeViewModel() {
        // The flag is set before any `observe` call, so a second call returns at once even if
        // registration fails partway.
        if (observersRegistered) return
        observersRegistered = true
        // `mainViewModel` is lateinit, so calling this before it is assigned throws. LiveData
        // delivers its current value to a new observer once the fragment is at least started, so
        // handlers can fire right after registration.
        mainViewModel.itineraryPage.observe(this) { page -> onIdle(page) }
        mainViewModel.shouldRefresh.observe(this) { value -> onFilterPreferencesChanged(this, value) }
        mainViewModel.pendingSelection.observe(this) { pending -> onMarkerDataReceived(this, pending) }
        mainViewModel.lastLocation.observe(this) { location -> onUserLocationChanged(this, location) }
        mainViewModel.stateChange.observe(this) { change -> onMainViewModelState(this, change) }
        mainViewModel.requestPending.observe(this) { busy -> noopBoolean(busy) }
        mainViewModel.searchingState.observe(this) { searching -> updateFabPosition(this, searching) }
        mainViewModel.mapPaddings.observe(this) { paddingList -> applyMapPaddingRequests(this, paddingList) }
        mainViewModel.busStopsResult.observe(this) { plan -> onItinerariesLoaded(this, plan) }
        mainViewModel.busStopsLive.observe(this) { results -> onRoutesLoaded(this, results) }
        mainViewModel.trainStopsResult.observe(this) { itinerary -> onItinerarySelected(this, itinerary) }
        mainViewModel.mapState.observe(this) { state -> onMainViewState(this, state) }
    }

    /**
     * Replaces the stored pager adapter; `onResetClick` passes null here to drop it.
     */
    fun setListAdapter(adapter: ItineraryPagerAdapter2?) {
        listAdapter = adapter
    }

    companion object {
        /**
         * Same as the primary constructor with a non-null parent.
         */
        fun newInstance(mainMapFragmentParent: MainFragmentParent): MappaFragment {
            return MappaFragment(mainMapFragmentParent)
        }

        /**
         * Acts only when the map state is `SelectedOriginalMarkerState`, where it clears the
         * selection. Every other state, and a null state value, leaves everything unchanged.
         */
        private fun onTripButtonClick(fragment: MappaFragment, view: View) {
            val currentState = fragment.mainViewModel.mapState.value
            when (currentState) {
                is UiState.SelectedOriginalMarkerState -> {
                    fragment.mainViewModel.clearSelection()
                }
                is UiState.NormalState, is UiState.SelectedPlaceState, is UiState.ItineraryState, is UiState.PlannerState -> {}
                is UiState.SearchState -> {}
                else -> {}
            }
        }

        /**
         * `postValue` delivers on the main thread after this returns, so the `trainStopsResult`
         * observer runs later with null. If several posts happen before that, only the last value
         * is delivered.
         */
        private fun onClearRouteClick(fragment: MappaFragment, view: View) {
            fragment.mainViewModel.clearSelection()
            fragment.mainViewModel.trainStopsResult.postValue(null)
        }

        /**
         * Clears the selection and posts null to five LiveData. The adapter is dropped
         * synchronously, so it is already null by the time the observers receive the posted nulls.
         */
        private fun onResetClick(fragment: MappaFragment, view: View) {
            fragment.mainViewModel.clearSelection()
            fragment.mainViewModel.busStopsResult.postValue(null)
            fragment.mainViewModel.trainStopsResult.postValue(null)
            fragment.mainViewModel.busStopsLive.postValue(null)
            fragment.mainViewModel.stopName.postValue(null)
            fragment.mainViewModel.searchHint.postValue(null)
            fragment.setListAdapter(null)
        }

        /**
         * This handler, `onDismissSheetClick` and `onSheetHandleClick` all just call `hideSheet`.
         */
        private fun onHideSheetClick(fragment: MappaFragment, view: View) {
                fragment.hideSheet()
        }

        private fun onDismissSheetClick(fragment: MappaFragment, view: View) {
            fragment.hideSheet()
        }

        private fun onExpandSheetClick(fragment: MappaFragment, view: View) {
                fragment.expandSheet()
        }

        private fun onNoOpClick(view: View) {
        }

        private fun onSheetHandleClick(fragment: MappaFragment, view: View) {
            fragment.hideSheet()
        }

        /**
         * Returning true consumes the touch, so the view does not pass it on. Every touch event,
         * including each move, calls `setMapReady(true)`.
         */
        private fun onSheetTouch(fragment: MappaFragment, view: View, event: MotionEvent): Boolean {
            fragment.mainViewModel.setMapReady(true)
            return true
        }

        /**
         * Does nothing when the fragment has no context. The three `Ref.ObjectRef` holders are
         * mutable boxes given to both the layout builder and the save listener, so the listener
         * can read whatever switches the builder stores in them.
         */
        private fun showFilterDialog(fragment: MappaFragment, view: View) {
            fragment.context?.let { ctx ->
                ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    // Shared between the custom layout, which creates the switches, and the save button
                    val switchhe = Ref.ObjectRef<Switch>()
                    val switchhs = Ref.ObjectRef<Switch>()
                    val switchhu = Ref.ObjectRef<Switch>()

                    title = fragment.getString(R.string.filtra_marker_title)

                    customView(SwitchesLayoutBuilder(switchhe, switchhs, switchhu, fragment, ctx))
                    positiveButton("Salva", SaveSwitchesListener(fragment, switchhe, switchhs, switchhu) )
                    negativeButton("Annulla", DismissListener )
                }.show()
            }
        }

        /**
         * When the state is `PlannerState`, the origin and destination are swapped before any
         * animation. The icon and card animations then run in three posted UI blocks.
         */
        private fun animateFabs(fragment: MappaFragment, view: View) {
            val currentState = fragment.mainViewModel.mapState.value
            if (currentState is UiState.PlannerState) {
                currentState.swapFromAndTo()
            }
            fragment.context?.runOnUiThread {
                fragment.activity?.let {
                    val alturaBarraStato = it.getStatusBarHeight()
                    // Slides by the status bar height over 100 ms and resets to zero when it ends.
                    // With a 72 px bar, the arrival icon moves to -72 and snaps back to 0, while
                    // the departure icon moves to +72 and back. The `!!` throws if the fragment's
                    // view is already gone.
                    fragment.view?.findViewById<ImageView>(R.id.arrivalIcon)!!.animate()
                        .translationY(-alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<ImageView>(R.id.arrivalIcon)?.translationY = 0f
                            }
                        })
                        .start()
                }
                fragment.activity?.let {
                    val alturaBarraStato = it.getStatusBarHeight()
                    fragment.view?.findViewById<ImageView>(R.id.departureIcon)!!.animate()
                        .translationY(alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<ImageView>(R.id.departureIcon)?.translationY = 0f
                            }
                        })
                        .start()
                }
            }
            // Both branches pass `!isSheetExpanded` to `setPendingRefresh`, so the if/else only
            // chooses the target rotation: 180 degrees when the sheet is not expanded, 0 when it
            // is. No duration is set here, unlike the other animations.
            fragment.context?.runOnUiThread {
                fragment.view?.findViewById<ImageView>(R.id.swapButton)!!.animate()
                    .apply {
                        if(!fragment.isSheetExpanded){
                            fragment.setPendingRefresh(!fragment.isSheetExpanded)
                            rotation(180f)
                        }else{
                            fragment.setPendingRefresh(!fragment.isSheetExpanded)
                            rotation(0f)
                        }
                    }.start()
            }

            // The cards mirror the icons: the departure card moves down by the bar height, the
            // arrival card moves up, and each resets to 0 at the end.
            fragment.context?.runOnUiThread {
                fragment.activity?.let {
                    val alturaBarraStato = it.getStatusBarHeight()
                    fragment.view?.findViewById<CardView>(R.id.departureCard)!!.animate()
                        .translationY(alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<CardView>(R.id.departureCard)?.translationY = 0f
                            }
                        })
                        .start()
                }
            }
            fragment.context?.runOnUiThread {
                fragment.activity?.let {
                    val alturaBarraStato = it.getStatusBarHeight()
                    fragment.view?.findViewById<CardView>(R.id.arrivalCard)!!.animate()
                        .translationY(-alturaBarraStato.toFloat())
                        .setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.view?.findViewById<CardView>(R.id.arrivalCard)?.translationY = 0f
                            }
                        })
                        .start()
                }
            }
        }

        /**
         * A single switch holder is shared between the builder and the OK listener. The dialog has
         * no negative button.
         */
        private fun showRouteOptionsDialog(fragment: MappaFragment, view: View) {
            fragment.context?.let {  ctx ->
                ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    val snakeSwitch = Ref.ObjectRef<Switch>()
                    title = ctx.getString(R.string.opzioni_percorso)
                    customView(SpecialSwitchBuilder(snakeSwitch, ctx, ctx ))
                    positiveButton("OK", SpecialSwitchSaveListener(ctx, snakeSwitch, fragment) )
                }.show()
            }
        }

        /**
         * Same structure as `showRouteOptionsDialog`, but with a different builder and confirm
         * listener, and the same title string.
         */
        private fun showRouteSettingsDialog(fragment: MappaFragment, view: View) {
            fragment.context?.let { ctx ->
                ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert {
                    val banned = Ref.ObjectRef<Switch>()
                    title = ctx.getString(R.string.opzioni_percorso)
                    customView(BannedRoutesSwitchBuilder(banned, ctx, ctx) )
                    positiveButton("OK", SpecialiConfirmListener(ctx, banned, fragment) )
                }.show()
            }
        }

        /**
         * Opens nothing unless the map state is `PlannerState` and its `dateTimeMode` holds a
         * value. The picker starts from the current time.
         */
        private fun showTripDateTimeDialog(fragment: MappaFragment, view: View) {
            val plannerState = fragment.mainViewModel.mapState.value as? UiState.PlannerState
            val mode = plannerState?.dateTimeMode?.value
            mode?.let { currentMode ->
                fragment.context?.let { ctx ->
                    ctx.runOnUiThread {
                        val selectedDateTime = com.github.debop.kodatimes.now()
                        val alerta = ContextThemeWrapper(ctx, R.style.WeBusTheme_AlertDialog_Custom).alert(
                            DateTimePickerDialog(ctx, fragment, currentMode, mode, selectedDateTime, plannerState)).show()
                        // Select the current mode tab once the dialog has been laid out
                        Handler().postDelayed({ applyTripMode(ctx, alerta, currentMode) }, 0)

                        // The dialog's buttons exist only after `show()`, which is why the
                        // restyling follows it. Both buttons get a transparent background and
                        // primary-colour text.
                        val alertThemed = alerta as AlertDialog

                        alertThemed.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setBackgroundColor(Color.TRANSPARENT)
                        alertThemed.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                        alertThemed.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setBackgroundColor(Color.TRANSPARENT)
                        alertThemed.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                    }
                }
            }

        }

        /**
         * Maps the mode to a tab index: `TimeMode.LastTime` selects tab 1, and any other mode
         * selects tab 0.
         */
        private fun applyTripMode(
            ctx: Context,
            alerta: DialogInterface,
            currentMode: TimeMode
        ) {
            ctx.runOnUiThread {
                // The cast and lookup assume the dialog was built from a layout containing
                // `timeModeTabs`.
                val custom = (alerta as AlertDialog).findViewById<TabbedRadioGroup>(R.id.timeModeTabs)
                val index = if (currentMode is TimeMode.LastTime) 1 else 0
                custom.selectByIndex(index)
            }
        }

        /**
         * The current origin title is forwarded only when its element type is `ResetAction`,
         * `FeatureAction` or `Action.ClearAction`. Any other type, a missing origin, or a
         * non-planner state gives null. A fresh `MutableLiveData` wraps the value for the pushed
         * `SearchStartState`.
         */
        private fun onDepartureClick(
            fragment: MappaFragment,
            view: View
        ) {
            val currentState = fragment.mainViewModel.mapState.value as? UiState.PlannerState
            val selectedItem = currentState?.from?.value
            val elementType = selectedItem?.searchElementType
            val selectedItemId = if (elementType is ResetAction || elementType is FeatureAction || elementType is Action.ClearAction) {
                selectedItem?.title
            } else {
                null
            }
            fragment.mainViewModel.pushState(UiState.SearchState.SearchStartState(MutableLiveData(selectedItemId)))
        }

        /**
         * Mirrors `onDepartureClick`, but reads the destination (`to`) and pushes
         * `SearchEndState`.
         */
        private fun onArrivalClick(
            fragment: MappaFragment,
            view: View
        ) {
            val currentState = fragment.mainViewModel.mapState.value as? UiState.PlannerState
            val selectedItem = currentState?.to?.value
            val elementType = selectedItem?.searchElementType
            val selectedItemId = if (elementType is ResetAction || elementType is FeatureAction || elementType is Action.ClearAction) {
                selectedItem?.title
            } else {
                null
            }
            fragment.mainViewModel.pushState(UiState.SearchState.SearchEndState(MutableLiveData(selectedItemId)))
        }
    }
}
