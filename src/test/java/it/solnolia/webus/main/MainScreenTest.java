package it.solnolia.webus.main;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.content.pm.ShortcutManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.activity.ui.DownloadDbActivity;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.OrariPrevistiActivity;
import it.solnolia.webus.activity.ui.SettingsActivity;
import it.solnolia.webus.activity.ui.StationDetailActivity;
import it.solnolia.webus.activity.ui.StopDetailActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.database.room.data.WeBusRoomDatabase;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.services.DBService;
import it.solnolia.webus.services.LocationService;
import it.solnolia.webus.settings.SettingsScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs from the launcher, on the stand-in server's data, after the intro. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private TransitServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = Screens.server(TransitServerContractTest.CLOCK);
        Screens.pastOnboarding();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the service an intent started, as Android would. */
    private void runService(Class<? extends android.app.Service> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        while (!intent.getComponent().getClassName().equals(type.getName())) intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private String installedVersion() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("databaseCurrentVersion", null);
    }

    private void installTimetable() throws Exception {
        Robolectric.buildService(DBService.class, new Intent(DBService.ACTION_DB_DOWNLOAD).putExtra("explicit", false)).create().startCommand(0, 1);
        // The version is saved just before the database is enabled again.
        waitFor(() -> "3".equals(installedVersion()) && !WeBusRoomDatabase.Companion.isDisabled());
    }

    /** The server has a newer timetable: the dialog's update button downloads and installs it. */
    @Test
    public void aNewerTimetableIsOfferedAndInstalled() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        View noTimetable = card(main, R.id.ricerca_fermate_no_database_card_title_textView);
        View noPermission = card(main, R.id.ricerca_fermate_no_permission_card_title_textView);
        waitFor(() -> noTimetable.isShown() && noPermission.isShown());
        // Without the location permission too, its card stands below the no-timetable card.
        assertTrue(noPermission.getTop() >= noTimetable.getBottom());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        installThroughTheDownloadScreen();
        reloaded(main, noTimetable);
    }

    /**
     * Declined at start, the timetable installed from Settings (drawer, its row, OK): the main screen under it reloads
     * once Settings, which wipes the cache as it shows again, is left.
     */
    @Test
    public void aTimetableInstalledFromSettingsReloadsTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        View noTimetable = card(main, R.id.ricerca_fermate_no_database_card_title_textView);
        waitFor(() -> noTimetable.isShown() && ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        main.findViewById(R.id.wb_searchview_navigation_icon).performClick();
        main.findViewById(R.id.drawer_main_v1).performClick();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SettingsScreenTest.tap(settings.get(), R.string.settings_database);
        waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        settings.pause();
        installThroughTheDownloadScreen();
        settings.resume();
        // Longer than a reload takes (DatabaseFinishedCoroutine waits 1.5 s): the main screen under Settings waits.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertTrue(noTimetable.isShown() && Screens.mapTab(main).getGoogleMap().getMarkers().isEmpty());
        settings.get().onBackPressed();
        settings.pause().stop().destroy();
        reloaded(main, noTimetable);
    }

    /**
     * Runs DBService as Android would and creates the download screen that it opens, then waits for the screen to close
     * once the timetable is installed. The install goes on off the main looper, so until the screen opens the test runs
     * one main task at a time and then creates the screen at once.
     */
    private void installThroughTheDownloadScreen() throws Exception {
        runService(DBService.class);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int waits = 0; shadowOf(app).peekNextStartedActivity() == null; ) {
            if (!looper.isIdle()) looper.runOneTask();
            else {
                assertTrue("download screen not opened in 20 s", waits++ < 20000);
                Thread.sleep(1);
            }
        }
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadDbActivity.class.getName(), download.getComponent().getClassName());
        waitFor(Robolectric.buildActivity(DownloadDbActivity.class, download).setup().get()::isFinishing);
        assertEquals("3", installedVersion());
    }

    /** The open screen reloads: the map gets its markers and the Bus page's card for a missing timetable goes. */
    private static void reloaded(MainActivity main, View noTimetable) throws Exception {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Screens.mapTab(main).getGoogleMap().getMarkers().size() == 10 && !noTimetable.isShown();
        });
    }

    /** The view of the main screen's page (0 trains, 1 map, 2 buses). */
    private static View page(MainActivity main, int page) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).requireView();
    }

    /** The Bus page's card holding the view of that id. */
    private static View card(MainActivity main, int id) {
        return (View) page(main, 2).findViewById(id).getParent();
    }

    /** The rows of the page's list of nearby stops or stations, laid out. */
    private static RecyclerView rows(MainActivity main, int page) {
        RecyclerView list = page(main, page).findViewById(R.id.mRecyclerListOfBusStation);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildCount() == 0 ? list : (RecyclerView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
    }

    /** The titles of the page's groups, laid out. */
    private static String titles(MainActivity main, int page) {
        rows(main, page);
        ViewGroup list = page(main, page).findViewById(R.id.mRecyclerListOfBusStation);
        java.util.List<CharSequence> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) titles.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText());
        return titles.toString();
    }

    /** The app launched on the Bus page, with the location permission and a fix 27 m from stop 102, no favourite. */
    private MainActivity nearStop102() throws Exception {
        Screens.installTimetable();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = (MainActivity) Launcher.launch();
        runService(LocationService.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.4992);
        fix.setLongitude(11.3442);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor(() -> rows(main, 2).getChildCount() == 5);
        return main;
    }

    /** The bottom navigation names the three pages, picks one with a tap and follows a swipe. */
    @Test
    public void theBottomNavigationPicksAndFollowsThePages() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation_view);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals("Train", navigation.getMenu().getItem(0).getTitle());
        assertEquals("Map", navigation.getMenu().getItem(1).getTitle());
        assertEquals("Bus", navigation.getMenu().getItem(2).getTitle());
        ((ViewGroup) navigation.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, navigation.getSelectedItemId());
        assertTrue(pager.getHeight() > main.getWindow().getDecorView().getHeight() / 2);
    }

    /** The distance a row of the lists shows. */
    private static String distance(View row) {
        return ((TextView) ((ViewGroup) row.findViewById(R.id.item_bus_stop_v1)).getChildAt(2)).getText().toString();
    }

    /** With a fix and no favourite, the Bus and Train lists show the nearby stops and stations, nearest first, with their distance. */
    @Test
    public void theListsShowNearbyStopsWithTheirDistance() throws Exception {
        MainActivity main = nearStop102();
        assertEquals("Piazza Grande", ((TextView) rows(main, 2).getChildAt(0).findViewById(R.id.item_bus_stop_v3)).getText().toString());
        assertEquals("27 m", distance(rows(main, 2).getChildAt(0)));
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        waitFor(() -> rows(main, 0).getChildCount() == 2);
        assertEquals("767 m", distance(rows(main, 0).getChildAt(0)));
    }

    /** A stop held, the finger moved onto a control of its card and lifted: that control's action. */
    private static void holdAndRelease(MainActivity main, View row, int control) throws Exception {
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        main.findViewById(control).getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 10, 0));
        ShadowLooper.idleMainLooper();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A stop held and released on the card's favourite becomes a favourite; a station released on Open opens. */
    @Test
    public void aHeldStopOrStationDoesWhatTheCardControlUnderTheFingerDoes() throws Exception {
        MainActivity main = nearStop102();
        holdAndRelease(main, rows(main, 2).getChildAt(0), R.id.main_peek_and_pop_controls_favourite_constraintLayout);
        waitFor(() -> FavouriteBusStopsUtilsKt.getFavouriteBusStopByStopId(app, 102) != null);
        // The card's star told what it would do: the stop was not a favourite yet.
        assertEquals("Add to favourites", main.findViewById(R.id.activity_main_v11).getContentDescription());
        // The open list gets its favourites group next to the nearby one.
        waitFor(() -> titles(main, 2).equals("[Favourite stops, Nearby stops]"));
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        waitFor(() -> rows(main, 0).getChildCount() == 2);
        holdAndRelease(main, rows(main, 0).getChildAt(0), R.id.main_peek_and_pop_controls_open_constraintLayout);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(StationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(501, opened.getIntExtra("stop_id", -1));
        // Released on Timetable: the station's timetable, whose day without bus routes names the station.
        holdAndRelease(main, rows(main, 0).getChildAt(0), R.id.main_peek_and_pop_controls_scheduled_constraintLayout);
        OrariPrevistiActivity timetable = Robolectric.buildActivity(OrariPrevistiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> timetable.findViewById(R.id.fragment_calendar_date_empty) != null && timetable.findViewById(R.id.fragment_calendar_date_empty).isShown());
        TextView empty = timetable.findViewById(R.id.fragment_calendar_date_empty);
        assertEquals("No buses serve stop #501 - Valmora Centrale.", empty.getText().toString());
        assertTrue(empty.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** Without the permission the Bus page asks for it; once granted its card goes and the location service starts. */
    @Test
    public void theBusPageAsksForTheLocationPermission() throws Exception {
        Screens.installTimetable();
        MainActivity main = (MainActivity) Launcher.launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        View card = card(main, R.id.ricerca_fermate_no_permission_card_title_textView);
        waitFor(card::isShown);
        // The list starts below the card, not under it.
        assertTrue(page(main, 2).findViewById(R.id.mRecyclerListOfBusStation).getTop() >= card.getBottom());
        ((ViewGroup) card).getChildAt(2).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((ViewGroup) card).getChildAt(2).performClick();
        waitFor(() -> !card.isShown());
        runService(LocationService.class);
    }

    /** At start the favourite stops become app shortcuts, each opening its stop. */
    @Test
    public void favouriteStopsBecomeShortcuts() throws Exception {
        installTimetable();
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(app, 106, null);
        // The favourites database may still hold an earlier test's stops: wait for this one.
        waitFor(() -> FavouriteBusStopsUtilsKt.getFavouriteBusStopByStopId(app, 106) != null);
        app.onCreate();
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                .filter(s -> s.getId().equals("106")).findFirst().get();
        assertEquals("#106 Parco Nord", shortcut.getShortLabel().toString());
        assertEquals(StopDetailActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
        assertEquals(106, shortcut.getIntent().getIntExtra("stop_id", -1));
    }

    /** A deep link's stop (second path segment) opens from the main screen the splash starts, once; the timetable installed. */
    @Test
    public void aDeepLinkOpensItsStop() throws Exception {
        installTimetable();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.transit.example/linea/103"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Robolectric.buildActivity(it.solnolia.webus.activity.ui.SplashActivity.class, link).setup().get()).getNextStartedActivity()).setup().get();
        Intent stop = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopDetailActivity.class.getName(), stop.getComponent().getClassName());
        assertEquals(103, stop.getIntExtra("stop_id", -1));
        assertEquals(-1, ((WeBusApplication) app).getPendingTab());
    }

    /** A notification's "tipo" passes through the splash to the notices of that kind. */
    @Test
    public void aNoticeNotificationOpensTheNotices() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("tipo", "treni");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class,
                shadowOf(Robolectric.buildActivity(it.solnolia.webus.activity.ui.SplashActivity.class, launch).setup().get()).getNextStartedActivity()).setup().get();
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvvisiActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("treni", notices.getStringExtra("avvisi_mode"));
    }
}
