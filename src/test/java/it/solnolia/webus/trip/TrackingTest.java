/*
 * Runs the booked-stop flow through the real screens and service. With fine location granted and
 * GPS enabled, the action button on stop 103's row of the trip screen makes the app start
 * TripTrackingService, and the queued start intents are replayed into a service built by hand. Two
 * simulated GPS fixes then drive the service to post the get-off notification and fill the
 * screen's tracking card. Finally a stop action sent to the service ends tracking, which is
 * checked through the broadcast count and the view model.
 */
package it.solnolia.webus.trip;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.TripActivity;
import it.solnolia.webus.lists.adapter.TripAdapter;
import it.solnolia.webus.services.TripTrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tracking to a booked stop: the stop's button on the trip screen starts TripTrackingService with the
 * intents the screen sends; fixes along the route reach the screen and post the get-off alert.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void bookingAStopTracksTheTripToIt() throws Exception {
        TransitServer server = StandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            TripActivity activity = StandIn.openTrip();

            RecyclerView stops = activity.findViewById(R.id.trip_bus_stops_recyclerView);
            // Scrolling and then pumping lets the RecyclerView bind row 1, stop 103, so its holder
            // can be fetched.
            stops.scrollToPosition(1);
            StandIn.pump(5);
            TripAdapter.TripStopViewHolder row = (TripAdapter.TripStopViewHolder) stops.findViewHolderForAdapterPosition(1);
            assertTrue(StandIn.texts(row.itemView).contains("[#103]"));
            row.getBinding().actionButton.performClick();
            StandIn.pump(20);
            List<Intent> sent = new ArrayList<>();
            // Each call to getNextStartedService pops one recorded intent, so this loop drains, in
            // order, every service start the tap queued.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) sent.add(i);
            // The service is created once from the first intent, and then every intent, the first
            // included, is delivered with start ids 1, 2, 3 and so on.
            ServiceController<TripTrackingService> service = Robolectric.buildService(TripTrackingService.class, sent.get(0)).create();
            for (int i = 0; i < sent.size(); i++) service.withIntent(sent.get(i)).startCommand(0, i + 1);

            // Each fix is stamped with the current wall and elapsed times and an accuracy of 5 m,
            // then followed by 50 pump rounds, each 50 ms of idling plus a 50 ms sleep, which is
            // about 5 s.
            for (double[] fix : new double[][]{{44.4986, 11.34425}, {44.4961, 11.34552}}) {
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(fix[0]);
                location.setLongitude(fix[1]);
                location.setAccuracy(5);
                location.setTime(System.currentTimeMillis());
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                gps.simulateLocation(location);
                StandIn.pump(50);
            }
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            List<String> titles = new ArrayList<>();
            // The titles are read from each posted notification's extras, so the assertion passes
            // if any one of them is the get-off-now title.
            for (Notification n : shadowOf(notifications).getAllNotifications()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(titles.contains(app.getString(R.string.notifications_tracking_getOffNow_title)));
            assertTrue(StandIn.texts((View) activity.binding.crossLayout.getParent()).contains("Via Roma"));
            // The tracking card has its own place: no part of it over the first stop's row.
            Rect first = new Rect(), card = new Rect();
            assertTrue(stops.findViewHolderForAdapterPosition(0).itemView.getGlobalVisibleRect(first));
            // The card is the view two levels above crossLayout, and its on-screen rectangle must
            // not overlap the first stop row's rectangle.
            assertTrue(((View) activity.binding.crossLayout.getParent().getParent()).getGlobalVisibleRect(card));
            assertFalse(Rect.intersects(card, first));
            // Tracking must still be active after the alert, so that the stop action below has
            // something to end.
            assertTrue(TripTrackingService.Companion.getTrackingState() instanceof TripTrackingService.Companion.TrackingState.Active);

            // The notification's stop action: tracking stops, once (one stop broadcast back from the screen, not an endless echo).
            int broadcasts = shadowOf(app).getBroadcastIntents().size();
            // Using sent.size() + 1 as the start id keeps the ids increasing after the replayed
            // intents.
            service.withIntent(new Intent(app, TripTrackingService.class).setAction(TripTrackingService.Companion.getStopAction())).startCommand(0, sent.size() + 1);
            StandIn.pump(5);
            assertEquals(broadcasts + 1, shadowOf(app).getBroadcastIntents().size());
            assertEquals(Boolean.FALSE, activity.tripViewModel.getTrackingEnabled().getValue());
        } finally {
            server.stop();
        }
    }
}
