/*
 * Calls the app's Kotlin suspend request functions from Java by running each one inside
 * runBlocking and passing the coroutine's continuation through the Call interface. Each result is
 * a Pair whose first element must be non-null. The tests then check the parsed model against the
 * data served by a TransitServer running on the fixed contract clock. Before each test,
 * Screens.server starts a new server and points webus.apiBaseUrl at it; after each test, the
 * server is stopped and the property cleared.
 */
package it.solnolia.webus.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.api.requests.DatabaseRequestsKt;
import it.solnolia.webus.api.requests.NoticesRequestsKt;
import it.solnolia.webus.api.requests.PeliasRequestsKt;
import it.solnolia.webus.api.requests.RealtimesRequestsKt;
import it.solnolia.webus.api.requests.SettingsRequestsKt;
import it.solnolia.webus.api.requests.TimesRequestsKt;
import it.solnolia.webus.api.requests.TripRequestsKt;
import it.solnolia.webus.busroute.result.BusRouteResult;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.model.TravelMode;
import it.solnolia.webus.model.passage.RealTimeBusResult;
import it.solnolia.webus.model2.DatabaseResult;
import it.solnolia.webus.openapi.client.model.NoticesAllResponse;
import it.solnolia.webus.openapi.client.model.OTPPlanResponse;
import it.solnolia.webus.openapi.client.model.Settings2;
import it.solnolia.webus.openapi.client.model.SettingsRequest;
import it.solnolia.webus.util.PreferenceKeys;
import it.solnolia.webus.util.SharedPreferencesExtensionsKt;
import it.solnolia.webus.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;
import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's request functions (api/requests) against the stand-in server, one test per operation
 * group. No token is stored at first: each group's first call also goes through the 401 rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestFunctionsTest {
    /**
     * A new server for each test, created in start and stopped in stop.
     */
    private TransitServer server;
    private Context context;

    /**
     * A lambda stands for a suspend call: Kotlin compiles a suspend function for Java callers with
     * a trailing Continuation parameter, which here receives runBlocking's continuation.
     */
    interface Call {
        Object run(Continuation<Object> continuation);
    }

    @SuppressWarnings("unchecked")
    private <T> T answer(Call call) throws Exception {
        Pair<T, ?> result = (Pair<T, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> call.run((Continuation<Object>) continuation));
        assertNotNull(result.getFirst());
        return result.getFirst();
    }

    @Before
    public void start() throws Exception {
        // The fixed clock makes time-dependent answers, such as the next passages, the same on
        // every run.
        server = Screens.server(TransitServerContractTest.CLOCK);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // The server is stopped first and the property cleared after; @After runs both even when
        // the test fails.
        server.stop();
        System.clearProperty("webus.apiBaseUrl");
    }

    /** Without a token the server answers 401; the app posts its settings, keeps the new token and asks again. */
    @Test
    public void theDatabaseCheckGetsATokenThenReportsTheNewVersion() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        DatabaseResult status = answer(c -> DatabaseRequestsKt.checkDatabase(context, 0, null, c));
        assertTrue(status.getNeedsUpdate());
        // The stored token must no longer be DEFAULT_TOKEN, which shows the settings post replaced
        // it.
        assertNotEquals(Utils.DEFAULT_TOKEN, SharedPreferencesExtensionsKt.getToken(preferences));
        // The server reports version "3", and the check stores it under databaseFutureVersionKey.
        assertEquals("3", preferences.getString(PreferenceKeys.databaseFutureVersionKey, null));

        // Marking "3" as current makes the second check see no newer version. apply updates the
        // in-memory preferences at once, so the next call reads the new value even before it is
        // written to disk.
        preferences.edit().putString(PreferenceKeys.Companion.getDatabaseCurrentVersionKey(), "3").apply();
        DatabaseResult current = answer(c -> DatabaseRequestsKt.checkDatabase(context, 0, null, c));
        assertFalse(current.getNeedsUpdate());
    }

    /** Passages at a stop, for one route, and through the fallback feed; trains at a station. */
    @Test
    public void realtimePassagesAndTrains() throws Exception {
        // With no route filter, stop 102 gives five passages; route "27" narrows them to two.
        RealTimeBusResult all = answer(c -> RealtimesRequestsKt.getRealtimeBus(context, 102, null, 0, null, c));
        assertEquals(5, all.getResults().size());
        RealTimeBusResult route = answer(c -> RealtimesRequestsKt.getRealtimeBus(context, 102, "27", 0, null, c));
        assertEquals(2, route.getResults().size());
        RealTimeBusResult viaFallback = answer(c -> RealtimesRequestsKt.getRealtimeBus(context, 103, null, 0, null, c));
        assertEquals(3, viaFallback.getResults().size());
        // The cast fixes answer's type parameter; without it T would be inferred as Object and
        // getResults would not be available.
        assertEquals(3, ((it.solnolia.webus.network.response.train.RealTimeTrainResult)
                answer(c -> RealtimesRequestsKt.getRealtimeTreni(context, 501, 0, null, c))).getResults().size());
    }

    @Test
    public void scheduledTimesAndATrip() throws Exception {
        // GregorianCalendar months start at 0, so 2 is March and the date is Tuesday 4 March 2025.
        GregorianCalendar tuesday = new GregorianCalendar(2025, 2, 4);
        it.solnolia.webus.timetable.OrariPrevistiResult times =
                answer(c -> TimesRequestsKt.getScheduledTimes(context, 102, "", tuesday, 0, null, c));
        assertTrue(times.getSuccess());
        assertFalse(times.getTimes().isEmpty());
        // Trip "11_0800" seen from stop 102 lists three stops and carries its route's colour.
        BusRouteResult trip = answer(c -> TripRequestsKt.getTrip(context, "11_0800", 102, true, 0, null, c));
        assertEquals(3, trip.getStops().size());
        assertEquals("#E53935", trip.getRouteColor());
    }

    @Test
    public void noticesAPlanAndTheSettings() throws Exception {
        NoticesAllResponse notices = answer(c -> NoticesRequestsKt.getNotices(context, 0, null, c));
        assertEquals("Lavori in Via Roma", notices.getNotices().getBus().get(0).getTitle());

        // The same coordinates and 07:50 departure as the contract test's plan, with TRANSIT and
        // WALK modes; the second leg is the bus ride on trip 11_0800.
        OTPPlanResponse plan = answer(c -> PeliasRequestsKt.searchPlan(context, new LatLng(44.5058, 11.3428),
                new LatLng(44.4897, 11.3503), new GregorianCalendar(2025, 2, 4, 7, 50), null, null, false, false,
                false, List.of(TravelMode.TRANSIT, TravelMode.WALK), true, 0, null, c));
        assertEquals("11_0800", plan.getPlan().getItineraries().get(0).getLegs().get(1).getTripId());

        SettingsRequest request = new SettingsRequest();
        request.setType(SettingsRequest.TypeEnum.BUS);
        request.setPlace(SettingsRequest.PlaceEnum.BO);
        // The post's result is only required to be non-null by answer; its value is not used.
        answer(c -> SettingsRequestsKt.postUserSettings(context, request, 0, null, false, c));
        Settings2 read = answer(c -> SettingsRequestsKt.getUserSettings(context, 0, null, c));
        // A BUS type sets the bus flag and leaves the train flag clear.
        assertTrue(read.getNotifyBus());
        assertFalse(read.getNotifyTrain());
    }
}
