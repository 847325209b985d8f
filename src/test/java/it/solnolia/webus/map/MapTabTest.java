package it.solnolia.webus.map;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.activity.ui.OrariPrevistiActivity;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.database.room.data.markers.MarkerIndicatorWrapper;
import it.solnolia.webus.database.room.extra.favourite.FavouriteTrainStopsUtilsKt;
import it.solnolia.webus.fragment.main.MappaFragment;
import it.solnolia.webus.model.TransportType;
import it.solnolia.webus.model.UiState;
import it.solnolia.webus.settings.SettingsScreenTest;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab of the main screen, swiped to (a new install opens on the Bus tab), on the stand-in map. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    private TransitServer server;
    private MappaFragment map;

    @Before
    public void openTheMapTab() throws Exception {
        server = Screens.server(TransitServerContractTest.CLOCK);
        Screens.installTimetable();
        MainActivity activity = (MainActivity) Launcher.launch();
        map = Screens.mapTab(activity);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> map.getGoogleMap() != null && map.getGoogleMap().getMarkers().size() == 10);
    }

    @After
    public void stop() {
        map.stopDetailViewModel.cancelRetry();
        server.stop();
    }

    /** Zooms in on the marker of that type and id and taps it on the map. */
    private void tap(TransportType type, int id) throws Exception {
        LatLng at = null;
        for (MarkerIndicatorWrapper w : map.mainViewModel.getOriginalMarkers()) {
            if (w.getPointMapIndicator().getType() == type && w.getPointMapIndicator().getIndex() == id) at = w.getMarker().getPosition();
        }
        map.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(at, 19));
        GoogleMap shown = shownMap();
        for (Marker m : shown.getMarkers()) {
            if (m.getPosition().equals(at)) shown.clickMarker(m);
        }
    }

    /** The stand-in map under the fragment's clustering one: where the user's touches land. */
    private GoogleMap shownMap() {
        GoogleMap[] ready = new GoogleMap[1];
        ((MapView) map.requireView().findViewById(R.id.mapView)).getMapAsync(m -> ready[0] = m);
        ShadowLooper.idleMainLooper();
        return ready[0];
    }

    private int items(int list) {
        return ((RecyclerView) map.requireView().findViewById(list)).getAdapter().getItemCount();
    }

    /** Six stops, two stations and two resellers of the timetable each get a marker; the filter hides the stops. */
    @Test
    public void markersForStopsStationsAndResellersAndTheFilter() throws Exception {
        Screens.filterOff(map, R.string.fermate);
        waitFor(() -> map.getGoogleMap().getMarkers().size() == 4);
    }

    /**
     * The idle map shows no unset itinerary texts, no planner fields or swap chip and no itinerary-sheet
     * chip (it has no itinerary to show); each chip does what its label says (the label found, then tapped),
     * and the filter applies after a selection.
     */
    @Test
    public void theIdleMapShowsItsControlsAndEachChipDoesWhatItsLabelSays() throws Exception {
        assertFalse(map.requireView().findViewById(R.id.fragment_main_map_v21).isShown());
        assertFalse(map.requireView().findViewById(R.id.noActionChip).isShown());
        assertFalse(map.requireView().findViewById(R.id.departureCard).isShown() || map.requireView().findViewById(R.id.arrivalCard).isShown());
        assertFalse(SettingsScreenTest.find(map.requireView(), map.getString(R.string.map_expand_itineraries)).isShown());
        assertFalse(SettingsScreenTest.find(map.requireView(), map.getString(R.string.map_swap_places)).isShown());
        tap(TransportType.TYPE_TRAIN, 501);
        waitFor(() -> map.stationsBottomSheetBehavior.getState() == AnchorBottomSheetBehavior.STATE_EXPANDED);
        SettingsScreenTest.find(map.requireView(), map.getString(R.string.map_close_sheets)).performClick();
        assertEquals(AnchorBottomSheetBehavior.STATE_HIDDEN, map.stationsBottomSheetBehavior.getState());
        // Back on the idle map, no empty itinerary sheet is left and the filter applies.
        map.requireView().findViewById(R.id.tripButton).performClick();
        assertEquals(AnchorBottomSheetBehavior.STATE_HIDDEN, map.itineraryBottomSheetBehavior.getState());
        Screens.filterOff(map, R.string.stazioni);
        waitFor(() -> map.getGoogleMap().getMarkers().size() == 8);
    }

    /**
     * The stop sheet shows the stop's name and star before a route is picked; the star favourites
     * the stop, the scheduled-times chip opens its timetable, and the next station's sheet is not
     * covered by it.
     */
    @Test
    public void theStopSheetsNameStarAndScheduledTimes() throws Exception {
        tap(TransportType.TYPE_BUS, 101);
        waitFor(() -> items(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView) == 3);
        View star = map.requireView().findViewById(R.id.bottom_sheet_dialog_route_in_stop_v3);
        assertTrue(star.isShown());
        TextView name = map.requireView().findViewById(R.id.bottom_sheet_dialog_route_in_stop_v2);
        assertTrue(name.isShown() && "#101 - Stazione Centrale".contentEquals(name.getText()));
        star.performClick();
        waitFor(() -> Screens.extra("SELECT stop_id FROM fav_stops").equals(Arrays.asList("101")));
        map.requireView().findViewById(R.id.bottom_sheet_dialog_route_in_stop_bottom_controls_orari_chip).performClick();
        Intent timetable = shadowOf(map.requireActivity()).getNextStartedActivity();
        assertEquals(OrariPrevistiActivity.class.getName(), timetable.getComponent().getClassName());
        assertEquals(101, timetable.getIntExtra("stop_id", 0));
        map.requireView().findViewById(R.id.tripButton).performClick();
        tap(TransportType.TYPE_TRAIN, 501);
        waitFor(() -> map.stationsBottomSheetBehavior.getState() == AnchorBottomSheetBehavior.STATE_EXPANDED);
        assertEquals(AnchorBottomSheetBehavior.STATE_HIDDEN, map.stopsBottomSheetBehavior.getState());
    }

    /** A stop's marker opens its sheet with the stand-in's passages; the stop with a notice shows it (104 is a terminus: no passages). */
    @Test
    public void aStopMarkerOpensItsSheetWithPassagesAndNotices() throws Exception {
        tap(TransportType.TYPE_BUS, 101);
        waitFor(() -> items(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView) == 3);
        assertEquals(AnchorBottomSheetBehavior.STATE_EXPANDED, map.stopsBottomSheetBehavior.getState());
        RecyclerView passages = map.requireView().findViewById(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView);
        passages.measure(0, 0);
        passages.layout(0, 0, 1000, 3000);
        passages.getChildAt(0).performClick();
        assertEquals("11_0800", shadowOf(map.requireActivity()).getNextStartedActivity().getStringExtra("trip_id"));
        // The other markers hide while one is selected: the trip button leaves the selection first.
        map.requireView().findViewById(R.id.tripButton).performClick();
        tap(TransportType.TYPE_BUS, 104);
        waitFor(() -> map.getStopAdapter().getItems().size() == 1 && items(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView) == 0);
    }

    /** When the favourite stations change, the star of the station shown is its own, not that of one shown before. */
    @Test
    public void theStationSheetsStarIsTheShownStations() throws Exception {
        Context app = map.requireContext().getApplicationContext();
        FavouriteTrainStopsUtilsKt.removeTrainStopFromFavourite(app, 501);
        FavouriteTrainStopsUtilsKt.removeTrainStopFromFavourite(app, 502);
        tap(TransportType.TYPE_TRAIN, 501);
        waitFor(() -> map.stationsBottomSheetBehavior.getState() == AnchorBottomSheetBehavior.STATE_EXPANDED);
        map.requireView().findViewById(R.id.tripButton).performClick();
        tap(TransportType.TYPE_TRAIN, 502);
        TextView name = map.requireView().findViewById(R.id.bottom_sheet_dialog_stations_v1);
        waitFor(() -> name.getText().toString().contains("502"));
        // 501 becomes a favourite elsewhere, as from its card on the Train page.
        FavouriteTrainStopsUtilsKt.addTrainStopToFavourite(app, 501, null);
        waitFor(() -> FavouriteTrainStopsUtilsKt.getFavouriteTrainStopByStopId(app, 501) != null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ImageView star = map.requireView().findViewById(R.id.bottom_sheet_dialog_stations_v2);
        assertEquals(R.drawable.ic_star_o, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /** A station's marker opens its sheet with the train departures; the stop's or reseller's sheet opened next is not under it. */
    @Test
    public void aStationMarkerOpensItsSheetWithDepartures() throws Exception {
        tap(TransportType.TYPE_TRAIN, 501);
        waitFor(() -> items(R.id.bottom_sheet_dialog_stations_realtime_recyclerView) > 0);
        assertEquals(AnchorBottomSheetBehavior.STATE_EXPANDED, map.stationsBottomSheetBehavior.getState());
        assertTrue(map.requireView().findViewById(R.id.bottom_sheet_dialog_stations_realtime_recyclerView).isShown());
        map.requireView().findViewById(R.id.tripButton).performClick();
        tap(TransportType.TYPE_BUS, 101);
        waitFor(() -> map.stopsBottomSheetBehavior.getState() == AnchorBottomSheetBehavior.STATE_EXPANDED);
        assertEquals(AnchorBottomSheetBehavior.STATE_HIDDEN, map.stationsBottomSheetBehavior.getState());
        map.requireView().findViewById(R.id.tripButton).performClick();
        tap(TransportType.TYPE_TRAIN, 501);
        waitFor(() -> map.stationsBottomSheetBehavior.getState() == AnchorBottomSheetBehavior.STATE_EXPANDED);
        map.requireView().findViewById(R.id.tripButton).performClick();
        tap(TransportType.TYPE_TICKET, 1);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(AnchorBottomSheetBehavior.STATE_HIDDEN, map.stationsBottomSheetBehavior.getState());
    }

    /** A reseller's marker opens its sheet on that reseller, with its closing day and the tickets it sells once. */
    @Test
    public void aResellerMarkerOpensItsSheet() throws Exception {
        tap(TransportType.TYPE_TICKET, 1);
        // The sheet comes up 200 ms after the others collapse.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Collapsed, then moved up to its anchor by the sheet's own rule.
        waitFor(() -> map.bottomSheetBehavior.getState() == AnchorBottomSheetBehavior.STATE_ANCHORED
                && SettingsScreenTest.find(map.requireView().findViewById(R.id.bottom_sheet_dialog_ticket_reseller), "Edicola Piazza Grande") != null);
        View sheet = map.requireView().findViewById(R.id.bottom_sheet_dialog_ticket_reseller);
        assertTrue(SettingsScreenTest.find(sheet, "Sunday").isShown());
        assertNull(SettingsScreenTest.find(sheet, map.getString(R.string.titoliDiViaggio)));
    }

    /** A long press picks the point and names it by the server's reverse geocoding, in the search bar too. */
    @Test
    public void aLongPressNamesThePlace() throws Exception {
        shownMap().longClickMap(new LatLng(44.4949, 11.3465));
        waitFor(() -> map.mainViewModel.getMapState().getValue() instanceof UiState.SelectedPlaceState
                && "Biblioteca Civica".equals(((UiState.SelectedPlaceState) map.mainViewModel.getMapState().getValue()).getIndicator().getTitle()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(SettingsScreenTest.find(map.requireActivity().findViewById(R.id.wb_searchview_inner_constraintLayout), "Biblioteca Civica").isShown());
    }


    /**
     * A route picked in the stop's sheet filters its passages (route 27 has none at 101 now); "All"
     * brings them back; a route picked at one stop is not kept on the next stop's sheet.
     */
    @Test
    public void aRoutePickedInTheStopSheetFiltersItsPassages() throws Exception {
        tap(TransportType.TYPE_BUS, 101);
        waitFor(() -> items(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView) == 3);
        RecyclerView routes = map.requireView().findViewById(R.id.bottom_sheet_dialog_route_in_stop_linee_recyclerView);
        waitFor(() -> routes.getAdapter().getItemCount() == 3);
        routes.measure(0, 0);
        routes.layout(0, 0, 1000, 300);
        ((ViewGroup) routes.getChildAt(2)).getChildAt(0).performClick();
        // The pick is posted 200 ms after the click.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitFor(() -> map.stopDetailViewModel.getSelectedStop().getValue() != null
                && items(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView) == 0);
        assertEquals("27", map.stopDetailViewModel.getSelectedStop().getValue().getShortName());
        ((ViewGroup) routes.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitFor(() -> items(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView) == 3);
        ((ViewGroup) routes.getChildAt(2)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        map.requireView().findViewById(R.id.tripButton).performClick();
        tap(TransportType.TYPE_BUS, 102);
        waitFor(() -> Integer.valueOf(102).equals(map.stopDetailViewModel.getSelectedStopId().getValue()));
        assertNull(map.stopDetailViewModel.getSelectedStop().getValue());
    }
}
