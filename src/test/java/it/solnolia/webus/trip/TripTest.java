package it.solnolia.webus.trip;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.TripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A passage's trip: its stops from the stop it was opened at, that stop shown first as the current one. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

    @Test
    public void aPassagesTripListsItsStopsFromTheCurrentOne() throws Exception {
        TransitServer server = StandIn.start();
        try {
            TripActivity activity = StandIn.openTrip();
            RecyclerView stops = activity.findViewById(R.id.trip_bus_stops_recyclerView);
            assertEquals(3, activity.tripAdapter.getItemCount());
            assertTrue(StandIn.texts(stops.getChildAt(0)).startsWith("[Piazza Grande][#102]"));
            ViewGroup panel = (ViewGroup) activity.binding.crossLayout.getParent();
            assertEquals(View.VISIBLE, panel.getChildAt(panel.getChildCount() - 1).getVisibility());
        } finally {
            server.stop();
        }
    }
}
