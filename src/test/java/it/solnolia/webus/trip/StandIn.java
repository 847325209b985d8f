package it.solnolia.webus.trip;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.activity.ui.TripActivity;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.details.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server with a token in the app's preferences and its timetable database installed
 * where the app reads it; a trip screen opened with the extras StopDetailActivity puts on a passage.
 */
final class StandIn {
    private StandIn() {
    }

    static TransitServer start() throws Exception {
        TransitServer server = Screens.server(TransitServerContractTest.CLOCK);
        Screens.installTimetable();
        return server;
    }

    /** Trip 11_0800 from stop 102, as a passage at that stop opens it. */
    static TripActivity openTrip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripActivity.class)
                .putExtra("trip_id", "11_0800").putExtra("stop_id", 102).putExtra("realtime", true)
                .putExtra("last_stop", "Ospedale").putExtra("route_id", "11").putExtra("agency_id", "TPERBO")
                .putExtra("short_name", "11").putExtra("fromRealtime", true)
                .putExtra("calendar_date", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        TripActivity activity = Robolectric.buildActivity(TripActivity.class, intent).setup().get();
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
