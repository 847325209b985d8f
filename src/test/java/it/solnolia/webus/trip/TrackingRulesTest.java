/*
 * Exercises TripTracker directly, without the service or the screens. start() builds a tracker on
 * a three-stop track, with listeners that record every result and whether tracking stopped. fix()
 * feeds the tracker one position at a time and blocks until the suspend call returns. Each test
 * sends a first fix that only sets the previous position, then fixes whose distances from the
 * track and from C select the expected results.
 */
package it.solnolia.webus.trip;

import app.geo.Locatable;
import app.geo.LocationUpdater;
import app.geo.Stop;
import app.geo.TrackingListener;
import app.geo.TripTracker;
import app.geo.UserLocationListener;
import app.tracking.geo.model.LocationWrapper;
import app.tracking.geo.model.Point2;
import app.tracking.geo.model.TrackingResult;
import app.tracking.geo.model.TrackingResult.TrackingError;
import app.tracking.geo.model.TrackingResult.TrackingEvent;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.services.TripTrackingService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tracking rules, on a straight north-south trip of three stops 445 m apart (A, B, C), with
 * stop C booked: a fix is matched to the nearest segment; more than 200 m from the track is too
 * far, more than 40 m a wrong trip; within 450 m of C it is approaching, within 150 m past the
 * middle of B-C get off now, within 30 m arrived, and tracking stops.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingRulesTest {
    private static final double LON = 11.344;
    private final Stop a = new TripTrackingService.TrackingServiceStop(1, "A", new LatLng(44.500, LON));
    private final Stop b = new TripTrackingService.TrackingServiceStop(2, "B", new LatLng(44.496, LON));
    private final Stop c = new TripTrackingService.TrackingServiceStop(3, "C", new LatLng(44.492, LON));
    /**
     * Filled by onTrackingError, which receives events as well as errors, so the tests search it
     * for either kind.
     */
    private final List<TrackingResult> results = new ArrayList<>();
    private boolean stopped;
    private TripTracker<Stop> tracker;

    private void start() {
        tracker = new TripTracker<>(new UserLocationListener() {
            public void onLocationChanged(LocationUpdater receiver) {
            }

            public void onLocationRestored(LocationUpdater receiver) {
            }
        }, new TrackingListener() {
            public void onTrackingStarted(String tripId, Stop stop, TripTracker.TripActivityExtras extras) {
            }

            public void onTrackingError(TrackingResult result) {
                results.add(result);
            }

            public void onTrackingStopped() {
                stopped = true;
            }

            public void onDistanceToTrackChanged(double distance) {
            }
        });
        // The stops carry their Stop in Point2, and the LocationWrapper points at 44.498 and
        // 44.494 are the midpoints of A-B and B-C.
        List<Locatable> points = Arrays.asList(new Point2<>(a.getCoordinates(), a),
                new LocationWrapper(new LatLng(44.498, LON)), new Point2<>(b.getCoordinates(), b),
                new LocationWrapper(new LatLng(44.494, LON)), new Point2<>(c.getCoordinates(), c));
        List<LatLng> detailed = new ArrayList<>();
        // Builds 81 points 0.0001 degrees (about 11 m) apart, running from A at 44.500 down to C
        // at 44.492 when i is 80.
        for (int i = 0; i <= 80; i++) detailed.add(new LatLng(44.500 - i * 0.0001, LON));
        tracker.startTracking(points, detailed, "T", c, null);
    }

    /** A fix east of the track at the given latitude; the first one only sets the previous position. */
    private void fix(double lat, double metresEast) throws Exception {
        // metresEast / 79,300 is added to the longitude as degrees, so 300 m east shifts the fix
        // by about 0.00378 degrees.
        LatLng at = new LatLng(lat, LON + metresEast / 79_300.0);
        // updateLocation is a suspend function: runBlocking hands it the continuation and waits,
        // so its results are already in results when the next line runs.
        BuildersKt.<Object>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> tracker.updateLocation(at, cont));
    }

    @Test
    public void fixesFarFromTheTrackAreErrors() throws Exception {
        start();
        fix(44.4990, 5);
        fix(44.4985, 300);
        assertEquals(TrackingError.TooFarFromTrack.INSTANCE, results.get(results.size() - 1));
        // 100 m is inside the 200 m limit but beyond 40 m.
        fix(44.4980, 100);
        assertEquals(TrackingError.MaybeTakenWrongTrip.INSTANCE, results.get(results.size() - 1));
    }

    @Test
    public void aFixRightOnTheTrackIsPlacedOnIt() throws Exception {
        start();
        fix(44.4990, 5);
        fix(44.496, 0);
        assertTrue(results.contains(new TrackingEvent.TrackingToStop.TrackingAt(b, c)));
    }

    @Test
    public void theBookedStopIsApproachedThenLeftAt() throws Exception {
        start();
        fix(44.4990, 5);
        // This fix is 0.0055 degrees, about 610 m, from C, so it is still outside the 450 m
        // approach radius.
        fix(44.4975, 5);
        assertTrue(results.contains(new TrackingEvent.TrackingToStop.TrackingBefore(b, c)));
        assertFalse(results.contains(new TrackingEvent.Approaching(c)));
        // This fix is 0.002 degrees, about 222 m, from C, which is inside 450 m. It is also
        // exactly the B-C midpoint, where get-off-now is not yet reported.
        fix(44.4940, 5);
        assertTrue(results.contains(new TrackingEvent.Approaching(c)));
        assertFalse(results.contains(new TrackingEvent.GetOffNow(c)));
        // This fix is about 111 m past the B-C midpoint at 44.494 and about 111 m short of C.
        fix(44.4930, 5);
        assertTrue(results.contains(new TrackingEvent.GetOffNow(c)));
        assertFalse(stopped);
        // This fix is about 22 m from C, inside 30 m, so arrival is reported and onTrackingStopped
        // sets stopped.
        fix(44.4922, 5);
        assertTrue(results.contains(TrackingEvent.ArrivedAtDestination.INSTANCE));
        assertTrue(stopped);
    }
}
