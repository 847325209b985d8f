/*
 * Shows a snapshot of stored preferences as key and value rows and copies a tapped row's value to
 * the clipboard. onCreate binds the layout, builds the adapter from the snapshot's string map and
 * configures the RecyclerView. It then calls setupItemClickListener and only afterwards registers
 * touchListener. That order matters because the listener needs recyclerView and adapter already
 * set, and touchListener is lateinit until the setup runs. onDismiss, from BaseMarker, just closes
 * the activity.
 */
package it.solnolia.webus.activity.ui

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import it.solnolia.webus.PreferencesSnapshot
import it.solnolia.webus.R
import it.solnolia.webus.callbacks.RecyclerTouchListener
import it.solnolia.webus.callbacks2.BaseMarker
import it.solnolia.webus.databinding.RecyclerImageBinding
import it.solnolia.webus.fragment.main.ItemSpacingDecoration
import it.solnolia.webus.lists.adapter.PreferencesAdapter

class SharedActivity : AppCompatActivity(), BaseMarker {
    
    private lateinit var recyclerView : RecyclerView
    private lateinit var layoutManager : RecyclerView.LayoutManager
    private lateinit var adapter : PreferencesAdapter
    private lateinit var dataSource : PreferencesSnapshot
    private lateinit var touchListener : RecyclerTouchListener
    private lateinit var itemClickListener : RecyclerTouchListener.ItemClickCallback
    private lateinit var appContext : Context
    private lateinit var preferences : SharedPreferences
    lateinit var binding : RecyclerImageBinding
    
    /**
     * Needs recyclerView and adapter to be assigned first. It builds the click callback and wraps
     * it in touchListener, which onCreate then registers.
     */
    fun setupItemClickListener() {
        itemClickListener = object : RecyclerTouchListener.ItemClickCallback {
            override fun onItemClick(view: View, position: Int) {

                // Before Honeycomb only the legacy text ClipboardManager exists, so the value is
                // stored as plain text. Newer versions store a ClipData whose label includes the
                // row's key.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    var clipboard : ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.text = adapter.getValue(position)
                } else {
                    var clipboard : android.content.ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    var clip : android.content.ClipData = ClipData.newPlainText("Shared: ${adapter.getKey(position)}", adapter.getValue(position))
                    clipboard.setPrimaryClip(clip)
                }
                // The confirmation toast is shown after either clipboard branch.
                Toast.makeText(appContext, "Copiato", Toast.LENGTH_SHORT).show()
            }
        }
        touchListener = RecyclerTouchListener(this, recyclerView, itemClickListener)
    }
    
    override fun onDismiss() {
        finish()
    }
    
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        try{
            FirebaseAnalytics.getInstance(this).logEvent("open_SharedActivity", null)
        } catch (e: Exception) {e.printStackTrace()}

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // The activity itself serves as the context for the preferences and the toast.
        appContext = this
        
        binding =
            DataBindingUtil.setContentView<RecyclerImageBinding>(this, R.layout.activity_shared)
        // Hands the activity to the binding's items variable, which is typed by the generated
        // binding class.
        binding.setItems(this)
        
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext)
        
        recyclerView = findViewById(
            R.id.shared_recyclerView
        )
        dataSource = PreferencesSnapshot(this)
        // A LinkedHashMap keeps insertion order, so rows appear in the order the snapshot produced
        // them.
        val data : LinkedHashMap<String, String> = dataSource.toStringMap()
        adapter = PreferencesAdapter(data, R.layout.item_shared, preferences)
        layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(ItemSpacingDecoration(this))
        recyclerView.setHasFixedSize(true)
        setupItemClickListener()
        // If this ran before setupItemClickListener, reading the unset lateinit touchListener
        // would throw UninitializedPropertyAccessException.
        recyclerView.addOnItemTouchListener(touchListener)
    }
}
