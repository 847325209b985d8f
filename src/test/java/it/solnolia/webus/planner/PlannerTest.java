package it.solnolia.webus.planner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.NavigationActivity;
import it.solnolia.webus.activity.ui.StationDetailActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.fragment.ItineraryFragment;
import it.solnolia.webus.fragment.main.MappaFragment;
import it.solnolia.webus.model.UiState;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.settings.SettingsScreenTest;

import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The planner on the map tab, planning with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    private TransitServer server;
    private MainActivity activity;
    private MappaFragment map;
    private HttpServer recorder;

    /** The planner as a station returned by its detail screen opens it, toward that station. */
    @Before
    public void openThePlanner() throws Exception {
        server = Screens.server(TransitServerContractTest.CLOCK);
        WeBusApplication.Companion.setLastLocation(null);
        Screens.installTimetable();
        Screens.pastOnboarding();
        activity = (MainActivity) Launcher.launch();
        map = Screens.mapTab(activity);
        waitFor(() -> activity.mainViewModel.getOriginalMarkers().size() == 10);
        activity.startActivityForResult(new Intent(activity, StationDetailActivity.class).putExtra("stop_id", 501), 4001);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(opened, 4001, new Intent().putExtra("stop_id", 501));
        waitFor(() -> planner() != null);
    }

    @After
    public void stop() {
        server.stop();
        if (recorder != null) recorder.stop(0);
    }

    private UiState.PlannerState planner() {
        UiState state = activity.mainViewModel.getMapState().getValue();
        return state instanceof UiState.PlannerState ? (UiState.PlannerState) state : null;
    }

    /** Taps the planner's start or end card, types in the search bar and picks the result with that title. */
    private static void pick(MainActivity activity, int card, String text, String title) throws Exception {
        activity.findViewById(card).performClick();
        activity.findViewById(R.id.searchTextView).performClick();
        ((EditText) activity.findViewById(R.id.searchEditText)).setText(text);
        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        waitFor(() -> row(list, title) != null);
        View row = row(list, title);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SettingsScreenTest.find(list.getChildAt(i), title) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Through the planner's date dialog: the next Tuesday at 9, departing at (tab 0) or arriving by (tab 1). */
    private static void setTime(MappaFragment map, int tab) {
        map.requireView().findViewById(R.id.fragment_main_map_v48).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup tabs = dialog.findViewById(R.id.timeModeTabs);
        tabs.getChildAt(tab).findViewById(R.id.tabbed_radio_button_container_constraintLayout).performClick();
        ViewGroup days = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.datePicker)).getChildAt(1)).getChildAt(0);
        LocalDate today = LocalDate.now();
        int ahead = 1;
        while (today.plusDays(ahead).getDayOfWeek() != DayOfWeek.TUESDAY) ahead++;
        // The strip starts three days before today.
        days.getChildAt(3 + ahead).performClick();
        NumberPicker hour = (NumberPicker) ((ViewGroup) dialog.findViewById(R.id.hourPicker)).getChildAt(0);
        int old = hour.getValue();
        hour.setValue(9);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, old, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<Itinerary> itineraries() {
        return activity.mainViewModel.getBusStopsLive().getValue();
    }

    /**
     * From a typed place to a stop picked in the end search, the list shows the stand-in's
     * itinerary in a row with its times, the places show in the planner's fields, and the chosen
     * itinerary is drawn before any row is tapped.
     */
    @Test
    public void aPlanFromATypedPlaceToAChosenStopListsItsItineraries() throws Exception {
        // Nothing covers the planner: the itinerary sheet waits for a picked itinerary.
        assertEquals(AnchorBottomSheetBehavior.STATE_HIDDEN, map.itineraryBottomSheetBehavior.getState());
        plan();
        assertEquals("11", itineraries().get(0).getLegs().get(1).getRouteShortName());
        assertEquals("Biblioteca Civica", planner().getFrom().getValue().getTitle());
        assertEquals("Ospedale", planner().getTo().getValue().getTitle());
        assertTrue(SettingsScreenTest.find(map.requireView().findViewById(R.id.departureCard), "Biblioteca Civica").isShown());
        TextView times = ((RecyclerView) map.requireView().findViewById(R.id.itineraryRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_itinerary_v1);
        assertTrue(times.isShown() && times.getText().length() > 0);
        assertFalse(map.getGoogleMap().getPolylines().isEmpty());
        assertTrue(map.requireView().findViewById(R.id.routeOptionsFab).isShown());
    }

    /** When the server finds no route, the planner says so, until the route is cleared. */
    @Test
    public void noRouteFoundIsSaid() throws Exception {
        plan();
        recordPlans();
        map.requireView().findViewById(R.id.fabMenuChip).performClick();
        View notice = map.requireView().findViewById(R.id.fragment_main_map_v17);
        waitFor(() -> notice.isShown() && notice.getContext().getString(R.string.errors_planner_notFound_title).contentEquals(((TextView) notice).getText()));
        View clear = map.requireView().findViewById(R.id.clearRouteButton);
        assertTrue(clear.isShown());
        clear.performClick();
        waitFor(() -> activity.mainViewModel.getMapState().getValue() instanceof UiState.NormalState);
        assertFalse(notice.isShown());
    }

    /** Plans from the typed place to the stop on the next Tuesday at 9 and waits for the stand-in's itinerary. */
    private void plan() throws Exception {
        setTime(map, 0);
        // The end first: the planner asks for a plan once both ends are set.
        pick(activity, R.id.arrivalCard, "Ospedale", "Ospedale");
        pick(activity, R.id.departureCard, "Biblioteca", "Biblioteca Civica");
        RecyclerView list = map.requireView().findViewById(R.id.itineraryRecyclerView);
        waitFor(() -> itineraries() != null && itineraries().size() == 1 && list.findViewHolderForAdapterPosition(0) != null);
    }

    /**
     * The itinerary picked in the list opens its page, listing its legs, and is drawn on the
     * map, with its "Show itineraries" chip; clearing the route hides the sheet and the list, and the
     * marker filter applies again.
     */
    @Test
    public void aPickedItineraryOpensItsPageAndIsDrawn() throws Exception {
        plan();
        RecyclerView list = map.requireView().findViewById(R.id.itineraryRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> activity.mainViewModel.getMapState().getValue() == UiState.ItineraryState.INSTANCE && page() != null);
        // Start, walk, bus, walk and end, with dividers between.
        waitFor(() -> page().getStopAdapter().getItemCount() == 9);
        waitFor(() -> !map.getGoogleMap().getPolylines().isEmpty());
        assertTrue(SettingsScreenTest.find(map.requireView(), map.getString(R.string.map_expand_itineraries)).isShown());
        map.requireView().findViewById(R.id.clearRouteButton).performClick();
        waitFor(() -> activity.mainViewModel.getMapState().getValue() instanceof UiState.NormalState);
        assertEquals(AnchorBottomSheetBehavior.STATE_HIDDEN, map.itineraryBottomSheetBehavior.getState());
        assertFalse(list.isShown());
        // The map's padding goes back to the idle map's, before a user could tap again.
        waitFor(() -> activity.mainViewModel.getMapPaddings().getValue().isEmpty());
        everyMarkerInViewIsShown();
        Screens.filterOff(map, R.string.stazioni);
        waitFor(() -> map.getGoogleMap().getMarkers().size() == 8);
    }

    /** The map's visible region is its whole view, and each marker on the view is shown, alone or in a cluster. */
    private void everyMarkerInViewIsShown() {
        View view = map.requireView().findViewById(R.id.mapView);
        Projection projection = map.getGoogleMap().getProjection();
        VisibleRegion region = projection.getVisibleRegion();
        assertEquals(projection.fromScreenLocation(new Point(0, 0)), region.farLeft);
        assertEquals(projection.fromScreenLocation(new Point(view.getWidth(), view.getHeight())), region.nearRight);
        Set<Marker> shown = new HashSet<>();
        for (Marker placed : map.getGoogleMap().getDisplayedMarkers()) {
            if (placed.isCluster()) shown.addAll(placed.getMarkers());
            else shown.add(placed);
        }
        for (Marker marker : map.getGoogleMap().getMarkers()) {
            Point at = projection.toScreenLocation(marker.getPosition());
            if (at.x >= 0 && at.y >= 0 && at.x < view.getWidth() && at.y < view.getHeight()) assertTrue(shown.contains(marker));
        }
    }

    private ItineraryFragment page() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ItineraryFragment && f.isResumed()) return (ItineraryFragment) f;
        }
        return null;
    }

    /** Route options without special routes are saved and the plan is asked again banning them. */
    @Test
    public void routeOptionsWithoutSpecialRoutesBanThem() throws Exception {
        plan();
        List<String> plans = recordPlans();
        map.requireView().findViewById(R.id.routeOptionsFab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) SettingsScreenTest.find(dialog.getWindow().getDecorView(), map.getString(R.string.allow_banned_routes_text))).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> plans.size() == 1);
        assertTrue(plans.get(0).contains("bannedRoutes=1__TPERBO_935,1__TPERBO_40"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("allowBannedRoutes", true));
    }

    /** The planner's destination is kept in the place history. */
    @Test
    public void theDestinationGoesToThePlaceHistory() throws Exception {
        plan();
        waitFor(() -> Screens.extra("SELECT primary_name FROM history_places").contains("Ospedale"));
    }

    /** Navigate, on the picked itinerary, starts the navigation with that itinerary. */
    @Test
    public void navigateStartsTheNavigationWithThePickedItinerary() throws Exception {
        plan();
        RecyclerView list = map.requireView().findViewById(R.id.itineraryRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> activity.mainViewModel.getTrainStopsResult2().getValue() != null);
        map.requireView().findViewById(R.id.fragment_main_map_v24).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new Gson().toJson(itineraries().get(0)), started.getStringExtra("current_itinerary"));
    }

    /**
     * Rules: the same clock time is sent as arrive-by or depart-at; the header's swap button sends
     * the places the other way round; a ban on special routes stays on the later plans.
     */
    @Test
    public void arriveByDepartAtSwapAndBannedRoutes() throws Exception {
        plan();
        List<String> plans = recordPlans();
        setTime(map, 1);
        waitFor(() -> plans.size() == 1);
        setTime(map, 0);
        waitFor(() -> plans.size() == 2);
        assertTrue(plans.get(0).contains("arriveBy=true") && plans.get(0).contains("time=09:"));
        assertTrue(plans.get(1).contains("arriveBy=false") && plans.get(1).contains("time=09:"));
        assertFalse(plans.get(1).contains("bannedRoutes"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("allowBannedRoutes", false).commit();
        map.requireView().findViewById(R.id.routeOptionsFab).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> plans.size() == 3);
        map.requireView().findViewById(R.id.swapButton).performClick();
        waitFor(() -> plans.size() == 4);
        assertTrue(plans.get(2).contains("fromPlace=Biblioteca Civica::") && plans.get(2).contains("toPlace=Ospedale::"));
        assertTrue(plans.get(3).contains("fromPlace=Ospedale::") && plans.get(3).contains("toPlace=Biblioteca Civica::"));
        assertTrue(plans.get(3).contains("bannedRoutes=1__TPERBO_935,1__TPERBO_40"));

        // "Now" then OK at once: the plan leaves now, not by the arrival time set before.
        setTime(map, 1);
        waitFor(() -> plans.size() == 5);
        map.requireView().findViewById(R.id.fragment_main_map_v48).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.nowButton).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> plans.size() == 6);
        assertTrue(plans.get(5).contains("arriveBy=false"));
    }

    /** Points the app at a server that keeps the plan queries it gets and answers them with no plan. */
    private List<String> recordPlans() throws Exception {
        List<String> queries = new CopyOnWriteArrayList<>();
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/plan", exchange -> {
            queries.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        System.setProperty("webus.apiBaseUrl", "http://127.0.0.1:" + recorder.getAddress().getPort());
        return queries;
    }
}
