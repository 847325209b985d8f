/*
 * Exercises the generated OpenAPI client directly against one TransitServer, started once for the
 * whole class on a fixed clock so that time-dependent answers can be reproduced. Before the tests,
 * settings are posted once to get a token, and every test's API object carries it through
 * settings(), which also sets the base path and timeouts on the client underneath. apiError runs a
 * call that must fail and returns its ApiException, whose HTTP code and JSON body the tests decode
 * with Gson. The places test bypasses the generated client and calls the server's paths with plain
 * OkHttp.
 */
package it.solnolia.webus.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.api.ApiClient;
import it.solnolia.webus.openapi.client.api.ApiRequestBuilder;
import it.solnolia.webus.openapi.client.api.PlanRequestBuilder;
import it.solnolia.webus.openapi.client.api.RealtimeApi;
import it.solnolia.webus.openapi.client.api.ScheduledTimeApi;
import it.solnolia.webus.openapi.client.api.SettingsApi;
import it.solnolia.webus.openapi.client.api.TripApi;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;
import it.solnolia.webus.openapi.client.model.NoticesAllResponse;
import it.solnolia.webus.openapi.client.model.OTPPlanResponse;
import it.solnolia.webus.openapi.client.model.RealtimeBusResponse;
import it.solnolia.webus.openapi.client.model.RealtimeBusResponseAllOfResults;
import it.solnolia.webus.openapi.client.model.RealtimeTrainResponse;
import it.solnolia.webus.openapi.client.model.ResponseStatusDto;
import it.solnolia.webus.openapi.client.model.ScheduledTimeBusResponse;
import it.solnolia.webus.openapi.client.model.Settings2;
import it.solnolia.webus.openapi.client.model.TripResponse;
import it.solnolia.webus.openapi.client.model.TripStopDto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's client against the stand-in transit server: the answers and error bodies that
 * RequestFunctionsTest (the request functions' own paths) doesn't reach.
 */
public class TransitServerContractTest {
    /** Tuesday 4 March 2025, 07:55 in the data set's city. */
    public static final Clock CLOCK = Clock.fixed(ZonedDateTime.of(2025, 3, 4, 7, 55, 0, 0, ZoneId.of("Europe/Rome")).toInstant(), ZoneId.of("Europe/Rome"));
    static TransitServer server;
    /**
     * The token from the settings post in start; tests that need a different token set their own.
     */
    static String token;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 makes the server choose a free port.
        server = new TransitServer(0, TransitServer.defaultDataFile(), CLOCK);
        server.start();
        // The token used by the other tests is the newToken field of the post's answer.
        token = settings(new SettingsApi(), "device-uuid").postSettings("Android", "all", "all", "it", null).getNewToken();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The set-up each request function makes: token header, base path, timeouts. */
    static <T> T settings(T api, String withToken) {
        // An ApiClient is configured directly, and any other API object is resolved to its client
        // by apiClientOf. The same object is returned so the call can be chained.
        ApiClient client = api instanceof ApiClient ? (ApiClient) api : apiClientOf(api);
        client.addDefaultHeader("token", withToken);
        client.setBasePath(server.baseUrl());
        // Both connect and read timeouts are 30000 ms.
        client.setConnectTimeout(30000);
        client.setReadTimeout(30000);
        return api;
    }

    /**
     * The instanceof checks pick the right getter. Any type not listed reaches the final cast to
     * PlanRequestBuilder and throws ClassCastException.
     */
    static ApiClient apiClientOf(Object api) {
        if (api instanceof RealtimeApi) return ((RealtimeApi) api).getApiClient();
        if (api instanceof ScheduledTimeApi) return ((ScheduledTimeApi) api).getApiClient();
        if (api instanceof TripApi) return ((TripApi) api).getApiClient();
        if (api instanceof SettingsApi) return ((SettingsApi) api).getApiClient();
        if (api instanceof ApiRequestBuilder) return ((ApiRequestBuilder) api).getApiClient();
        return ((PlanRequestBuilder) api).getApiClient();
    }

    /**
     * A call that returns normally fails the test. The return null after fail is never reached,
     * because fail throws, but the compiler requires it.
     */
    static ApiException apiError(ThrowingCall call) {
        try {
            call.run();
        } catch (ApiException e) {
            return e;
        }
        fail("expected an ApiException");
        return null;
    }

    /**
     * Like Runnable, but allowed to throw ApiException, the checked exception of the generated
     * calls.
     */
    interface ThrowingCall {
        void run() throws ApiException;
    }

    @Test
    public void realtimeGivesTheNextPassagesAndTrains() throws Exception {
        RealtimeApi api = settings(new RealtimeApi(), token);
        RealtimeBusResponse all = api.getRealtimeBusForStop(102);
        List<String> seen = new ArrayList<>();
        // Each passage becomes "route time", so order and content are checked in one comparison.
        // For example, the first is "11 08:04", the next after the clock's 07:55.
        for (RealtimeBusResponseAllOfResults r : all.getResults()) seen.add(r.getRouteId() + " " + r.getStopTime());
        assertEquals(List.of("11 08:04", "27 08:22", "11 08:34", "27 17:52", "11 18:05"), seen);
        assertEquals("Ospedale", all.getResults().get(0).getLastStop().getStopName());
        assertEquals(1, (int) all.getResults().get(0).getNumNotices());
        assertEquals(2, api.getRealtimeBusForStopAndRoute(102, "27").getResults().size());

        // Unknown stop 999 gives 404, yet the body still parses as a RealtimeBusResponse with
        // success false.
        ApiException unknown = apiError(() -> api.getRealtimeBusForStop(999));
        assertEquals(404, unknown.getCode());
        assertFalse(new Gson().fromJson(unknown.getResponseBody(), RealtimeBusResponse.class).getSuccess());

        RealtimeTrainResponse trains = api.getRealtimeTrainForStation(501);
        assertEquals(3, trains.getResults().size());
        assertEquals("6417", trains.getResults().get(0).getTrainId());
    }

    @Test
    public void scheduledTimesFollowDateAndRoute() throws Exception {
        ScheduledTimeApi api = settings(new ScheduledTimeApi(), token);
        // The date is given as yyyyMMdd. An empty route gives all five times at stop 102 on that
        // Tuesday, and route "11" gives three.
        ScheduledTimeBusResponse tuesday = api.getScheduledTimeForStop2(102, "20250304", "");
        assertEquals(5, (int) tuesday.getNumResults());
        assertEquals("08:00", tuesday.getTimes().get(0).getName());
        assertEquals("11_0800", tuesday.getTimes().get(0).getEntries().get(0).getTripId());
        assertEquals(3, (int) api.getScheduledTimeForStop2(102, "20250304", "11").getNumResults());
        // 9 March 2025 is a Sunday, so the first entry comes from the Sunday timetable at 10:04.
        ScheduledTimeBusResponse sunday = api.getScheduledTimeForStop2(102, "20250309", "");
        assertEquals("10:04", sunday.getTimes().get(0).getEntries().get(0).getStopTime());
        assertEquals(404, apiError(() -> api.getScheduledTimeForStop2(999, "20250304", "")).getCode());
    }

    @Test
    public void aTripListsItsStopsFromTheGivenOne() throws Exception {
        TripApi api = settings(new TripApi(), token);
        // From stop 102 the trip lists three stops; the first is the current stop but not the
        // trip's first, and the third is the last.
        TripResponse trip = api.getTripByTripIdFromCurrentStopAndAllStop2("11_0800", 102);
        List<TripStopDto> stops = trip.getStops();
        assertEquals(3, stops.size());
        assertTrue(stops.get(0).getCurrent());
        assertFalse(stops.get(0).getFirst());
        assertEquals("Ospedale", stops.get(2).getStopName());
        assertEquals("8 min", stops.get(2).getRelativeStopTime());
        assertTrue(stops.get(2).getLast());
        assertEquals("#E53935", trip.getRouteColor());
        assertFalse(trip.getShape().isEmpty());
        // For an unknown trip id the call fails, and its error body parses as a TripResponse of
        // type ERROR.
        ApiException unknown = apiError(() -> api.getTripByTripIdFromCurrentStopAndAllStop2("nope", 102));
        assertEquals(TripResponse.TypeEnum.ERROR, new Gson().fromJson(unknown.getResponseBody(), TripResponse.class).getType());
    }

    @Test
    public void aPlanWalksRidesAndWalks() throws Exception {
        PlanRequestBuilder api = settings(new PlanRequestBuilder(), token);
        // The origin is plain "lat,lon"; the destination carries a "here::" prefix before its
        // coordinates. The date is ISO and the time is HH:mm.
        OTPPlanResponse plan = api.getPlan("44.5058,11.3428", "here::44.4897,11.3503", "2025-03-04", "07:50",
                false, "TRANSIT,WALK", "it", true, null, false);
        Itinerary itinerary = plan.getPlan().getItineraries().get(0);
        List<String> modes = new ArrayList<>();
        for (Leg leg : itinerary.getLegs()) modes.add(leg.getMode());
        assertEquals(List.of("WALK", "BUS", "WALK"), modes);
        Leg bus = itinerary.getLegs().get(1);
        assertEquals("11_0800", bus.getTripId());
        // The bus leg boards at stop code 101 and alights at 104, with two intermediate stops
        // between them.
        assertEquals("101", bus.getFrom().getStopCode());
        assertEquals("104", bus.getTo().getStopCode());
        assertEquals(2, bus.getIntermediateStops().size());

        // For this destination the answer has no plan, and the error object's noPath flag must be
        // true.
        OTPPlanResponse none = api.getPlan("44.5058,11.3428", "45.0,12.0", "2025-03-04", "07:50",
                false, "TRANSIT,WALK", "it", true, null, false);
        assertNull(none.getPlan());
        // The response is turned back into a JSON tree with Gson so the error object's noPath
        // field can be read directly.
        assertTrue(new Gson().toJsonTree(none).getAsJsonObject().getAsJsonObject("error").get("noPath").getAsBoolean());
    }

    @Test
    public void settingsAreKeptPerTokenAndAPostIssuesANewOne() throws Exception {
        // A token the server never issued is refused with 401 on a read.
        assertEquals(401, apiError(() -> settings(new SettingsApi(), "unknown").getSettings()).getCode());
        // Posting "bus" and "bo" sets notifyBus and notifyBo and leaves train and fe off, as the
        // read below shows; the read uses the new token that the post returns.
        Settings2 posted = settings(new SettingsApi(), "another-device").postSettings("Android", "bus", "bo", "it", "fcm-id");
        assertNotNull(posted.getNewToken());
        Settings2 read = settings(new SettingsApi(), posted.getNewToken()).getSettings();
        assertTrue(read.getNotifyBus());
        assertFalse(read.getNotifyTrain());
        assertTrue(read.getNotifyBo());
        assertFalse(read.getNotifyFe());
    }

    @Test
    public void placesMatchTextAndReverseFindsTheNearest() throws Exception {
        // The paths and parameters of api.pelias.PlacesRequests.
        OkHttpClient http = new OkHttpClient();
        // The request is built by hand with the token header; autocomplete for "roma" near
        // 44.49,11.34 must give two features.
        String auto = http.newCall(new Request.Builder().header("token", token)
                .url(server.baseUrl() + "/places/autocomplete?text=roma&lang=it&focus.point.lat=44.49&focus.point.lon=11.34").build()).execute().body().string();
        JsonObject found = new Gson().fromJson(auto, JsonObject.class);
        assertEquals(2, found.getAsJsonArray("features").size());
        // A reverse lookup at 44.4996,11.3436 lists the nearest place first.
        String rev = http.newCall(new Request.Builder().header("token", token)
                .url(server.baseUrl() + "/places/reverse?point.lat=44.4996&point.lon=11.3436&lang=it").build()).execute().body().string();
        JsonObject nearest = new Gson().fromJson(rev, JsonObject.class).getAsJsonArray("features").get(0).getAsJsonObject();
        assertEquals("Museo della Citta", nearest.getAsJsonObject("properties").get("name").getAsString());
    }
}
