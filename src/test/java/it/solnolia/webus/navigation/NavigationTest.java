/*
 * Opens NavigationActivity the way the planner's navigate action does, with the first itinerary of
 * a real plan request, and walks through its pages. open starts a TransitServer whose clock reads
 * 07:50 and installs the timetable. It then runs the suspend searchPlan request from Java and
 * serialises the first itinerary into the activity's "current_itinerary" extra. It waits for page
 * 0. Pages are found by the ViewPager fragment tags that page builds. stop() relies on that lookup
 * to cancel the times page's refresh before stopping the server.
 */
package it.solnolia.webus.navigation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.NavigationActivity;
import it.solnolia.webus.api.requests.PeliasRequestsKt;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.fragment.navigation.NavigationBusTimesFragment;
import it.solnolia.webus.fragment.navigation.NavigationBusTripFragment;
import it.solnolia.webus.fragment.navigation.NavigationWalkFragment;
import it.solnolia.webus.lists.adapter.TripAdapter;
import it.solnolia.webus.model.TravelMode;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.OTPPlanResponse;
import it.solnolia.webus.services.TripTrackingService;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Navigation opened with a plan of the stand-in server walks through its legs, page by page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Started by open; stop() assumes every test called it.
     */
    private TransitServer server;
    /**
     * Null until open builds the activity; page returns null while it is.
     */
    private NavigationActivity activity;

    @After
    public void stop() {
        // The times page's refresh timer outlives the test otherwise.
        Fragment times = page(1);
        // Page 1 is the bus leg's times page in this plan; it is only present if the pager created
        // it.
        if (times != null) ((NavigationBusTimesFragment) times).getStopDetailViewModel().cancelRetry();
        server.stop();
    }

    /** The stand-in's plan at 07:50, opened as the planner's "navigate" opens it: its first itinerary. */
    private Itinerary open() throws Exception {
        server = Screens.server(new Screens.MovableClock(Screens.at(7, 50)));
        Screens.installTimetable();
        Context app = RuntimeEnvironment.getApplication();
        // searchPlan is a suspend function: from Java it takes the coroutine's continuation as its
        // last argument. runBlocking returns it as a raw Object, so the cast to a pair of the plan
        // response and a second value is unchecked.
        @SuppressWarnings({"unchecked", "rawtypes"})
        Pair<OTPPlanResponse, ?> plan = (Pair<OTPPlanResponse, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> PeliasRequestsKt.searchPlan(app, new LatLng(44.5058, 11.3428), new LatLng(44.4897, 11.3503),
                        new GregorianCalendar(2025, 2, 4, 7, 50), null, null, false, false, false,
                        List.of(TravelMode.TRANSIT, TravelMode.WALK), true, 0, null, (Continuation) c));
        // The first itinerary of the plan is the one navigation is opened with.
        Itinerary itinerary = plan.getFirst().getPlan().getItineraries().get(0);
        // As the planner's "navigate" starts it.
        Intent intent = new Intent(app, NavigationActivity.class).putExtra("current_itinerary", new Gson().toJson(itinerary));
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.navigation_legs_viewPager);
        // The adapter is set and the first page's fragment is attached, so page 0 can be cast.
        Screens.waitFor(() -> pager.getAdapter() != null && page(0) != null);
        return itinerary;
    }

    @Test
    public void navigationPagesFollowTheItineraryLegs() throws Exception {
        Itinerary itinerary = open();
        ViewPager pager = activity.findViewById(R.id.navigation_legs_viewPager);

        // Walk, bus (its times, then its ride), walk.
        assertEquals(4, pager.getAdapter().getCount());
        NavigationWalkFragment walk = (NavigationWalkFragment) page(0);
        // The steps list shows one row more than the first leg's steps.
        Screens.waitFor(() -> walk.getBinding().stepsList.getAdapter().getItemCount() == itinerary.getLegs().get(0).getSteps().size() + 1);

        NavigationBusTimesFragment times = (NavigationBusTimesFragment) page(1);
        Screens.waitFor(() -> times.getBusPassagesAdapter().getItemCount() > 0);

        // Page 2 is only built once the pager comes near it, so the test moves there and waits for
        // it.
        pager.setCurrentItem(2);
        Screens.waitFor(() -> page(2) != null);
        NavigationBusTripFragment ride = (NavigationBusTripFragment) page(2);
        // Leg 1 is the bus leg; its ride list holds the intermediate stops plus the boarding and
        // alighting stops, hence the +2.
        int stops = itinerary.getLegs().get(1).getIntermediateStops().size() + 2;
        Screens.waitFor(() -> ride.getTripAdapter().getItemCount() == stops);

        pager.setCurrentItem(3);
        Screens.waitFor(() -> page(3) instanceof NavigationWalkFragment);
    }

    /**
     * The ride page, location allowed, tracks to the leg's last stop; one tap on another stop's
     * "alert me" button stops that tracking and tracks to the tapped stop.
     */
    @Test
    public void aRideStopsButtonAlertsAtItsStopInOneTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider are what let the ride page start
        // tracking on its own.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        ((ViewPager) activity.findViewById(R.id.navigation_legs_viewPager)).setCurrentItem(2);
        // The page is ready once its trip adapter has rows and its view model has a loaded
        // resource.
        Screens.waitFor(() -> page(2) != null && ((NavigationBusTripFragment) page(2)).getTripAdapter().getItemCount() > 0
                && ((NavigationBusTripFragment) page(2)).getTripViewModel().getResource().getValue() != null);
        NavigationBusTripFragment ride = (NavigationBusTripFragment) page(2);
        // The page's start, 150 ms on: the trip loaded, it tracks to the leg's last stop.
        Screens.waitFor(() -> Boolean.TRUE.equals(ride.getTripViewModel().getBusy().getValue()));
        while (shadowOf(app).getNextStartedService() != null) ;
        // The queue of started services was emptied just above, so the later peek sees only a
        // service started after the tap. The list is measured and laid out by hand so that it
        // creates view holders for its rows.
        RecyclerView stops = ride.requireView().findViewById(R.id.route_lightSourcingLevel0);
        stops.measure(0, 0);
        stops.layout(0, 0, 1000, 3000);
        // Row 1 is the first stop after boarding; its button still offers the "alert me" label
        // because tracking is set on the last stop.
        Button alert = ((TripAdapter.TripStopViewHolder) stops.findViewHolderForAdapterPosition(1)).getBinding().actionButton;
        assertEquals(app.getString(R.string.tracking_alertMeAtStop), alert.getText().toString());

        // Counted before the tap, so the check below looks at the first broadcast sent after it.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        alert.performClick();
        // The first new broadcast must be TripTrackingService's stop action, so the running
        // tracking is ended before the new one starts.
        Screens.waitFor(() -> {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            return sent.size() > broadcasts && TripTrackingService.Companion.getStopAction().equals(sent.get(broadcasts).getAction());
        });
        // The tapped stop is tracked 150 ms on, as on the trip screen.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Screens.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // The tapped row's stop, id 102, is now the one tracked.
        assertEquals(102, ride.getTripViewModel().getBusStop().getValue().getId());
    }

    /**
     * Finds a page's fragment by the tag FragmentPagerAdapter gives it, "android:switcher:" plus
     * the pager's view id and the position. It gives null for a page not yet created.
     */
    private Fragment page(int position) {
        return activity == null ? null : activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.navigation_legs_viewPager + ":" + position);
    }
}
