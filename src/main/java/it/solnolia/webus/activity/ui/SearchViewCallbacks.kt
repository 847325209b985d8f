package it.solnolia.webus.activity.ui

import android.view.MotionEvent
import it.solnolia.webus.callbacks.PeekAndPopInterface
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.lists.adapter.SearchResultsAdapter
import it.solnolia.webus.model.BusStopEntry
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.Page
import it.solnolia.webus.model.SearchResult
import it.solnolia.webus.model.TrainStopEntry
import it.solnolia.webus.model.UiState
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.views.WeBusSearchView
import org.jetbrains.anko.startActivityForResult

/**
 * The main search bar's callbacks. A picked stop or station opens its detail screen with the
 * request codes the Bus and Train lists use (4000, 4001); a picked place is selected on the map, a
 * feature as its FeatureMarker and the current location as a PositionMarker. Holding a bus stop row
 * shows it in the peek card (mainViewModel.selectedStop), as a long press in the lists does.
 */
class SearchViewCallbacks(private val activity: MainActivity) : WeBusSearchView.WeBusInterested,
    SearchResultsAdapter.SearchItemListener, PeekAndPopInterface {

    override fun onSearchTextClicked() = activity.binding.searchView.expandSearch()

    override fun onSearchIconClicked() = activity.binding.searchView.expandSearch()

    override fun onBackClicked() = activity.binding.searchView.collapseSearch()

    override fun onClearClicked() {
        activity.searchViewModel.query.value = ""
    }

    override fun onItemSelected(search: SearchItem) {
        // While the planner searches its start or end, the pick fills that field of the planner.
        when (activity.mainViewModel.mapState.value) {
            is UiState.SearchState.SearchStartState -> activity.mainViewModel.popState(SearchResult.SearchHit(search))
            is UiState.SearchState.SearchEndState -> activity.mainViewModel.popState(SearchResult.SearchSuggestion(search))
            else -> when (val type = search.searchElementType) {
                is BusStopEntry -> activity.startActivityForResult<StopDetailActivity>(4000, "stop_id" to type.busStop.id)
                is TrainStopEntry -> activity.startActivityForResult<StationDetailActivity>(4001, "stop_id" to type.trainStop.id)
                else -> {
                    val marker = if (type is FeatureAction) MapItem.MapMarker.FeatureMarker(type.feature, true)
                        else MapItem.MapMarker.PositionMarker(search.position)
                    activity.mainViewModel.mapPageState.postValue(Page.MapPage.INSTANCE)
                    activity.mainViewModel.pushState(UiState.SelectedPlaceState(marker), true, null)
                }
            }
        }
        activity.binding.searchView.collapseSearch()
    }

    override fun onTripClicked(busStop: BusStop) = activity.mainViewModel.selectedStop.postValue(busStop)

    override fun onDismiss() = activity.mainViewModel.selectedStop.postValue(null)

    override fun onMove(motionEvent: MotionEvent) = activity.mainViewModel.routeSummary.postValue(motionEvent)
}
