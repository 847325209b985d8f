package it.solnolia.webus.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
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
import it.solnolia.webus.model.TravelMode;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.OTPPlanResponse;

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

import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J28: navigation opened with a plan of the stand-in server walks through its legs, page by page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private TransitServer server;
    private NavigationActivity activity;

    @After
    public void stop() {
        // The times page's refresh timer outlives the test otherwise.
        Fragment times = page(1);
        if (times != null) ((NavigationBusTimesFragment) times).getStopDetailViewModel().cancelRetry();
        server.stop();
    }

    @Test
    public void navigationPagesFollowTheItineraryLegs() throws Exception {
        server = Screens.server(new Screens.MovableClock(Screens.at(7, 50)));
        Screens.installTimetable();
        Context app = RuntimeEnvironment.getApplication();
        @SuppressWarnings({"unchecked", "rawtypes"})
        Pair<OTPPlanResponse, ?> plan = (Pair<OTPPlanResponse, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> PeliasRequestsKt.searchPlan(app, new LatLng(44.5058, 11.3428), new LatLng(44.4897, 11.3503),
                        new GregorianCalendar(2025, 2, 4, 7, 50), null, null, false, false, false,
                        List.of(TravelMode.TRANSIT, TravelMode.WALK), true, 0, null, (Continuation) c));
        Itinerary itinerary = plan.getFirst().getPlan().getItineraries().get(0);
        // As the planner's "navigate" starts it.
        Intent intent = new Intent(app, NavigationActivity.class).putExtra("current_itinerary", new Gson().toJson(itinerary));
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.navigation_legs_viewPager);
        Screens.waitFor(() -> pager.getAdapter() != null && page(0) != null);

        // Walk, bus (its times, then its ride), walk.
        assertEquals(4, pager.getAdapter().getCount());
        NavigationWalkFragment walk = (NavigationWalkFragment) page(0);
        Screens.waitFor(() -> walk.getBinding().stepsList.getAdapter().getItemCount() == itinerary.getLegs().get(0).getSteps().size() + 1);

        NavigationBusTimesFragment times = (NavigationBusTimesFragment) page(1);
        Screens.waitFor(() -> times.getBusPassagesAdapter().getItemCount() > 0);

        pager.setCurrentItem(2);
        Screens.waitFor(() -> page(2) != null);
        NavigationBusTripFragment ride = (NavigationBusTripFragment) page(2);
        int stops = itinerary.getLegs().get(1).getIntermediateStops().size() + 2;
        Screens.waitFor(() -> ride.getTripAdapter().getItemCount() == stops);

        pager.setCurrentItem(3);
        Screens.waitFor(() -> page(3) instanceof NavigationWalkFragment);
    }

    private Fragment page(int position) {
        return activity == null ? null : activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.navigation_legs_viewPager + ":" + position);
    }
}
