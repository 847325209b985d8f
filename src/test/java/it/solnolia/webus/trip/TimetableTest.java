/*
 * Drives the timetable flow end to end against the server that StandIn starts. From stop 102's
 * screen, the action layout opens OrariPrevistiActivity, whose date pager opens on the current
 * service day. Tapping route 11 on that day's page fills the times list, and tapping a time starts
 * TripActivity with the trip, stop and date as extras. The finally block stops the server however
 * the test ends.
 */
package it.solnolia.webus.trip;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.ResourceIds;
import it.solnolia.webus.activity.ui.OrariPrevistiActivity;
import it.solnolia.webus.activity.ui.StopDetailActivity;
import it.solnolia.webus.activity.ui.TripActivity;
import it.solnolia.webus.fragment.CalendarDateFragment;
import it.solnolia.webus.lists.adapter.TimetableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A stop's timetable: its dates, a route picked on today's page, that route's times, a time opening its trip. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Test
    public void aStopsTimetableListsARoutesTimesAndOpensATrip() throws Exception {
        TransitServer server = StandIn.start();
        try {
            StopDetailActivity stop = StandIn.openStop();
            stop.getStopDetailBinding().actionLayout.performClick();
            // Robolectric only records the activity a click starts, so the timetable screen is
            // built from that recorded intent by hand.
            OrariPrevistiActivity activity = Robolectric.buildActivity(OrariPrevistiActivity.class, shadowOf(stop).getNextStartedActivity()).setup().get();
            StandIn.pump(20);
            ViewPager pager = activity.findViewById(R.id.orari_previsti_dates_viewPager);
            // app_calendar_dates runs from 2025-01-01 to 2027-12-31; the service day starts at 02:00
            assertEquals(1095, pager.getAdapter().getCount());
            // With the service day starting at 02:00, subtracting two hours from now gives the
            // expected key: at 01:30 the page is still the previous calendar day's.
            String day = LocalDateTime.now().minusHours(2).format(DateTimeFormatter.BASIC_ISO_DATE);
            assertEquals(day, activity.datesAdapter.dateKeyAt(pager.getCurrentItem()));

            CalendarDateFragment page = (CalendarDateFragment) activity.datesAdapter.instantiateItem(pager, pager.getCurrentItem());
            RecyclerView routes = page.getView().findViewById(ResourceIds.routesList);
            TextView route11 = null;
            // If several rows read 11, the last one found is the one kept.
            for (int i = 0; i < routes.getChildCount(); i++) {
                TextView label = routes.getChildAt(i).findViewById(R.id.fermataTest);
                if ("11".contentEquals(label.getText())) route11 = label;
            }
            route11.performClick();
            StandIn.pump(30);

            RecyclerView times = activity.findViewById(R.id.orari_previsti_recyclerView);
            View time = null;
            // Walking from the last child down, each TimeViewHolder overwrites time, so the row
            // kept is the topmost time row; hour headers and any other holder types are skipped.
            for (int i = times.getChildCount() - 1; i >= 0; i--) {
                if (times.getChildViewHolder(times.getChildAt(i)) instanceof TimetableAdapter.TimeViewHolder) time = times.getChildAt(i);
            }
            assertTrue(StandIn.texts(time).contains("Ospedale"));
            time.performClick();
            // The tap only records the intent, so its extras are checked without building
            // TripActivity.
            Intent trip = shadowOf(activity).getNextStartedActivity();
            assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());
            assertTrue(trip.getStringExtra("trip_id").startsWith("11_"));
            assertEquals(102, trip.getIntExtra("stop_id", 0));
            assertEquals(day, trip.getStringExtra("calendar_date"));
        } finally {
            server.stop();
        }
    }
}
