/*
 * A task that scrolls the search view's result list to the top and logs each result for debugging.
 * invoke only posts to the UI thread, and the companion's showResults finds the nested
 * RecyclerView and does the work.
 */
package it.solnolia.webus.activity.ui

import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.logDebugObject
import it.solnolia.webus.views.WeBusSearchView

internal class ScrollToFirstResultTask(
    private val activity: MainActivity,
    private val results: Pair<String?, ArrayList<SearchItem>>
) : () -> Unit {
    override fun invoke() {
        // Views may only be touched on the main thread, whichever thread calls invoke.
        activity.runOnUiThread {
            showResults(activity, results)
        }
    }

    companion object {
        private fun showResults(activity: MainActivity, results: Pair<String?, ArrayList<SearchItem>>) {
            activity.findViewById<WeBusSearchView>(ResourceIds.searchView)
                .findViewById<RecyclerView>(ResourceIds.searchRecyclerView)
                .scrollToPosition(0)

            results.second.forEach { searchItem ->
                searchItem.logDebugObject("SERRR")
            }
        }
    }
}
