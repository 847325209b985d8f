/*
 * Runs the app's main screen: a view pager with train, bus and ticket pages, a shared search bar,
 * a notices bell and device location tracking. About two seconds after creation, startUserFlow
 * registers a new user or checks an existing one through SettingsRequest, whose results come back
 * through saveSettings. The database check runs through DatabaseRequest and comes back through
 * databaseToBeDownloaded and databaseDownloaded, which end in reinitData notifying the attached
 * fragments. Location fixes are stored in WeBusApplication.currentLocation and pushed to the
 * location-interested fragments. Notices flow from initAvvisi to doneAvvisi to the bell badge.
 * onResume and onPause pair the receiver registration and the location updates.
 */
package it.solnolia.webus.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import androidx.core.view.ViewCompat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson

import it.solnolia.webus.R
import it.solnolia.webus.SharedPreferenceUtils
import it.solnolia.webus.currentTokenKey
import it.solnolia.webus.getCurrentDatabaseVersion
import it.solnolia.webus.getReadNotices
import it.solnolia.webus.cleanUpReadNotices
import it.solnolia.webus.isDatabaseDownloadInterrupted
import it.solnolia.webus.isDatabaseDownloadInterruptedButSuccess
import it.solnolia.webus.logd
import it.solnolia.webus.getDp
import it.solnolia.webus.getPx
import it.solnolia.webus.isDatabaseAvailable
import it.solnolia.webus.checkPlayServicesAvailable
import it.solnolia.webus.checkLocationPermission
import it.solnolia.webus.getFermatePreferite
import it.solnolia.webus.getFermateVicine
import it.solnolia.webus.getStazioniPreferite
import it.solnolia.webus.getStazioniVicine
import it.solnolia.webus.getStazioniHistory
import it.solnolia.webus.getFermateHistory
import it.solnolia.webus.getStazioniByQuery
import it.solnolia.webus.getFermateByQuery
import it.solnolia.webus.getAdViewHeightInDP
import it.solnolia.webus.adapter.MainPagerAdapter
import it.solnolia.webus.adapter.SearchAdapter
import it.solnolia.webus.api.ApiUtils
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.behaviors.BlockableAppBarLayoutBehavior
import it.solnolia.webus.customviews.RecyclerviewDisabler
import it.solnolia.webus.customviews.RouteInStopDialog
import it.solnolia.webus.customviews.WeBusViewPager
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.fragment.DatabaseUpdateDialogFragment
import it.solnolia.webus.fragment.main.FermateFragment
import it.solnolia.webus.interfacce.requester.DatabaseDownloadRequester
import it.solnolia.webus.interfacce.requester.NoticesRequester
import it.solnolia.webus.interfacce.requester.SettingsRequester
import it.solnolia.webus.keyboardvisibilityevent.KeyboardVisibilityEvent
import it.solnolia.webus.model.RealTime.Avvisi.AvvisiResultSuccess
import it.solnolia.webus.model.RealTime.DatabaseResult
import it.solnolia.webus.model.RealTime.Settings.SettingsResultSuccess
import it.solnolia.webus.model.fermate.GenericStop
import it.solnolia.webus.requests.DatabaseRequest
import it.solnolia.webus.requests.NoticesRequest
import it.solnolia.webus.requests.SettingsRequest
import it.solnolia.webus.util.QuickUtils
import it.solnolia.webus.views.WeBusSearchView

import java.util.HashMap
import java.util.Locale

import kotlin.text.Regex

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.doAsync

/**
 * Answers the settings, database and notices request callbacks and the search view callbacks, and
 * keeps three observer lists that fragments join to hear about location, database and favourites
 * changes.
 */
class MainActivity : AppCompatActivity(),
        SettingsRequester,
        DatabaseDownloadRequester,
        NoticesRequester, SearchAdapter.SearchElementListener, WeBusSearchView.WeBusSearchViewParent {


    /**
     * Created lazily by setupLocalization and reused afterwards; while they are still null, the
     * safe calls in onResume and onPause skip location work.
     */
    var locationRequest: LocationRequest? = null
    var locationCallback: LocationCallback? = null
    var fusedLocationProviderClient: FusedLocationProviderClient? = null

    /**
     * Held so that checkDatabase can cancel a check still in flight before it starts a new one.
     */
    var databaseRequest: DatabaseRequest? = null
    /**
     * Registered in every onResume and unregistered in every onPause, so it only receives
     * broadcasts while the activity is in the foreground.
     */
    var playStoreBroadcastReceiver: BroadcastReceiver? = null
    var playStoreDialog: AlertDialog? = null
    /**
     * Set when a database download is needed but the activity is not running; onResume shows the
     * dialog and clears the flag.
     */
    var databaseDialogToBeShowed = false
    /**
     * These values match view pager pages 0 and 1 and are passed to populateRecordsFromSearchview
     * and updateHistory.
     */
    private var MODE_TRAIN = 0
    private val MODE_BUS = 1

    /**
     * True when setupLocalization ran without location permission, so the next onResume retries
     * the whole setup instead of only resuming updates.
     */
    var localizationSetupDelayedForPermissions = false

    /**
     * Each search tab keeps its own last query, which the bottom navigation listener writes back
     * into the search field when that tab is selected again.
     */
    var stopsSearchLastQuery = ""
    var stationsSearchLastQuery = ""

    /**
     * The attach methods check membership first, so a listener appears at most once in each list.
     */
    val locationInterestedFragments: ArrayList<MainFragmentListener> = ArrayList()
    val databaseInterestedFragments: ArrayList<MainFragmentListener> = ArrayList()
    val favouritesInterestedFragments: ArrayList<MainFragmentListener> = ArrayList()

    /**
     * Taken off search_recyclerview by both the dismiss and the cancel listener of the route
     * dialog.
     */
    val disabler = RecyclerviewDisabler()

    /**
     * Acts only on page 1, the bus page. It loads the stop by id, opens the database only for that
     * lookup, and shows the route dialog for it.
     */
    override fun rowLongPress(stopId: Int) {
        if(findViewById<WeBusViewPager>(R.id.view_pager).currentItem == 1) {
            val db = DatabaseAccess.getInstance(applicationContext)
            db.open()
            val stop = db.getStopById(stopId.toString())
            db.close()
            // A new dialog replaces any earlier reference, and onTouchUp dismisses whichever
            // dialog is current.
            routeInStopDialog = RouteInStopDialog(this, stop)
            routeInStopDialog?.setRouteInStopDialogInterface(RouteInStopDialogListener())
            routeInStopDialog?.setCanceledOnTouchOutside(true)
            routeInStopDialog?.setOnShowListener(RouteInStopShowListener(this))
            // The dismiss and cancel listeners reset the same state, so dispatchTouchEvent goes
            // back to normal delivery however the dialog closes.
            routeInStopDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    findViewById<RecyclerView>(R.id.search_recyclerview).removeOnItemTouchListener(disabler)
                    isRouteInStopDialogShowing = false
                    routeInStopDialogShower = null
                }

            })
            routeInStopDialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    findViewById<RecyclerView>(R.id.search_recyclerview).removeOnItemTouchListener(disabler)
                    isRouteInStopDialogShowing = false
                    routeInStopDialogShower = null
                }

            })
            routeInStopDialog?.show()
        }
    }

    /**
     * While true, dispatchTouchEvent sends every touch to routeInStopDialogShower instead of the
     * activity views. Both dialog close listeners set it back to false.
     */
    var isRouteInStopDialogShowing = false
    var routeInStopDialog: RouteInStopDialog? = null
    var isBottomDimActive = false
    var routeInStopDialogShower: RouteInStopDialogShower? = null

    /**
     * Dismissing fires the dismiss listener set in rowLongPress, which clears the touch routing
     * flags before the reference is dropped here.
     */
    override fun onTouchUp() {
        routeInStopDialog?.dismiss()
        routeInStopDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets vector drawables be loaded from resources on versions before Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        setContentView(R.layout.activity_main)
        (application as WeBusApplication).mainActivityStarted = true
        Answers.getInstance().logCustom(CustomEvent("MainActivity open"))

        playStoreBroadcastReceiver = PlayStoreBroadcastReceiver(this)

        // A first start opens the intro with request code 1. Otherwise, if GDPR consent is not
        // stored, the policy screen opens with code 2. onActivityResult finishes the activity when
        // either screen returns without RESULT_OK.
        if (SharedPreferenceUtils.isFirstStart(this)) {
            startActivityForResult(Intent(this, IntroActivity::class.java), 1)
        } else if (!SharedPreferenceUtils.isFirstStart(this)) {
            val prefs = getSharedPreferences()
            if(!prefs.getBoolean(SharedPreferenceUtils.gdprAgreedKey, false)) {
                startActivityForResult(Intent(this, PolicyActivity::class.java), 2)
            }
        }

        logd("Dovrebbe far partire il setupLocalization()")
        // Started early so that a location fix can already be stored when the fragments first ask
        // for nearby stops.
        setupLocalization()

        settings_icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                startActivity(intent)
            }

        })

        // The notices screen opens in "treni" mode on page 0 and in "bus" mode on every other
        // page.
        toolbar_bell.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MainActivity, AvvisiActivity::class.java)
                intent.putExtra("avvisiMode", if(view_pager.currentItem == 0) "treni" else "bus")
                startActivity(intent)
            }

        })

        view_pager.adapter = MainPagerAdapter(supportFragmentManager)

        // Restores the saved start tab: position 0 selects the train tab and any other value
        // selects the bus tab, together with the matching search hints.
        val position = SharedPreferenceUtils.getFavouriteTab(this)
        view_pager.currentItem = position

        if(position != 0) {
            bottom_navigation_view.selectedItemId = R.id.tab_bus
            searchView.setUnfocusedHint(getString(R.string.searchview_stop_hint_short))
            searchView.setFocusedHint(getString(R.string.searchview_stop_hint))
            ((main_appbar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BlockableAppBarLayoutBehavior).shouldScroll = true
        } else {
            bottom_navigation_view.selectedItemId = R.id.tab_train
            searchView.setUnfocusedHint(getString(R.string.searchview_station_hint_short))
            searchView.setFocusedHint(getString(R.string.searchview_station_hint))
            ((main_appbar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BlockableAppBarLayoutBehavior).shouldScroll = true
        }

        // For the two search tabs the order is: restore that tab's query, refresh the search
        // lists, switch the page, set the hints, expand the app bar and refresh the bell for that
        // mode.
        bottom_navigation_view.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.tab_train -> {
                        main_appbar_layout.isActivated = true
                        ((main_appbar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BlockableAppBarLayoutBehavior).shouldScroll = true
                        searchView.editText?.setText(Editable.Factory().newEditable(stationsSearchLastQuery))
                        setupSearchView(0)
                        view_pager.currentItem = 0
                        searchView.setUnfocusedHint(getString(R.string.searchview_station_hint_short))
                        searchView.setFocusedHint(getString(R.string.searchview_station_hint))
                        main_appbar_layout.setExpanded(true, true)
                        checkAvvisi(0)
                    }
                    // The ticket page has no search, so the app bar is collapsed and its scrolling
                    // is blocked by the custom behavior.
                    R.id.tab_ticket -> {
                        view_pager.currentItem = 2
                        main_appbar_layout.setExpanded(false, true)
                        main_appbar_layout.isActivated = false
                        ((main_appbar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BlockableAppBarLayoutBehavior).shouldScroll = false
                    }
                    else -> {
                        main_appbar_layout.isActivated = true
                        ((main_appbar_layout.layoutParams as CoordinatorLayout.LayoutParams).behavior as BlockableAppBarLayoutBehavior).shouldScroll = true
                        searchView.editText?.setText(Editable.Factory().newEditable(stopsSearchLastQuery))
                        setupSearchView(1)
                        view_pager.currentItem = 1
                        searchView.setUnfocusedHint(getString(R.string.searchview_stop_hint_short))
                        searchView.setFocusedHint(getString(R.string.searchview_stop_hint))
                        main_appbar_layout.setExpanded(true, true)
                        checkAvvisi(1)
                    }
                }
                // Returning true marks the tapped item as selected in the bottom navigation.
                return true
            }

        })

        KeyboardVisibilityEvent.setEventListener(this, KeyboardListener(this))

        PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // Gives the search view the activity and the app bar it expands and collapses, then fills
        // its lists for the current page.
        searchView.activity = this
        searchView.appbarLayout = main_appbar_layout
        setupSearchView(view_pager.currentItem)

        searchView.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Page 0 stores the text as the station query and searches in train mode; every other
            // page stores it as the stop query and searches in bus mode.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(view_pager.currentItem == 0) {
                    stationsSearchLastQuery = s.toString()
                    populateRecordsFromSearchview(s.toString(), MODE_TRAIN)
                } else {
                    stopsSearchLastQuery = s.toString()
                    populateRecordsFromSearchview(s.toString(), MODE_BUS)
                }
            }
        })

        // Handles only the search IME action. The raw text is compared with one decoded constant,
        // which toggles the showDevOptions preference. The normalized text is compared with
        // another, which opens EasterActivity. The action is always reported as handled, so the
        // keyboard does nothing else.
        searchView.editText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                val text = v?.text.toString()
                if(p1 == EditorInfo.IME_ACTION_SEARCH) {
                    // Normalization trims the text, removes all whitespace and lowercases it, so "
                    // Ab C " becomes "abc".
                    val noSpaces = text.trim()
                            .replace(Regex("\\s"), "")
                            .toLowerCase()
                    QuickUtils.encodeCaesarCypher(noSpaces)
                    val decoded = QuickUtils.decodeCaesarCypher("acbwoxorw")
                    if(text == QuickUtils.decodeCaesarCypher("adyto")) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this@MainActivity.applicationContext)
                        // Each match flips the stored flag: false or missing becomes true and true
                        // becomes false, and a toast reports the new state.
                        if(!prefs.getBoolean("showDevOptions", false)) {
                            val edit = prefs.edit()
                            edit.putBoolean("showDevOptions", true)
                            edit.apply()
                            Toast.makeText(this@MainActivity, "SUCCESS. Dev Options ON.", Toast.LENGTH_SHORT).show()
                            return true
                        } else {
                            val edit = prefs.edit()
                            edit.putBoolean("showDevOptions", false)
                            edit.apply()
                            Toast.makeText(this@MainActivity, "SUCCESS. Dev Options OFF.", Toast.LENGTH_SHORT).show()
                            return true
                        }
                    } else if(noSpaces == decoded) {
                        val intent = Intent(applicationContext, EasterActivity::class.java)
                        intent.putExtra("emoticon", "emoji_cuore")
                        startActivity(intent)
                    }
                }
                return true
            }

        })

        // Routes element clicks, long presses and focus changes from the search view back to this
        // activity.
        searchView.searchAdapter?.searchElementListener = this
        searchView.attachParent(this)
        bottom_dim_layout.setOnClickListener(BottomDimClickListener())

        // Runs on a background thread: after a 2000 ms pause it starts the user check, so
        // startUserFlow and the requests it launches do not start on the main thread.
        doAsync {
            Thread.sleep(2000)
            startUserFlow()
        }
    }

    override fun onResume() {
        super.onResume()

        // If setup was put off for lack of permission it is retried in full. Otherwise the updates
        // removed in onPause are requested again, and a SecurityException from revoked permission
        // is only printed.
        if(localizationSetupDelayedForPermissions) {
            setupLocalization()
        } else {
            try {
                fusedLocationProviderClient?.requestLocationUpdates(locationRequest, locationCallback, null)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }

        // The map icon is usable only when both the database and Play Services are available.
        // Otherwise it is dimmed to 0.6 alpha and gets a click listener for the disabled state.
        if(isDatabaseAvailable(this) && checkPlayServicesAvailable(this)) {
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).isEnabled = true
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).alpha = 1f
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Availability is checked again at tap time, because the database can change
                    // after this listener is set. If it is missing, the tap starts a database
                    // check instead of opening the map.
                    if(isDatabaseAvailable(this@MainActivity)) {
                        val intent = Intent(this@MainActivity, MappaActivity::class.java)
                        intent.putExtra("mapMode", if(view_pager.currentItem == 0) MappaActivity.MODE_TRAIN else MappaActivity.MODE_BUS)
                        startActivity(intent)
                    } else {
                        checkDatabase()
                    }
                }
            })
        } else {
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).isEnabled = false
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).alpha = 0.6f
            findViewById<LinearLayout>(R.id.search_bar_map_icon).setOnClickListener(MapIconDisabledClickListener())
        }

        // The bottom navigation item at index 2 is enabled only while Play Services are available.
        bottom_navigation_view.menu.getItem(2).isEnabled = checkPlayServicesAvailable(this)

        // Completes a download that was interrupted after it had already succeeded, before any
        // notices or dialogs are handled.
        checkDatabaseInterruptedValidityAndSetVersion()

        searchView.searchAdapter?.notifyDataSetChanged()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // Notices are requested only after saveSettings has stored a current token.
        if(prefs.contains(currentTokenKey)) {
            initAvvisi()
        }

        logd("databaseDialogToBeShowed check")
        if(databaseDialogToBeShowed) {
            logd("Dialog database da mostrare in onresume e poi setto di no")
            // show can throw IllegalStateException once the state is saved. The flag is cleared
            // only after a successful show, so a failed attempt is retried on the next resume.
            try {
                DatabaseUpdateDialogFragment().show(supportFragmentManager, "databaseDialog")
                databaseDialogToBeShowed = false
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        } else {
            logd("Database dialog da nonmostrare in onresume")
        }

        // Only pages 0 and 1 have search data; the ticket page is left alone.
        if(view_pager.currentItem == 0) {
            setupSearchView(0)
        } else if(view_pager.currentItem == 1) {
            setupSearchView(1)
        }

        logd("Receiver registered", "RECEIVER")
        registerReceiver(playStoreBroadcastReceiver, IntentFilter("ACTION_SHOW_APP_UPDATE"))

        // Handles the "tipo" extra from a notification. "bus" and "treni" open notices in that
        // mode. "all" picks the mode from the default tab setting: 0 gives "treni" and any other
        // number gives "bus", and an unparsable value adds no mode. "app_update" broadcasts the
        // action the receiver registered above listens for. The extra is then removed so the next
        // resume does not act on it again.
        if(intent?.extras?.containsKey("tipo") == true) {
            logd("Intent contains 'tipo'")
            val i = Intent(applicationContext, AvvisiActivity::class.java)
            logd("'tipo' = ${intent?.extras?.get("tipo")}")
            when (intent.extras["tipo"]) {
                "bus" -> {
                    Log.d("NOTIFICATION", "BUS")
                    i.putExtra("avvisiMode", "bus")
                    startActivity(i)
                }
                "treni" -> {
                    Log.d("NOTIFICATION", "TRENI")
                    i.putExtra("avvisiMode", "treni")
                    startActivity(i)
                }
                "all" -> {
                    Log.d("NOTIFICATION", "ALL")
                    // The stored default tab is a string; if the key is missing, "1" is used,
                    // which gives bus mode.
                    PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(SharedPreferenceUtils.settingsDefaultTabKey, "1")?.toIntOrNull()?.let { defTab ->
                        if(defTab == 0) {
                            i.putExtra("avvisiMode", "treni")
                        } else {
                            i.putExtra("avvisiMode", "bus")
                        }
                    }
                    startActivity(i)
                }
                "db" -> {
                    Log.d("NOTIFICATION", "DB")
                }
                "app_update" -> {
                    val showUpdateAppBroadcast = Intent().apply {
                        action = "ACTION_SHOW_APP_UPDATE"
                    }
                    sendBroadcast(showUpdateAppBroadcast)
                    logd("Broadcast sent", "RECEIVER")
                }
            }
            intent.removeExtra("tipo")
        } else {
            logd("Intent does not contains 'tipo'")
        }

        // Opens the lines screen for a pending stop only once intro and consent are done and the
        // database exists. With an openLinea extra, the extra's value is used, but only when the
        // application field is not -1. Without the extra, the application field itself is used.
        // Either path resets the field to -1, which means nothing pending.
        if(!SharedPreferenceUtils.isFirstStart(this) && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(SharedPreferenceUtils.gdprAgreedKey, false)) {
            if(isDatabaseAvailable(this) && intent.hasExtra("openLinea")) {
                if((application as WeBusApplication).openLinea != -1) {
                    val openLinea = intent.extras["openLinea"] as Int
                    val i = Intent(this, LineeActivity::class.java)
                    i.putExtra("stop_id", openLinea)
                    startActivity(i)
                    (application as WeBusApplication).openLinea = -1
                }
            } else if(isDatabaseAvailable(this) && !intent.hasExtra("openLinea")) {
                if((application as WeBusApplication).openLinea != -1) {
                    val openLinea = (application as WeBusApplication).openLinea
                    val i = Intent(this, LineeActivity::class.java)
                    i.putExtra("stop_id", openLinea)
                    startActivity(i)
                    (application as WeBusApplication).openLinea = -1
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        logd("Receiver unregistered", "RECEIVER")
        // Balances the register and request calls in onResume, so no broadcasts or location fixes
        // arrive while the activity is paused.
        unregisterReceiver(playStoreBroadcastReceiver)
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
    }

    override fun onBackPressed() {
        Log.d("SEARCH", "EditText is focused: ${searchView.isEditTextFocused}")
        // The first back press only takes focus away from the search field; the activity closes on
        // a back press while the field is unfocused.
        if(searchView.isEditTextFocused) {
            searchView.unfocus()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the intro and 2 is the policy screen. Any result other than RESULT_OK
        // closes the main screen.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                if(localizationSetupDelayedForPermissions) {
                }
            } else {
                // L'utente ha abbandonato l'intro
                finish()
            }
        } else if(requestCode == 2) {
            if(resultCode == Activity.RESULT_OK) {
                if(localizationSetupDelayedForPermissions) {
                }
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        (application as WeBusApplication).mainActivityStarted = false
        super.onDestroy()
    }

    /**
     * La posizione viene controllata con intervallo di 10 secondi,
     * 5 secondi e con distanza minima di 10 metri.
     */
    fun setupLocalization() {
        logd("Setup localization chiamato", "LOCATION")
        // The callback is built once. Each result stores its last location in the application and
        // passes it to every location-interested fragment. A null result is ignored.
        if(locationCallback == null) {
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    super.onLocationResult(locationResult)
                    if(locationResult != null) {
                        WeBusApplication.currentLocation = locationResult.lastLocation
                        logd("Location changed and saved in application as ${WeBusApplication.currentLocation} from callback", "LOCATION")
                        notifyFragmentsOnLocationChanged(locationResult.lastLocation)
                    }
                }
            }
        }
        // Built only on the first call, with high accuracy priority, so later calls reuse the same
        // request.
        if(locationRequest == null) {
            locationRequest = LocationRequest()
            locationRequest?.interval = 10000
            locationRequest?.fastestInterval = 5000
            locationRequest?.smallestDisplacement = 10f
            locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        // With permission, the last known location is delivered first if there is one, and
        // periodic updates follow through the callback. Without permission, the delayed flag makes
        // onResume try again.
        if(checkLocationPermission()) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
            fusedLocationProviderClient?.lastLocation?.addOnSuccessListener(object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    logd("FusedLocationSuccess")
                    if(location != null) {
                        WeBusApplication.currentLocation = location
                        logd("Location firstAcquired and set in WeBusApplication as ${WeBusApplication.currentLocation}", "LOCATION")
                        notifyFragmentsOnLocationChanged(location)
                    }
                }

            })
            fusedLocationProviderClient?.requestLocationUpdates(locationRequest, locationCallback, null)
            localizationSetupDelayedForPermissions = false
        } else {
            localizationSetupDelayedForPermissions = true
        }
    }

    fun locationInterestedAttach(mainFragmentListener: MainFragmentListener) {
        // Attaching an already present listener or detaching an absent one changes nothing.
        if(!locationInterestedFragments.contains(mainFragmentListener)) {
            locationInterestedFragments.add(mainFragmentListener)
        }
    }

    fun locationInterestedDetach(mainFragmentListener: MainFragmentListener) {
        if(locationInterestedFragments.contains(mainFragmentListener)) {
            locationInterestedFragments.remove(mainFragmentListener)
        }
    }

    fun databaseInterestedAttach(mainFragmentListener: MainFragmentListener) {
        if(!databaseInterestedFragments.contains(mainFragmentListener)) {
            databaseInterestedFragments.add(mainFragmentListener)
        }
    }

    fun databaseInterestedDetach(mainFragmentListener: MainFragmentListener) {
        if(databaseInterestedFragments.contains(mainFragmentListener)) {
            databaseInterestedFragments.remove(mainFragmentListener)
        }
    }

    fun favouritesInterestedAttach(mainFragmentListener: MainFragmentListener) {
        // Only FermateFragment instances are kept here, because onFavouriteChanged casts the
        // listeners it finds to that type; other listeners are ignored.
        if(!favouritesInterestedFragments.contains(mainFragmentListener) && mainFragmentListener is FermateFragment) {
            favouritesInterestedFragments.add(mainFragmentListener)
            logd("Fav Interested attach (${mainFragmentListener.title})", "INTERESTED")
        }
    }

    fun favouritesInterestedDetach(mainFragmentListener: MainFragmentListener) {
        if(favouritesInterestedFragments.contains(mainFragmentListener) && mainFragmentListener is FermateFragment) {
            favouritesInterestedFragments.remove(mainFragmentListener)
            logd("Fav Interested attach (${mainFragmentListener.title})", "INTERESTED")
        }
    }

    /**
     * Quando viene aperta l'app si inizia la procedura di controllo se
     * l'utente è nuovo/vecchio.
     */
    fun startUserFlow() {
        Log.d("FLOW", "Enter StartUserFlow()")

        // A missing stored token means the user was never registered, so newUser runs; otherwise
        // checkUser confirms the stored token.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if(prefs != null) {
            if(!prefs.contains(SharedPreferenceUtils.tokenKey)) {
                newUser()
            } else {
                checkUser()
            }
        }
    }

    override fun newUser() {
        Log.d("FLOW", "Enter NewUser()")

        // Registration always sends the default token, because there is no user token yet.
        val token = QuickUtils.DEFAULT_TOKEN

        val language = Locale.getDefault().language

        var firebaseId: String? = ""

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if(prefs != null) {
            if(prefs.contains(SharedPreferenceUtils.firebaseIdKey)) {
                firebaseId = prefs.getString(SharedPreferenceUtils.firebaseIdKey, "")
            }
        }

        // The POST body always holds type "all", the device language code, for example "it", and
        // place "all". firebase_id is added only when a non-blank id is stored.
        val postMap = HashMap<String, String>()
        postMap["type"] = "all"
        postMap["lang"] = language
        postMap["place"] = "all"

        if(firebaseId != null && !firebaseId.isBlank()) {
            postMap["firebase_id"] = firebaseId
        }

        // Mode 0 marks a registration request; checkUser sends mode 1 with no body.
        SettingsRequest(this, applicationContext, postMap, token, 0).execute()
    }

    override fun checkUser() {
        Log.d("FLOW", "Enter CheckUser()")

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if(prefs != null) {
            // Falls back to the default token if the key disappears between the contains check and
            // this read.
            val token = prefs.getString(SharedPreferenceUtils.tokenKey, QuickUtils.DEFAULT_TOKEN)
            SettingsRequest(this, applicationContext, null, token, 1).execute()
        }
    }

    /**
     * A null result stores every notification flag as true and the default token. Otherwise the
     * server's flags and new token are stored, and the token's presence later lets onResume
     * request notices.
     */
    override fun saveSettings(succ: SettingsResultSuccess?) {
        val prefsEdit = PreferenceManager.getDefaultSharedPreferences(this).edit()
        prefsEdit.putBoolean(SharedPreferenceUtils.notifyBus, succ == null || succ.notify_bus)
        prefsEdit.putBoolean(SharedPreferenceUtils.notifyTrain, succ == null || succ.notify_train)
        prefsEdit.putBoolean(SharedPreferenceUtils.notifyBo, succ == null || succ.notify_bo)
        prefsEdit.putBoolean(SharedPreferenceUtils.notifyFe, succ == null || succ.notify_fe)
        prefsEdit.putString(currentTokenKey, succ?.newToken ?: QuickUtils.DEFAULT_TOKEN)
        prefsEdit.apply()
    }

    /**
     * Builds the check URL from the formatted app version name, the locally stored database
     * version and the request mode. Any request still running is cancelled before a new one
     * starts. Without network an indefinite snackbar offers a retry. Name-not-found and
     * null-pointer errors end the check silently.
     */
    override fun checkDatabase() {
        Log.d("FLOW", "Enter CheckDatabase()")
        logd("Controllo il database", "DATABASE")
        try {
            var url: String
            var response: DatabaseResult? = null
            val pi = packageManager.getPackageInfo(packageName, 0)
            var db_version_name: String = pi.versionName
            db_version_name = QuickUtils.formatVersionName(db_version_name)

            var firebaseId: String? = null
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            if (prefs != null) {
                // A missing Firebase id is requested asynchronously; the check itself continues
                // right away with a null id.
                if(prefs.contains("firebaseId")) {
                    firebaseId = prefs.getString("firebaseId", null)
                } else {
                    val firebaseInstanceId = FirebaseInstanceId.getInstance()
                    firebaseInstanceId.instanceId.addOnSuccessListener(TokenSuccessListener())
                }

                url = ApiUtils.checkDbUrl(db_version_name, getCurrentDatabaseVersion(prefs), ApiUtils.getIntMode(false))
                if(QuickUtils.isNetworkAvailable(this)) {
                    databaseRequest?.cancel(true)
                    databaseRequest = DatabaseRequest(this, this, response, 1)
                    databaseRequest?.execute(url)
                } else {
                    val snackbar = Snackbar.make(findViewById(R.id.coordinator_layout), R.string.networkNotAvailable, Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction(R.string.riprova, RetryActionListener(snackbar, this, firebaseId, db_version_name, response))
                    snackbar.show()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Same enable or disable rule as in onResume; reinitData calls it so the icon reflects a
     * database that was just downloaded.
     */
    fun checkMapIcon() {
        if(isDatabaseAvailable(this) && checkPlayServicesAvailable(this)) {
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).isEnabled = true
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).alpha = 1f
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if(isDatabaseAvailable(this@MainActivity)) {
                        val intent = Intent(this@MainActivity, MappaActivity::class.java)
                        intent.putExtra("mapMode", if(view_pager.currentItem == 0) MappaActivity.MODE_TRAIN else MappaActivity.MODE_BUS)
                        startActivity(intent)
                    } else {
                        checkDatabase()
                    }
                }
            })
        } else {
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).isEnabled = false
            searchView.findViewById<LinearLayout>(R.id.search_bar_map_icon).alpha = 0.6f
            findViewById<LinearLayout>(R.id.search_bar_map_icon).setOnClickListener(CheckMapIconDisabledClickListener())
        }
    }

    /**
     * Decides what to do after a database check, from two stored flags and the server answer.
     * Interrupted but successful finalizes the version. Needed and not interrupted shows the
     * update dialog, or defers it to onResume when the activity is not running. Interrupted and
     * failed checks again. Every other case, for example not needed and not interrupted, refreshes
     * the fragments.
     */
    override fun databaseToBeDownloaded(toBeDownloaded: Boolean) {
        logd("Database to be downloaded check")
        val wasDownloadInterrupted = isDatabaseDownloadInterrupted(PreferenceManager.getDefaultSharedPreferences(applicationContext))
        val wasDownloadInterruptedButNotReallyFailed = isDatabaseDownloadInterruptedButSuccess(PreferenceManager.getDefaultSharedPreferences(applicationContext))

        if(wasDownloadInterrupted && wasDownloadInterruptedButNotReallyFailed) {
            checkDatabaseInterruptedValidityAndSetVersion()
        } else if(toBeDownloaded && !wasDownloadInterrupted) {
            logd("Il database è da scaricare e il download non si è interrotto", "Database")
            if(WeBusApplication.isMainActivityRunning) {
                logd("Mostro database e setto da non mostrare")
                DatabaseUpdateDialogFragment().show(supportFragmentManager, "databaseDialog")
                databaseDialogToBeShowed = false
            } else {
                logd("Activity in pausa. Setto da nonmostrare e poi mostro in onresume")
                databaseDialogToBeShowed = toBeDownloaded
            }
        } else if(wasDownloadInterrupted && !wasDownloadInterruptedButNotReallyFailed) {
            logd("Il download si è interrotto. Ma il download è fallito.", "Database")
            checkDatabase()
        }
        else {
            // Il database è aggiornato, perciò non serve scaricare nulla
            logd("Il database non è da aggiornare e il download non si è interrotto. Controllo gli avvisi", "Database")
            reinitData()
        }

    }

    /**
     * For a download that was interrupted but succeeded, the stored future version becomes
     * current, both interruption markers are cleared, and the database is checked again against
     * the new version.
     */
    fun checkDatabaseInterruptedValidityAndSetVersion() {
        val wasDownloadInterrupted = isDatabaseDownloadInterrupted(PreferenceManager.getDefaultSharedPreferences(applicationContext))
        val wasDownloadInterruptedButNotReallyFailed = isDatabaseDownloadInterruptedButSuccess(PreferenceManager.getDefaultSharedPreferences(applicationContext))

        if(wasDownloadInterrupted && wasDownloadInterruptedButNotReallyFailed) {
            logd("Il download si è interrotto ma il download è andato a buon fine. Setto la versione.", "Database")
            val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            prefs.putBoolean(SharedPreferenceUtils.databaseDownloadInterruptedKey, false)
            setVersion()
            prefs.remove(SharedPreferenceUtils.databaseInterruptedSuccessValueKey)
            prefs.apply()
            checkDatabase()
        }
    }

    fun setVersion() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if(prefs != null) {
            val prefsEdit = prefs.edit()
            // Copies the downloaded version into the current one, or "0" if no future version was
            // stored.
            prefsEdit.putString("databaseCurrentVersion", prefs.getString("databaseFutureVersion", "0"))
            prefsEdit.apply()
        }
    }

    /**
     * Success refreshes the fragments. Cause 4 runs registration again. Any other failure shows an
     * error dialog, whose message is set only when one is given.
     */
    override fun databaseDownloaded(success: Boolean, cause: Int, errorMessage: String?) {
        if(success) {
            logd("Database downloaded with success!")
            reinitData()
        } else if(cause == 4) {
            newUser()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.database_error_tile)
            if (errorMessage != null)
                builder.setMessage(errorMessage)
            builder.setNegativeButton(R.string.ok, DatabaseErrorOkListener())
            builder.show()
        }
    }

    fun initAvvisi() {
        // Request code 4 identifies this notices request.
        NoticesRequest(this, 4).execute()
    }

    /**
     * A null result leaves the previous notices and bell unchanged. Otherwise the result is stored
     * in the application, the bell is refreshed for the current page, and stored read notices are
     * pruned against it.
     */
    override fun doneAvvisi(result: AvvisiResultSuccess?) {
        if(result != null) {
            (application as WeBusApplication).noticeResult = result
            checkAvvisi(view_pager.currentItem)
            cleanUpReadNotices(getSharedPreferences(), result)
        }
    }

    /**
     * Mode 0 uses train notices and mode 1 bus notices; any other mode, such as the ticket page,
     * leaves the bell as it is. Any notices give a filled bell and an unread count; none give an
     * outlined bell with no badge.
     */
    fun checkAvvisi(avvisiMode: Int) {
        when(avvisiMode) {
            0 -> { // ### TRENI ###
                try {
                    if((application as WeBusApplication).noticeResult?.notices?.treni?.isNotEmpty() == true) {
                        changeBell(true)
                        checkBellNumber(avvisiMode)
                    } else {
                        changeBell(false)
                        setBellNumber(0)
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            1 -> { // ### BUS ###
                try {
                    if((application as WeBusApplication).noticeResult?.notices?.bus?.isNotEmpty() == true) {
                        changeBell(true)
                        checkBellNumber(avvisiMode)
                    } else {
                        changeBell(false)
                        setBellNumber(0)
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Counts the notice ids that are not in the read history. For example, ids 3, 5 and 8 with 5
     * already read show a badge of 2.
     */
    fun checkBellNumber(avvisiMode: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val history = getReadNotices(prefs)
        when (avvisiMode) {
            0 -> {
                val items = (application as WeBusApplication).noticeResult?.notices?.treni?.map { it.id }?.filter { !history.contains(it) }
                setBellNumber(items?.size ?: 0)
            }
            1 -> {
                val items = (application as WeBusApplication).noticeResult?.notices?.bus?.map { it.id }?.filter { !history.contains(it) }
                setBellNumber(items?.size ?: 0)
            }
        }
    }

    fun setBellNumber(n: Int) {
        // Zero or a negative count hides the badge completely instead of showing a number.
        if(n > 0) {
            bell_badge.visibility = View.VISIBLE
            bell_badge.text = n.toString()
        } else {
            bell_badge.visibility = View.GONE
        }
    }

    fun changeBell(on: Boolean) {
        if(!on) {
            toolbar_bell.setImageResource(R.drawable.ic_bell_o_white)
        } else {
            toolbar_bell.setImageResource(R.drawable.ic_bell_white)
        }
    }

    /**
     * Page 0 opens the train screen and every other page opens the lines screen. The stop is also
     * sent as JSON, so the next screen gets its data along with the id.
     */
    override fun onElementClick(busStop: GenericStop) {
        if(view_pager.currentItem == 0) {
            val i = Intent(applicationContext, TrainActivity::class.java)
            i.putExtra("stop_id", busStop.id)
            i.putExtra("backupInformation", Gson().toJson(busStop))
            startActivity(i)
        } else {
            val i = Intent(applicationContext, LineeActivity::class.java)
            i.putExtra("stop_id", busStop.id)
            i.putExtra("backupInformation", Gson().toJson(busStop))
            startActivity(i)
        }
    }

    override fun focusChanged(focused: Boolean) {
        logd("Main Focus changed in: $focused")
    }

    override fun flattenToolbarElevation(flat: Boolean) {
        if(flat) {
            ViewCompat.setElevation(fake_main_toolbar, 0f)
        } else {
            // Restores a 4 dp elevation, converted by getDp.
            ViewCompat.setElevation(fake_main_toolbar, getDp(4f))
        }
    }

    fun onStopFragmentReady(fragment: FermateFragment) {
        // A null or non-zero page is treated as the bus page and loads stops; page 0 loads
        // stations. Both favourites and nearby entries are computed from the location stored in
        // the application.
        if(fragment.page == null || fragment.page != 0) {
            logd("OnStopFragmentReady fermate con location: ${WeBusApplication.currentLocation}")
            fragment.loadFavouriteStops(getFermatePreferite(applicationContext))
            fragment.loadNearbyStops(getFermateVicine(applicationContext, WeBusApplication.currentLocation))
        } else {
            logd("OnStopFragmentReady stazioni con location: ${WeBusApplication.currentLocation}")
            fragment.loadFavouriteStops(getStazioniPreferite(applicationContext))
            fragment.loadNearbyStops(getStazioniVicine(applicationContext, WeBusApplication.currentLocation))
        }
    }

    fun onStopFragmentResume(fragment: FermateFragment) {
        // Reloads the same data as onStopFragmentReady, so changes made in other screens show when
        // the fragment returns.
        if(fragment.page == null || fragment.page != 0) {
            fragment.loadFavouriteStops(getFermatePreferite(applicationContext))
            fragment.loadNearbyStops(getFermateVicine(applicationContext, WeBusApplication.currentLocation))
        } else {
            fragment.loadFavouriteStops(getStazioniPreferite(applicationContext))
            fragment.loadNearbyStops(getStazioniVicine(applicationContext, WeBusApplication.currentLocation))
        }
    }

    fun nearbyRequest(fragment: FermateFragment, location: Location?) {
        // The passed location is only checked for null; the nearby query itself uses the location
        // stored in the application. Nothing loads while the database is missing.
        if(location != null) {
            if(isDatabaseAvailable(applicationContext)) {
                if(fragment.page == null || fragment.page != 0) {
                    fragment.loadNearbyStops(getFermateVicine(applicationContext, WeBusApplication.currentLocation))
                } else {
                    fragment.loadNearbyStops(getStazioniVicine(applicationContext, WeBusApplication.currentLocation))
                }
            }
        }
    }

    fun setupSearchView(mode: Int) {
        // With an empty or blank query the results are cleared and only the history for the mode
        // is shown; otherwise the query is searched again for the new mode.
        if(searchView.editText?.text == null || searchView.editText?.text?.isBlank() == true) {
            searchView.historyDataSet.clear()
            searchView.dataSet.clear()
            searchView.historyDataSet.addAll(if(mode == 0) getStazioniHistory(applicationContext) else getFermateHistory(applicationContext))
        } else {
            populateRecordsFromSearchview(searchView.editText!!.text.toString(), mode)
        }
    }

    /**
     * 56 dp is kept for the bottom navigation, and the ad height is added when the ad is visible.
     * For example, a 50 dp ad gives 106 dp of bottom padding, converted to pixels.
     */
    fun updatePadding(adVisibile: Boolean) {
        if(adVisibile) {
            val heightInPx = getPx(56) + getPx(getAdViewHeightInDP(applicationContext))
            logd("Setto padding bottom di $heightInPx px (${getAdViewHeightInDP(applicationContext) + 56} dp)")
            view_pager.setPadding(0, 0, 0, getPx(56) + getPx(getAdViewHeightInDP(applicationContext)))
        } else {
            logd("Setto padding bottom di ${getPx(56)} px (56 dp)")
            view_pager.setPadding(0, 0, 0, getPx(56))
        }
    }

    fun updateHistory(mode: Int) {
        if(mode == MODE_TRAIN) {
            searchView.historyDataSet.clear()
            searchView.historyDataSet.addAll(getStazioniHistory(applicationContext))
        } else {
            searchView.historyDataSet.clear()
            searchView.historyDataSet.addAll(getFermateHistory(applicationContext))
        }
    }

    /**
     * A non-blank query replaces the results, and the history list is shown only when that query
     * finds at least one entry. A blank query clears the results and shows only the history. The
     * adapter is refreshed in both cases.
     */
    fun populateRecordsFromSearchview(query: String, mode: Int) {
        if(!query.isBlank()) {
            searchView.dataSet.clear()
            searchView.dataSet.addAll(if(mode == MODE_TRAIN) getStazioniByQuery(applicationContext, query) else getFermateByQuery(applicationContext, query))
            searchView.historyDataSet.clear()
            if(mode == MODE_TRAIN) {
                if(getStazioniByQuery(applicationContext, query).size > 0) {
                    searchView.historyDataSet.addAll(getStazioniHistory(applicationContext))
                }
            } else {
                if(getFermateByQuery(applicationContext, query).size > 0) {
                    searchView.historyDataSet.addAll(getFermateHistory(applicationContext))
                }
            }

            searchView.searchAdapter?.notifyDataSetChanged()
        } else {
            searchView.dataSet.clear()
            updateHistory(mode)
            searchView.searchAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called once database data is ready. Every database-interested fragment reloads, then the map
     * icon is re-evaluated.
     */
    fun reinitData() {
        logd("Reinit data. Fragments interested: ${databaseInterestedFragments.size}")
        for(fragment in databaseInterestedFragments) {
            fragment.databaseDownloaded()
        }
        checkMapIcon()
    }

    fun notifyFragmentsOnLocationChanged(location: Location?) {
        for(fragment in locationInterestedFragments) {
            fragment.onLocationChanged(location)
        }
    }

    /**
     * While the route dialog is showing, every touch goes to the shower and false is returned, so
     * no view in the activity receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if(isRouteInStopDialogShowing) {
            routeInStopDialogShower?.onTouchEvent(ev)
            false
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun activateBottomDimLayout(activate: Boolean) {
    }

    override fun doneAvvisi(i: Int) {
    }

    override fun setNoticesVisibility(visibile: Boolean) {
    }

    override fun setSettingsRequestingPOST(requesting: Boolean) {
    }

    override fun setRequesting() {
    }

    /**
     * HTTP 200 and 401 are not logged; every other code is recorded in Crashlytics and as an
     * Answers event carrying the code.
     */
    override fun settingsErrorManagement(error: Int) {
        if(error != 200 && error != 401) {
            Crashlytics.log(Log.ERROR, "Database", "Errore http: $error")
            Answers.getInstance().logCustom(CustomEvent("HTTP Error in Database Download").putCustomAttribute("errorCode", error))
        }
    }

    /**
     * Requests and callbacks that read through this get the app's default preference file.
     */
    override fun getSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

    /**
     * A non-zero position refreshes the fragment titled "Bus", and position 0 the one titled
     * "Treni", with both favourites and nearby entries. If no attached fragment has that title,
     * first throws NoSuchElementException, which is caught, and nothing reloads.
     */
    override fun onFavouriteChanged(fragmentPos: Int) {
        logd("Favourite changed when in pos $fragmentPos")
        try {
            if(fragmentPos != 0) {
                val favouritesMap = getFermatePreferite(applicationContext)
                (favouritesInterestedFragments.first { it.getFragmentTitle() == "Bus" } as FermateFragment).apply {
                    loadFavouriteStops(favouritesMap)
                    loadNearbyStops(getFermateVicine(applicationContext, WeBusApplication.currentLocation))
                }
            } else {
                val favouritesMap = getStazioniPreferite(applicationContext)
                (favouritesInterestedFragments.first { it.getFragmentTitle() == "Treni" } as FermateFragment).apply {
                    loadFavouriteStops(favouritesMap)
                    loadNearbyStops(getStazioniVicine(applicationContext, WeBusApplication.currentLocation))
                }
            }
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }
    }

    /**
     * Implemented by the main fragments. The title is matched in onFavouriteChanged, and the two
     * callbacks are invoked by notifyFragmentsOnLocationChanged and reinitData.
     */
    interface MainFragmentListener {
        fun getFragmentTitle(): String
        fun onLocationChanged(currentLocation: Location?)
        fun databaseDownloaded()
    }

    /**
     * Receives the touch events that dispatchTouchEvent redirects while the route dialog is
     * showing.
     */
    interface RouteInStopDialogShower {
        fun onTouchEvent(event: MotionEvent?)
    }
}
