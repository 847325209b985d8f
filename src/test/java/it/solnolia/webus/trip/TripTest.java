/*
 * Checks the trip screen opened from stop 102's first passage. Its stop list starts at that stop,
 * and no stop sheet shows until a route badge on a stop row is tapped. openStopSheet makes that
 * tap on stop 103's row. After it, the sheet shows that stop's passages, the orari chip starts an
 * activity for stop 103, and the favourite toggle writes to the fav_stops table while the undo
 * action empties it again.
 */
package it.solnolia.webus.trip;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.TripActivity;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.lists.adapter.TripAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A passage's trip: its stops from the stop it was opened at, that stop shown first as the current one; a stop's passages and favourite. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

    @Test
    public void aPassagesTripListsItsStopsFromTheCurrentOne() throws Exception {
        TransitServer server = StandIn.start();
        try {
            TripActivity activity = StandIn.openTrip();
            RecyclerView stops = activity.findViewById(R.id.trip_bus_stops_recyclerView);
            assertEquals(3, activity.tripAdapter.getItemCount());
            // texts brackets each shown TextView in view order, so the first row must begin with
            // the stop name followed by its number.
            assertTrue(StandIn.texts(stops.getChildAt(0)).startsWith("[Piazza Grande][#102]"));
            assertEquals(View.VISIBLE, ((View) stops.getParent()).getVisibility());
            // No stop sheet over the list until a stop's route is tapped; the full-map button shows; each stop offers its alert.
            assertFalse(activity.findViewById(R.id.bottom_sheet_dialog_route_in_stop_constraintLayout).getGlobalVisibleRect(new Rect()));
            assertTrue(activity.binding.closeIcon.isShown());
            assertEquals(activity.getString(R.string.tracking_alertMeAtStop),
                    ((TripAdapter.TripStopViewHolder) stops.findViewHolderForAdapterPosition(0)).getBinding().actionButton.getText().toString());
        } finally {
            server.stop();
        }
    }


    /** The route badge of stop 103 (second in the list) tapped: the sheet shows that stop's passages of the route. */
    private static TripActivity openStopSheet() throws Exception {
        TripActivity activity = StandIn.openTrip();
        RecyclerView stops = activity.findViewById(R.id.trip_bus_stops_recyclerView);
        stops.scrollToPosition(1);
        StandIn.pump(5);
        RecyclerView routes = ((TripAdapter.TripStopViewHolder) stops.findViewHolderForAdapterPosition(1)).getBinding().stopList;
        // Measuring and laying out the nested route list at 1000 × 200 px gives it child views, so
        // that the first route row's first child, the badge, can be clicked.
        routes.measure(0, 0);
        routes.layout(0, 0, 1000, 200);
        ((ViewGroup) routes.getChildAt(0)).getChildAt(0).performClick();
        StandIn.pump(40);
        return activity;
    }

    @Test
    public void aRouteAtAStopOfTheTripShowsItsPassages() throws Exception {
        TransitServer server = StandIn.start();
        try {
            TripActivity activity = openStopSheet();
            // The tap sets the view model's selected stop, and the sheet follows it, so the
            // selected stop must be 103.
            assertEquals(103, (int) activity.stopDetailViewModel.getSelectedStopId().getValue());
            assertTrue(activity.findViewById(R.id.bottom_sheet_dialog_route_in_stop_constraintLayout).getGlobalVisibleRect(new Rect()));
            assertEquals(3, ((RecyclerView) activity.findViewById(R.id.bottom_sheet_dialog_route_in_stop_realtime_recyclerView)).getAdapter().getItemCount());
            activity.findViewById(R.id.bottom_sheet_dialog_route_in_stop_bottom_controls_orari_chip).performClick();
            // The orari chip starts another activity, which is checked only for its stop_id extra.
            assertEquals(103, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getIntExtra("stop_id", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSheetsStopIsFavouritedWithUndo() throws Exception {
        TransitServer server = StandIn.start();
        try {
            TripActivity activity = openStopSheet();
            activity.findViewById(R.id.bottom_sheet_dialog_route_in_stop_v3).performClick();
            // waitFor keeps querying until fav_stops holds exactly the one id 103.
            Screens.waitFor(() -> Screens.extra("SELECT stop_id FROM fav_stops").equals(Arrays.asList("103")));
            // The snackbar's action undoes the favourite, so the table must become empty again.
            activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            Screens.waitFor(() -> Screens.extra("SELECT stop_id FROM fav_stops").isEmpty());
        } finally {
            server.stop();
        }
    }
}
