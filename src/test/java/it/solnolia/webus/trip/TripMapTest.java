/*
 * Opens the trip through StandIn and taps the close icon, which on this screen starts
 * MappaActivity; the map screen is then built from the recorded intent. The test checks the map's
 * polylines against the trip view model's encoded shape and the route colour, then waits for one
 * marker per stop.
 */
package it.solnolia.webus.trip;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.PolyUtil;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.ResourceIds;
import it.solnolia.webus.activity.ui.MappaActivity;
import it.solnolia.webus.activity.ui.TripActivity;
import it.solnolia.webus.details.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The trip screen's map button opens the full-screen map with the trip's shape in the route's colour and its stops' markers. */
@RunWith(RobolectricTestRunner.class)
public class TripMapTest {

    @Test
    public void theTripMapDrawsTheTripsShape() throws Exception {
        TransitServer server = StandIn.start();
        try {
            TripActivity trip = StandIn.openTrip();
            assertEquals(View.VISIBLE, trip.binding.closeIcon.getVisibility());
            trip.binding.closeIcon.performClick();
            Intent intent = shadowOf(trip).getNextStartedActivity();
            assertEquals(MappaActivity.class.getName(), intent.getComponent().getClassName());
            MappaActivity map = Robolectric.buildActivity(MappaActivity.class, intent).setup().get();
            GoogleMap[] ready = new GoogleMap[1];
            ((MapView) map.findViewById(ResourceIds.mapView)).getMapAsync(m -> ready[0] = m);
            StandIn.pump(10);
            List<Polyline> lines = ready[0].getPolylines();
            assertEquals(2, lines.size());
            Polyline route = lines.get(1);
            // The view model holds the shape as an encoded polyline, and PolyUtil.decode turns it
            // into the LatLng list that the second line must equal point for point.
            assertEquals(PolyUtil.decode(trip.tripViewModel.getRouteDetails().getValue().getShape()), route.getPoints());
            assertEquals(Color.parseColor("#E53935"), route.getColor());
            // A marker on each of the trip's stops.
            int stops = trip.tripViewModel.getRouteDetails().getValue().getStops().size();
            // The marker count is polled through Screens.waitFor rather than read once, until it
            // equals the number of stops.
            Screens.waitFor(() -> ready[0].getMarkers().size() == stops);
        } finally {
            server.stop();
        }
    }
}
