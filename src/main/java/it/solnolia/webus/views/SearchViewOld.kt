/*
 * Holds the activity, data-binding root, adapter and hint strings used by an older search widget.
 * It moves focus and the soft keyboard together: focusing shows the keyboard after requesting
 * focus, and unfocusing hides the keyboard before clearing focus. Both rely on rootBinding, and
 * the keyboard steps also need activity to be set.
 */
package it.solnolia.webus.views

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.AppBarLayout
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.databinding.SearchViewBinding
import it.solnolia.webus.lists.adapter.SearchResultsAdapter
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.util.logDebugText
import kotlin.properties.Delegates

class SearchViewOld protected constructor(): FrameLayout(null) {

    interface SearchViewHost

    var transitionDrawable: TransitionDrawable? = null

    var activity: AppCompatActivity? = null
    var dataSet: ArrayList<SearchItem> = arrayListOf()
    var historyDataSet: ArrayList<StopBase> = arrayListOf()

    var searchAdapter: SearchResultsAdapter? = null

    var appbarLayout: AppBarLayout? = null

    lateinit var rootBinding: SearchViewBinding
    var host: SearchViewHost? = null

    val focusChangedInterested: ArrayList<*>? = null

    val weBusSearchViewListeners: ArrayList<*>? = null

    /**
     * Reading either hint before it has been assigned throws IllegalStateException.
     */
    var unfocusedHint : String by Delegates.notNull()

    var focusedHint : String by Delegates.notNull()


    /**
     * Reports false when the binding has no searchInput view; rootBinding must be assigned before
     * any focus method runs, or an UninitializedPropertyAccessException is thrown.
     */
    fun isEditTextFocused(): Boolean {
        return rootBinding.searchInput?.hasFocus() ?: false
    }

    fun unfocusEditText() {

        "Unfocus EditText".logDebugText()

        // The keyboard is hidden while the field still holds focus, so hideKeyboard finds it as
        // the activity's current focus.
        activity?.let { hideKeyboard(it) }

        rootBinding.searchInput?.clearFocus()
    }

    fun focusEditText() {

        "Focus EditText".logDebugText()

        // Focus comes before showSoftInput, which acts on the focused view.
        rootBinding.searchInput?.requestFocus()

        activity?.let { showKeyboard(it) }
    }

    fun showKeyboard(activity: AppCompatActivity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(rootBinding.searchInput, InputMethodManager.SHOW_IMPLICIT)
        "Show Keyboard".logDebugText()
    }

    fun hideKeyboard(activity: AppCompatActivity) {
        // The inner let yields null when the focused view has no window token. The elvis fallback
        // therefore sets the window's soft input state to hidden both when nothing is focused and
        // when there is no token.
        activity.currentFocus?.let { currentFocusedView ->
            currentFocusedView.windowToken?.let { binder ->
                val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(binder, 0)
            }
        } ?: activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

}
