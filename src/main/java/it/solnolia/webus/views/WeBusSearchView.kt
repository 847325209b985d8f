/*
 * A search bar view that inflates its layout through data binding and turns clicks on its icon,
 * card, text, clear and back controls into calls on every registered WeBusInterested listener. Its
 * displayed state comes from a SearchViewModel supplied by bindViewModel. That call must come
 * before expandSearch, collapseSearch or either hint setter, which throw
 * UninitializedPropertyAccessException otherwise. Expanding and collapsing flip searchActive and
 * move focus on the search edit text.
 */
package it.solnolia.webus.views

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.databinding.WebusSearchBinding
import it.solnolia.webus.viewmodel.SearchViewModel
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread

class WeBusSearchView(
    context: Context, attrs: AttributeSet
): ConstraintLayout(context, attrs) {

    interface WeBusInterested {
        fun onClearClicked()
        fun onBackClicked()
        fun onSearchTextClicked()
        fun onSearchIconClicked()
    }

    private val listeners: ArrayList<WeBusInterested> = arrayListOf()

    /**
     * A listener equal to one already registered is ignored; listeners are notified in the order
     * they were added.
     */
    fun addListener(weBusInterested: WeBusInterested) {
        if(!listeners.contains(weBusInterested)) {
            listeners.add(weBusInterested)
        }
    }

    var statusBarHeight = 0

    private lateinit var _searchViewModel: SearchViewModel

    // Null until a view model has been bound
    val searchViewModel: SearchViewModel?
        get() = if (::_searchViewModel.isInitialized) _searchViewModel else null

    lateinit var binding: WebusSearchBinding

    var editTextDown = false

    init {
        // dip converts 24 dp to pixels at the screen density; for example, at a density of 2.75 it
        // gives 66.
        statusBarHeight = context.dip(24)

        // In the layout editor preview nothing is inflated and binding stays unset, so
        // bindViewModel cannot be used there.
        if(!isInEditMode) {

            val inflater = LayoutInflater.from(context)
            binding = WebusSearchBinding.inflate(inflater, this, true)

            binding.root.fitsSystemWindows = true

            findViewById<ImageView>(ResourceIds.searchIcon).setOnClickListener {
                this.listeners.forEach { it.onSearchTextClicked() }
            }
            findViewById<CardView>(ResourceIds.searchCard).setOnClickListener {
                this.listeners.forEach { it.onSearchTextClicked() }
            }

            findViewById<ImageView>(ResourceIds.searchClearButton).setOnClickListener {
                this.listeners.forEach { it.onClearClicked() }
            }

            findViewById<ImageView>(ResourceIds.searchBackButton).setOnClickListener {
                this.listeners.forEach { it.onBackClicked() }
            }

            // A view keeps a single click listener, so this replaces the one set on searchIcon
            // above; icon taps reach onSearchIconClicked, not onSearchTextClicked.
            findViewById<ImageView>(ResourceIds.searchIcon).setOnClickListener {
                this.listeners.forEach { it.onSearchIconClicked() }
            }

            findViewById<TextView>(ResourceIds.searchTextView).setOnClickListener {
                this.listeners.forEach { it.onSearchTextClicked() }
            }

            findViewById<RecyclerView>(ResourceIds.searchRecyclerView).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // The decoration is added only when the list has none, keeping a single top inset.
            if(findViewById<RecyclerView>(ResourceIds.searchRecyclerView).itemDecorationCount == 0) {
                findViewById<RecyclerView>(ResourceIds.searchRecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)

                        val position = parent.getChildAdapterPosition(view)

                        // Only the first adapter position gets an 8 dp top inset, for example 24
                        // px at density 3. A child without a position, reported as -1, gets none.
                        if(position == 0) {
                            outRect.top = dip(8)
                        } else {
                            parent.adapter?.let { it.itemCount - 1 }
                        }
                    }
                })
            }
        }
    }

    /**
     * searchActive is set at once, while the focus request runs 100 ms later from the main looper.
     * There, runOnUiThread executes directly because that looper is already the main thread.
     */
    fun expandSearch() {
        _searchViewModel.searchActive.value = true
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed(
            { context.runOnUiThread { findViewById<EditText>(ResourceIds.searchEditText).requestFocus() } }, 100
        )
    }

    /**
     * Setting lifecycleOwner lets binding expressions that read the view model's observable fields
     * refresh while that owner is active; binding must already be inflated.
     */
    fun bindViewModel(searchViewModel: SearchViewModel, lifecycleOwner: LifecycleOwner) {

        this._searchViewModel = searchViewModel
        binding.setSearchState(searchViewModel)
        binding.lifecycleOwner = lifecycleOwner

        this._searchViewModel.query.observeForever {

        }
    }

    /**
     * postValue delivers on the main thread later; if several hints are posted before delivery,
     * only the last is delivered. The focused hint goes to message and the unfocused hint goes to
     * hint.
     */
    fun setFocusedHint(focusedHint: String) {
        _searchViewModel.message.postValue(focusedHint)
    }

    fun setUnfocusedHint(unfocusedHint: String) {
        _searchViewModel.hint.postValue(unfocusedHint)
    }

    fun collapseSearch() {
        // On the main thread this clears focus immediately; from another thread it is posted, so
        // searchActive can become false first.
        this.context.runOnUiThread { findViewById<EditText>(ResourceIds.searchEditText).clearFocus() }
        _searchViewModel.searchActive.value = false
    }
}
