package it.solnolia.webus.activity.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.material.appbar.AppBarLayout
import org.jetbrains.anko.dip
import it.solnolia.webus.LocationStatus
import it.solnolia.webus.PermissionState
import it.solnolia.webus.R
import it.solnolia.webus.api.requests.checkDatabase
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.callbacks2.NavigationCallbacks
import it.solnolia.webus.app.WeBusApplication
import it.solnolia.webus.callbacks.DbDownloadListener
import it.solnolia.webus.callbacks.MapEventListener
import it.solnolia.webus.databinding.ActivityMainBinding
import it.solnolia.webus.lists.adapter.MainPagerAdapter
import it.solnolia.webus.model.Action
import it.solnolia.webus.model.Page
import it.solnolia.webus.model.UiState
import it.solnolia.webus.model.label.TabLabel
import it.solnolia.webus.search.SearchItem
import it.solnolia.webus.services.DBService
import it.solnolia.webus.services.LocationService
import it.solnolia.webus.util.PreferenceKeys
import it.solnolia.webus.util.toLatLng
import it.solnolia.webus.viewmodel.MapViewModel
import it.solnolia.webus.viewmodel.SearchViewModel
import it.solnolia.webus.views.WeBusSearchView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    lateinit var mainViewModel: MapViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        mainViewModel = ViewModelProvider(this).get(MapViewModel::class.java)
        binding.lifecycleOwner = this
        binding.setMainViewModel(mainViewModel)
        setUpDrawer()
        binding.setSearchViewModel(searchViewModel)
        setupSearchView()
        // Request code 1 is the intro and 2 is the policy consent, shown once the intro is done
        // and no agreement is stored.
        if (PreferenceKeys.Companion.isFirstStart(this)) {
            startActivityForResult(Intent(this, IntroActivity::class.java), 1)
        } else if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PreferenceKeys.gdprAgreedKey, false)) {
            startActivityForResult(Intent(this, PolicyActivity::class.java), 2)
        }
        // The first start downloads the database from the intro, so the check runs on later starts.
        if (!PreferenceKeys.Companion.isFirstStart(this)) {
            lifecycleScope.launch(Dispatchers.IO) { DbCheckCoroutine(this@MainActivity).run() }
        }
        // Pages: 0 trains, 1 map, 2 buses, as TabLabel numbers them; the setting picks the first one.
        binding.viewPager.adapter = MainPagerAdapter(supportFragmentManager, null)
        binding.viewPager.currentItem = TabLabel.factory.of(
            PreferenceManager.getDefaultSharedPreferences(this).getInt(PreferenceKeys.settingsDefaultTabKey, 1)
        ).index
        // The bottom navigation names the pages as TabLabel does; it sets the pager and follows it.
        for (tab in listOf(TabLabel.TrainTab.INSTANCE, TabLabel.MapTab.INSTANCE, TabLabel.BusTab.INSTANCE)) {
            binding.bottomNavigation.menu.add(0, tab.index, tab.index, tab.getLabel(this))
        }
        binding.bottomNavigation.selectedItemId = binding.viewPager.currentItem
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item -> binding.viewPager.currentItem = item.itemId; true }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.bottomNavigation.selectedItemId = position
            }
        })
        // A place picked in search or the planner set up asks for the map: the pager moves there and
        // the main state (the root under the state pushed since) takes the map page.
        mainViewModel.mapPageState.observe(this) { page ->
            if (page == Page.MapPage.INSTANCE && binding.viewPager.currentItem != TabLabel.MapTab.INSTANCE.index) {
                binding.viewPager.currentItem = TabLabel.MapTab.INSTANCE.index
                (mainViewModel.stateStack.peekLast() ?: mainViewModel.mapState.value)?.let { if (it is UiState.NormalState) ObserveStateCoroutine(it) }
            }
        }
        // The finger of a long press on a stop, over a control of the stop's card, picks what its release does.
        mainViewModel.routeSummary.observe(this) { event ->
            mainViewModel.destination.value = mapOf(
                binding.fourthTabLayout to MapViewModel.Destination.SimpleDestination.StartDestination.INSTANCE,
                binding.firstTabLayout to MapViewModel.Destination.SimpleDestination.EndDestination.INSTANCE,
                binding.secondTabLayout to MapViewModel.Destination.SimpleDestination.ReadyDestination.INSTANCE,
                binding.thirdTabLayout to MapViewModel.Destination.SimpleDestination.IdleDestination.INSTANCE
            ).entries.firstOrNull { (control, _) ->
                val at = IntArray(2).also { control.getLocationOnScreen(it) }
                control.isShown && event.rawX >= at[0] && event.rawX < at[0] + control.width && event.rawY >= at[1] && event.rawY < at[1] + control.height
            }?.value
        }
        mainViewModel.settingsManager.observe(this) { showLocationCard() }
        // After a timetable install the lists load again (DatabaseFinishedCoroutine).
        mainViewModel.shouldRefresh.observe(this) { refresh ->
            if (refresh) {
                refreshSearchState()
                showLocationCard()
            }
        }
        mainViewModel.observeExtraDatabases()
        mainViewModel.locationPermission.observe(this, permissionObserver!!)
        openNotices()
    }

    /**
     * A notification's "tipo" opens the notices of that kind; "all" follows the default tab;
     * "app_update" tells of the update.
     */
    private fun openNotices() {
        val mode = when (intent.getStringExtra("tipo")) {
            "bus" -> "bus"
            "treni" -> "treni"
            "all" -> allNoticesMode()
            "app_update" -> {
                intent.removeExtra("tipo")
                return appUpdateReceiver.onReceive(this, intent)
            }
            else -> return
        }
        startActivity(Intent(this, AvvisiActivity::class.java).putExtra("avvisi_mode", mode))
        // Removed so the notices open once for this intent.
        intent.removeExtra("tipo")
    }

    private fun allNoticesMode() = if (PreferenceManager.getDefaultSharedPreferences(this).getInt(PreferenceKeys.settingsDefaultTabKey, 1) == 0) "treni" else "bus"

    private val appUpdateReceiver = AppUpdateReceiver(this)

    /**
     * While resumed, the push service's app update broadcast reaches the receiver, and the main
     * screen hears when DBService has installed a timetable (lists and map reload); a deep link's stop opens.
     */
    override fun onResume() {
        super.onResume()
        DBService.registerCallback(object : DbDownloadListener {
            override fun onCancel() {
                lifecycleScope.launch { DatabaseFinishedCoroutine() }
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(appUpdateReceiver, IntentFilter("it.solnolia.webus.ACTION_SHOW_APP_UPDATE"), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(appUpdateReceiver, IntentFilter("it.solnolia.webus.ACTION_SHOW_APP_UPDATE"))
        }
        openLinea()
    }

    override fun onPause() {
        unregisterReceiver(appUpdateReceiver)
        super.onPause()
    }

    /**
     * SplashActivity's deep link: once the intro, the consent and the database are done, the stop
     * opens, and the application's pendingTab goes back to -1 so that it opens once.
     */
    private fun openLinea() {
        val app = application as WeBusApplication
        if (!PreferenceKeys.Companion.isFirstStart(this) && PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PreferenceKeys.gdprAgreedKey, false)
            && WeBusRoomDatabase.getDatabase(this) != null && app.pendingTab != -1) {
            startActivity(Intent(this, StopDetailActivity::class.java).putExtra("stop_id", intent.getIntExtra("openLinea", app.pendingTab)))
            app.pendingTab = -1
        }
    }

    /** Tells that an update of the app is available; its button opens the store page as the drawer's Rate does. */
    class AppUpdateReceiver(private val activity: MainActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.app_update_available)
                .setPositiveButton(R.string.databaseUpdateUpdateButton) { _, _ -> NavigationListener(activity).onRateClicked() }
                .setNegativeButton(R.string.webus_cancelButton_title, null)
                .show()
        }
    }

    /**
     * Receives the permission state from the view model and from the lists' permission request;
     * once granted, the location service starts and its fixes reach the view model.
     */
    var permissionObserver: Observer<PermissionState?>? = Observer { state ->
        permission = state
        showLocationCard()
        if (state == PermissionState.Granted.INSTANCE && !LocationService.listeners.contains(locationListener)) {
            LocationService.listeners.add(locationListener)
            startService(Intent(this, LocationService::class.java).setAction("it.solnolia.webus.LOCATION_NO_BACKGROUND"))
        }
    }

    private val locationListener = LocationListener(this)

    private var permission: PermissionState? = null

    /** The lists' card for the location: its permission missing (ResetAction), turned off (ZoomAction), or none. */
    private fun showLocationCard() {
        mainViewModel.debugState.value = when {
            permission != PermissionState.Granted.INSTANCE -> MapViewModel.MapAction.ResetAction.INSTANCE
            mainViewModel.settingsManager.value == LocationStatus.Disabled.INSTANCE -> MapViewModel.MapAction.ZoomAction.INSTANCE
            else -> MapViewModel.MapAction.CenterAction.INSTANCE
        }
    }

    /** The map tab and the fragments shown, registered while resumed. */
    private val mainFragmentListeners = ArrayList<MapEventListener>()
    private val fragmentListeners = ArrayList<Fragment>()

    fun addMainFragmentListener(listener: MapEventListener) {
        if (!mainFragmentListeners.contains(listener)) mainFragmentListeners.add(listener)
    }

    fun removeMainFragmentListener(listener: MapEventListener) {
        mainFragmentListeners.remove(listener)
    }

    fun addFragmentListener(fragment: Fragment) {
        if (!fragmentListeners.contains(fragment)) fragmentListeners.add(fragment)
    }

    fun removeFragmentListener(fragment: Fragment) {
        fragmentListeners.remove(fragment)
    }

    /** Loads again the stops and stations near the last location, as after a database reload. */
    fun refreshSearchState() {
        mainViewModel.lastLocation.value?.let { location -> loadNearbyStops(location) }
    }

    private fun loadNearbyStops(location: Location) {
        lifecycleScope.launch(Dispatchers.IO) {
            mainViewModel.loadNearbyBusStops(location)
            mainViewModel.loadNearbyTrainStops(location)
        }
    }

    override fun onDestroy() {
        // The listener and the service were started by this activity, so both end here.
        if (LocationService.listeners.remove(locationListener)) stopService(Intent(this, LocationService::class.java))
        super.onDestroy()
    }

    /**
     * The drawer's entries go to NavigationListener; the search bar's menu icon opens it. The
     * opener is the bar's first listener, so it sees the search as it was when the icon was tapped.
     */
    private fun setUpDrawer() {
        binding.setNavigationCallbacks(NavigationListener(this))
        binding.searchView.addListener(DrawerOpener(this))
    }

    /**
     * Code 1 is the intro and code 2 the policy consent: leaving either without RESULT_OK closes
     * the main screen. A detail screen answers 4000 (bus stop) or 4001 (station) with the
     * "stop_id" it showed, which is selected here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 1 || requestCode == 2) && resultCode != RESULT_OK) {
            finish()
        } else if (requestCode == 1 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PreferenceKeys.gdprAgreedKey, false)) {
            startActivityForResult(Intent(this, PolicyActivity::class.java), 2)
        }
        val stopId = data?.getIntExtra("stop_id", 0) ?: return
        when (resultCode) {
            4000 -> lifecycleScope.launch { selectBusStop(this@MainActivity, stopId) }
            4001 -> lifecycleScope.launch { RouteDetailsLoader(this@MainActivity, stopId).execute() }
            else -> return
        }
        // The selection or the planner is shown on the map.
        mainViewModel.mapPageState.value = Page.MapPage.INSTANCE
    }

    /** The search bar's navigation icon is the menu while no search is active: it opens the drawer. */
    class DrawerOpener(private val activity: MainActivity) : WeBusSearchView.WeBusInterested {
        override fun onBackClicked() {
            if (activity.searchViewModel.searchActive.value != true) {
                activity.binding.drawerLayout.openDrawer(GravityCompat.START)
            }
        }

        override fun onClearClicked() {}

        override fun onSearchTextClicked() {}

        override fun onSearchIconClicked() {}
    }

    /** The drawer's entries, each opening what it names. */
    class NavigationListener(private val activity: MainActivity) : NavigationCallbacks {
        override fun onSettingsClicked() {
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }

        override fun onInfoClicked() {
            activity.startActivity(Intent(activity, PolicyActivity::class.java))
        }

        override fun onNoticesClicked() {
            // The mode that the "all" push opens.
            activity.startActivity(Intent(activity, AvvisiActivity::class.java).putExtra("avvisi_mode", activity.allNoticesMode()))
        }

        override fun onFavoritesClicked() {
            activity.startActivity(Intent(activity, FavouriteActivity::class.java))
        }

        override fun onShareClicked() {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}")
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.drawer_share)))
        }

        override fun onRateClicked() {
            // As StopDetailActivity opens a link: with no app for the address nothing opens.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFeedbackClicked() {
            // The mail the settings' "contact us" row sent.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/html"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.drawer_feedback)))
        }

        override fun onPrivacyClicked() {
            activity.startActivity(Intent(activity, DisclaimerWebViewActivity::class.java))
        }

        override fun onLicensesClicked() {
            // No screen of the tree lists the licences.
        }

        override fun onDismiss() {
            activity.binding.drawerLayout.closeDrawers()
        }
    }

    class LocationListener(private val activity: MainActivity) : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            val location = locationResult?.lastLocation ?: return
            activity.mainViewModel.lastLocation.postValue(location)
            activity.loadNearbyStops(location)
        }
    }

    private fun startDatabaseDownload(dialog: DialogInterface, id: Int) {
        val intent = Intent(
            this,
            DBService::class.java
        )
        intent.action = "it.solnolia.webus.DB_DOWNLOAD"
        startService(intent)
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        // Do nothing since the user canceled
    }

    var lastQuery: String? = null
    val searchViewModel: SearchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    /**
     * Each text typed in the search bar starts the debounced search, whose results fill the list,
     * scrolled to the first; the bar's and the list's callbacks go to SearchViewCallbacks.
     */
    private fun setupSearchView() {
        val callbacks = SearchViewCallbacks(this)
        val adapter = it.solnolia.webus.lists.adapter.SearchResultsAdapter(callbacks, callbacks)
        binding.searchView.bindViewModel(searchViewModel, this)
        binding.searchView.addListener(callbacks)
        binding.searchView.binding.resultsList.adapter = adapter
        searchViewModel.query.observe(this) { query ->
            if (query == null) return@observe
            lastQuery = query
            lifecycleScope.launch(Dispatchers.IO) { AutocompleteSearchJob(query, this@MainActivity, query).run() }
        }
        searchViewModel.searchResults.observe(this) { results ->
            lifecycleScope.launch { adapter.updateItems(results.second, onUpdateDone = ScrollToFirstResultTask(this@MainActivity, results)) }
        }
    }

    class DbCheckCoroutine(private val activity: MainActivity) {
        suspend fun run() {
            // Only the first value of the pair is used; when it is null or reports no update, no
            // dialog is shown.
            val update = activity.checkDatabase().first
            if (update != null && update.needsUpdate) {
                // Dialogs must be shown on the main thread
                withContext(Dispatchers.Main) {
                    AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.webus_databaseUpdate_available_title))
                        .setMessage(activity.getString(R.string.webus_databaseUpdate_available_message))
                        .setPositiveButton(
                            R.string.databaseUpdateUpdateButton
                        ) { dialog, id ->
                            activity.startDatabaseDownload(dialog, id)
                        }.setNegativeButton(R.string.webus_cancelButton_title) { dialog, id ->
                            activity.dismissDialog(dialog, id)
                        }
                        .show()
                }
            }
        }
    }

    class AutocompleteSearchJob(
        private val query: String,
        private val activity: MainActivity,
        private val searchTerm: String
    ) {
        suspend fun run() {
            // Search only if the query is still the current one after the delay
            delay(300)
            // Debounce: every keystroke updates lastQuery, so a job whose query was replaced
            // during the 300 ms wait returns without searching. Typing "ab" then "abc" within 300
            // ms leaves only the "abc" job running.
            val current = withContext(Dispatchers.Main) {
                if (query != activity.lastQuery) {
                    false
                } else {
                    activity.lastQuery = query
                    true
                }
            }
            if (!current) {
                return
            }
            // When a location is known, the current-location entry is added first, so it always
            // heads the list ahead of the search results.
            val currentLocation: ArrayList<SearchItem> = ArrayList()
            val location = WeBusApplication.lastLocation
            if (location != null) {
                val latLng = location.toLatLng()
                if (latLng != null) {
                    val name = activity.getString(R.string.webus_currentLocation)
                    val action = Action.PositionAction.SetPositionAction(latLng)
                    currentLocation.add(
                        SearchItem(name, null, latLng, null, action)
                    )
                }
            }

            currentLocation.addAll(
                runBlocking {
                    activity.searchViewModel.findResults(currentLocation, searchTerm)
                }.second
            )
            // A newer query typed during the search posts its own results.
            if (withContext(Dispatchers.Main) { query != activity.lastQuery }) return
            // postValue lets this run off the main thread; the term travels with the results so
            // observers can tell which query they belong to.
            activity.searchViewModel.searchResults.postValue(searchTerm to currentLocation)
        }
    }

    /**
     * Waits 150 ms before posting the text to editText. PostResultTwo and PostResultThree do the
     * same.
     */
    class PostResultOne(private val activity: MainActivity, private val text: String) : () -> Unit {
        override fun invoke() {
            activity.lifecycleScope.launch {
                delay(150)
                activity.searchViewModel.query.postValue(text)
            }
        }
    }

    class PostResultTwo(private val activity: MainActivity, private val text: String) : () -> Unit {
        override fun invoke() {
            activity.lifecycleScope.launch {
                delay(150)
                activity.searchViewModel.query.postValue(text)
            }
        }
    }

    class PostResultThree(private val activity: MainActivity, private val text: String) : () -> Unit {
        override fun invoke() {
            activity.lifecycleScope.launch {
                delay(150)
                activity.searchViewModel.query.postValue(text)
            }
        }
    }

    class StatusBarLayoutListener(private val activity: MainActivity, private val height: Int?) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Keeps a reference to this instance so the nested coroutine can unregister the exact
         * listener that was added.
         */
        val self: StatusBarLayoutListener = this
        override fun onGlobalLayout() {
            activity.lifecycleScope.launch {
                StatusBarLayoutCoroutine(
                    activity, self, height
                ).run()
            }
        }

        class StatusBarLayoutCoroutine(
            private val activity: MainActivity,
            private val listener: StatusBarLayoutListener,
            private val height: Int?
        ) {
            suspend fun run() {
                withContext(Dispatchers.Main) {
                    StatusBarLayoutApplyCoroutine(
                        activity, listener, height
                    ).run()
                }
            }


            class StatusBarLayoutApplyCoroutine(
                private val activity: MainActivity, private val listener: StatusBarLayoutListener,
                private val height: Int?
            ) {
                suspend fun run() {
                    // Pull the app bar up under the status bar and grow the toolbar by the status bar height
                    val appBarParams =
                        activity.findViewById<AppBarLayout>(R.id.appBarLayout)!!.layoutParams as CoordinatorLayout.LayoutParams
                    // The app bar moves up by the status bar height and the toolbar moves back
                    // down and grows by the same amount. With height 24 the app bar margin is -24,
                    // the toolbar margin is 24 and its height is activity.dip(56) + 24.
                    appBarParams.topMargin = -height!!
                    activity.findViewById<AppBarLayout>(R.id.appBarLayout)!!.layoutParams = appBarParams

                    val toolbarParams =
                        activity.findViewById<Toolbar>(R.id.toolbar)!!.layoutParams as AppBarLayout.LayoutParams
                    toolbarParams.topMargin = height
                    toolbarParams.height = activity.dip(56) + height
                    activity.findViewById<Toolbar>(R.id.toolbar)!!.layoutParams = toolbarParams

                    // Collapses the app bar with no animation.
                    activity.findViewById<AppBarLayout>(R.id.appBarLayout)!!.setExpanded(false, false)
                    // Removing the listener after the first pass means the margins are applied
                    // once and not added again on every later layout.
                    activity.findViewById<AppBarLayout>(R.id.appBarLayout)!!.viewTreeObserver.removeOnGlobalLayoutListener(
                        listener.self
                    )
                }
            }
        }
    }
}
