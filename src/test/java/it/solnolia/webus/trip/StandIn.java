package it.solnolia.webus.trip;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.StopDetailActivity;
import it.solnolia.webus.activity.ui.TripActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.details.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server with a token in the app's preferences and its timetable database installed
 * where the app reads it; the stop and trip screens opened as the app opens them.
 */
final class StandIn {
    private StandIn() {
    }

    static TransitServer start() throws Exception {
        TransitServer server = Screens.server(TransitServerContractTest.CLOCK);
        Screens.installTimetable();
        return server;
    }

    /** Stop 102's screen as the main screen's lists open it, its passages shown. */
    static StopDetailActivity openStop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopDetailActivity.class).putExtra("stop_id", 102);
        StopDetailActivity stop = Robolectric.buildActivity(StopDetailActivity.class, intent).setup().get();
        Screens.waitFor(() -> stop.getBusPassagesAdapter().getItemCount() > 0);
        // Its refresh timer would outlive the test.
        stop.getStopDetailViewModel().cancelRetry();
        return stop;
    }

    /** Trip 11_0800 from stop 102, opened by a tap on that passage at the stop. */
    static TripActivity openTrip() throws Exception {
        StopDetailActivity stop = openStop();
        RecyclerView passages = stop.findViewById(R.id.stop_detail_passages_recyclerView);
        passages.measure(0, 0);
        passages.layout(0, 0, 1000, 3000);
        passages.getChildAt(0).performClick();
        TripActivity activity = Robolectric.buildActivity(TripActivity.class, shadowOf(stop).getNextStartedActivity()).setup().get();
        pump(40);
        return activity;
    }

    static void pump(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) sb.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
