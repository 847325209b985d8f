/*
 * Checks two rules of the navigation screen. The first is how ItineraryPagerAdapter turns an
 * itinerary's legs into pages. The second is where NavigationActivity.focusLeg points the camera
 * for each page type. Legs and itineraries are parsed from hand-written JSON with Gson, and no
 * server is involved. The second test also shows that an unreadable itinerary extra leaves the
 * activity running with an empty pager.
 */
package it.solnolia.webus.navigation;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.NavigationActivity;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.lists.adapter.ItineraryPagerAdapter;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules navigation rests on: which legs give pages, and where the map looks for each page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationRulesTest {

    @Test
    public void onlyWalkAndBusLegsGivePagesEachKeepingItsLegIndex() {
        // Three legs: walk (index 0), rail (index 1) and bus (index 2).
        Itinerary itinerary = new Gson().fromJson("{\"legs\":[{\"mode\":\"WALK\"},{\"mode\":\"RAIL\"},{\"mode\":\"BUS\"}]}", Itinerary.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ItineraryPagerAdapter adapter = new ItineraryPagerAdapter(activity.getSupportFragmentManager(), itinerary);
        // The rail leg gives no page. The bus leg gives two pages, times and trip, and both keep
        // leg index 2, so a page's index points back into the itinerary's legs and not to its
        // place in the pager.
        assertEquals("[(TYPE_WALK, 0), (TYPE_BUS_TIMES, 2), (TYPE_BUS_TRIP, 2)]", adapter.getPages().toString());
    }

    @Test
    public void timesPagesCentreTheBoardingStopOtherPagesFitTheLeg() throws Exception {
        // A malformed itinerary leaves the screen open, with no pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("current_itinerary", "{");
        // "{" is not valid JSON; the screen must still set up, and its map still becomes ready for
        // the focus checks below.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        Screens.waitFor(() -> activity.getGoogleMap() != null);
        assertFalse(activity.isFinishing());
        // No adapter is set, so the pager shows no pages.
        assertNull(((ViewPager) activity.findViewById(R.id.navigation_legs_viewPager)).getAdapter());

        // Encoded the same way a leg's legGeometry.points arrives, so focusLeg has to decode it.
        String points = PolyUtil.encode(List.of(new LatLng(44.50, 11.34), new LatLng(44.52, 11.36)));
        // toJson quotes and escapes the encoded string before it is spliced into the leg's JSON.
        Leg leg = new Gson().fromJson("{\"mode\":\"BUS\",\"from\":{\"lat\":44.5,\"lon\":11.34},\"legGeometry\":{\"points\":"
                + new Gson().toJson(points) + "}}", Leg.class);
        // A times page centres the camera on the leg's from point at a fixed zoom of 16.2,
        // whatever the geometry.
        activity.focusLeg(leg, ItineraryPagerAdapter.Companion.LegType.TYPE_BUS_TIMES);
        CameraPosition camera = activity.getGoogleMap().getCameraPosition();
        assertEquals(new LatLng(44.5, 11.34), camera.target);
        assertEquals(16.2f, camera.zoom, 0.01f);

        // A trip page fits the decoded line instead: the bounds of (44.50, 11.34) and (44.52,
        // 11.36) have their centre at (44.51, 11.35).
        activity.focusLeg(leg, ItineraryPagerAdapter.Companion.LegType.TYPE_BUS_TRIP);
        camera = activity.getGoogleMap().getCameraPosition();
        assertEquals(44.51, camera.target.latitude, 1e-3);
        assertEquals(11.35, camera.target.longitude, 1e-3);
    }
}
