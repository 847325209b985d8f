/*
 * Serves every endpoint from one HttpServer context: handle splits the path, lets the feed and
 * POST /settings through, checks the token header against settingsByToken (read and written under
 * the server's own lock), then dispatches on the first path segment to a method that returns a
 * Reply of status code and JSON body, which send writes out. An exception thrown while answering
 * is turned into a 500 error body. The data set is parsed once in the constructor and then
 * rescanned by list and find on every lookup, while the zipped database is built by databaseZip on
 * its first request and cached after that. passages, which picks the trips running on a date that
 * stop at a stop before their last stop, feeds the live bus answer, the plain-text feed and the
 * times by hour. "Now" comes from the injected clock in the data's zone, so a fixed Clock pins the
 * time those answers start from.
 */
package it.solnolia.transitserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the transit server that the app's client (it.solnolia.webus.openapi.client.api.*)
 * and its places requests (api.pelias.PlacesRequests) call, which can't be had. It answers the
 * same REST paths on 127.0.0.1, computing every answer from the small data set beside it
 * (transit-data.json: stops, stations, routes, trips with stop times and shapes, calendar,
 * resellers, notices and named places of one small city):
 *
 * GET  /status?os&appVersion&version        database version, needsUpdate when it differs
 * GET  /db/download?version                 zip holding webus.db (schema of WeBusRoomDatabase_Impl)
 * GET  /realtime/bus/{stopId}[/{routeId}]    next passages after now (none: success false, error
 *                                           noMoreTripsAtStop); a stop marked "fallback"
 *                                           answers a "fallback" address instead
 * GET  /hellobus/{stopId}                   the operator feed the fallback points at (plain text)
 * POST /realtime/bus/{stopId}[/{routeId}]/hellobus   passages read from a posted feed
 * GET  /realtime/train/{stationId}          next departures
 * GET  /times/bus/{stopId}/{yyyyMMdd}?route  scheduled times on the date, by hour
 * GET  /trip/{tripId}/{stopId}              the trip's stops from the given stop on
 * GET  /plan?fromPlace&toPlace&date&time... walk, one bus trip, walk; leaving after the time, or
 *                                           with arriveBy=true arriving by it (the latest start)
 * GET  /notices                             notices by group
 * GET  /settings, POST /settings            settings per token; a post issues a new token
 * GET  /places/autocomplete?text, /places/reverse?point.lat&point.lon   named places
 *
 * Every call but POST /settings and the feed needs a "token" header that POST /settings issued,
 * else 401. POST /settings takes any token (a stored one or the device's id). Unknown stops,
 * stations and trips answer 404 with a body in the call's own format. The download needs an SQLite
 * JDBC driver (org.sqlite.JDBC) on the class path.
 *
 * Run: main(port [, data file]); port 0 takes a free port.
 */
public class TransitServer {
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final JsonObject data;
    private final Clock clock;
    private final ZoneId zone;
    private final HttpServer server;
    private final Map<String, JsonObject> settingsByToken = new HashMap<>();
    private byte[] databaseZip;

    public TransitServer(int port, File dataFile, Clock clock) throws IOException {
        this.data = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        this.zone = ZoneId.of(data.get("zone").getAsString());
        this.clock = clock;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** The data set kept beside this file, from the project's folder. */
    public static File defaultDataFile() {
        return new File("stubs/it/solnolia/transitserver/transit-data.json");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = args.length > 1 ? new File(args[1]) : defaultDataFile();
        TransitServer server = new TransitServer(port, dataFile, Clock.systemDefaultZone());
        server.start();
        System.out.println("Transit server on " + server.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A token as POST /settings would issue it, for callers that start signed in. */
    public synchronized String issueToken() {
        String token = UUID.randomUUID().toString();
        settingsByToken.put(token, settings("all", "all", "it"));
        return token;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+", "").split("/");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String token = exchange.getRequestHeaders().getFirst("token");
            if (path[0].equals("hellobus")) {
                sendText(exchange, 200, feed(Integer.parseInt(path[1])));
                return;
            }
            if (path[0].equals("settings") && method.equals("POST")) {
                Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                send(exchange, token == null || token.isEmpty() ? unauthorized() : postSettings(form));
                return;
            }
            JsonObject known;
            synchronized (this) {
                known = token == null ? null : settingsByToken.get(token);
            }
            if (known == null) {
                send(exchange, unauthorized());
                return;
            }
            Reply reply;
            switch (path[0]) {
                case "status":
                    reply = status(query.get("version"));
                    break;
                case "db":
                    if (!data.get("databaseVersion").getAsString().equals(query.get("version"))) {
                        reply = new Reply(404, error("Unknown database version"));
                        break;
                    }
                    sendBytes(exchange, "application/zip", databaseZip());
                    return;
                case "realtime":
                    if (path[1].equals("train")) {
                        reply = realtimeTrain(Integer.parseInt(path[2]));
                    } else if (method.equals("POST")) {
                        String feed = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                        reply = realtimeBusFromFeed(Integer.parseInt(path[2]), path.length > 4 ? path[3] : null, feed);
                    } else {
                        String host = exchange.getRequestHeaders().getFirst("Host");
                        reply = realtimeBus(Integer.parseInt(path[2]), path.length > 3 ? path[3] : null, "http://" + host);
                    }
                    break;
                case "times":
                    reply = scheduledTimes(Integer.parseInt(path[2]), path[3], query.get("route"));
                    break;
                case "trip":
                    reply = trip(path[1], Integer.parseInt(path[2]));
                    break;
                case "plan":
                    reply = plan(query);
                    break;
                case "notices":
                    reply = notices();
                    break;
                case "settings":
                    reply = new Reply(200, known);
                    break;
                case "places":
                    reply = path[1].equals("autocomplete") ? autocomplete(query.get("text")) : reverse(query);
                    break;
                default:
                    reply = new Reply(404, error("Unknown path"));
            }
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, new Reply(500, error(String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply unauthorized() {
        return new Reply(401, error("Invalid token"));
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", message);
        o.addProperty("type", "error");
        return o;
    }

    // ---------------------------------------------------------------- database

    private Reply status(String currentVersion) {
        String version = data.get("databaseVersion").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("version", version);
        o.addProperty("needsUpdate", !version.equals(currentVersion));
        o.addProperty("appNeedsUpdate", false);
        return new Reply(200, o);
    }

    private synchronized byte[] databaseZip() throws Exception {
        if (databaseZip != null) return databaseZip;
        File db = File.createTempFile("webus", ".db");
        db.delete();
        Driver driver = (Driver) Class.forName("org.sqlite.JDBC").getDeclaredConstructor().newInstance();
        try (Connection c = driver.connect("jdbc:sqlite:" + db.getAbsolutePath(), new Properties())) {
            c.setAutoCommit(false);
            try (Statement s = c.createStatement()) {
                // The tables of WeBusRoomDatabase_Impl (schema version 2) and its identity hash.
                s.execute("CREATE VIRTUAL TABLE IF NOT EXISTS `app_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `stop_name` TEXT NOT NULL, `stop_location` TEXT, `stop_lat` REAL NOT NULL, `stop_lon` REAL NOT NULL, `stop_zone` INTEGER)");
                s.execute("CREATE VIRTUAL TABLE IF NOT EXISTS `app_train_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `stop_name` TEXT NOT NULL, `stop_location` TEXT, `stop_lat` REAL NOT NULL, `stop_lon` REAL NOT NULL, `stop_zone` INTEGER, `stop_comune` TEXT NOT NULL)");
                s.execute("CREATE VIRTUAL TABLE IF NOT EXISTS `app_resellers` USING FTS4(`reseller_id` INTEGER NOT NULL, `reseller_name` TEXT NOT NULL, `reseller_closing_day` TEXT NOT NULL, `reseller_time_am` TEXT NOT NULL, `reseller_time_pm` TEXT NOT NULL, `reseller_location` TEXT NOT NULL, `reseller_cap` TEXT NOT NULL, `reseller_comune` TEXT NOT NULL, `reseller_provincia` TEXT NOT NULL, `reseller_lat` REAL NOT NULL, `reseller_lon` REAL NOT NULL, `reseller_zone` INTEGER NOT NULL, `reseller_parktickets` INTEGER NOT NULL)");
                s.execute("CREATE VIRTUAL TABLE IF NOT EXISTS `app_routes` USING FTS4(`route_id` TEXT NOT NULL, `agency_id` TEXT NOT NULL, `route_short_name` TEXT NOT NULL, `route_background_color` TEXT NOT NULL, `route_text_color` TEXT NOT NULL, `route_border_color` TEXT NOT NULL)");
                s.execute("CREATE VIRTUAL TABLE IF NOT EXISTS `app_routes_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `route_id` TEXT NOT NULL, `service_id` TEXT NOT NULL, `agency_id` TEXT NOT NULL)");
                s.execute("CREATE VIRTUAL TABLE IF NOT EXISTS `app_calendar_dates` USING FTS4(`service_id` TEXT NOT NULL, `date` TEXT NOT NULL, `agency_id` TEXT NOT NULL)");
                s.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                s.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46dcb3f169a0f7792fca660f4e057cad')");
                s.execute("PRAGMA user_version = 2");
            }
            String agency = data.get("agency").getAsString();
            for (JsonObject stop : list("stops")) {
                insert(c, "app_stops", stop.get("id").getAsInt(), str(stop, "name"), str(stop, "location"),
                        stop.get("lat").getAsDouble(), stop.get("lon").getAsDouble(), stop.get("zone").getAsInt());
            }
            for (JsonObject st : list("stations")) {
                insert(c, "app_train_stops", st.get("id").getAsInt(), str(st, "name"), str(st, "location"),
                        st.get("lat").getAsDouble(), st.get("lon").getAsDouble(), st.get("zone").getAsInt(), str(st, "comune"));
            }
            for (JsonObject r : list("resellers")) {
                insert(c, "app_resellers", r.get("id").getAsInt(), str(r, "name"), str(r, "closingDay"), str(r, "timeAm"),
                        str(r, "timePm"), str(r, "location"), str(r, "cap"), str(r, "comune"), str(r, "provincia"),
                        r.get("lat").getAsDouble(), r.get("lon").getAsDouble(), r.get("zone").getAsInt(),
                        r.get("parkTickets").getAsBoolean() ? 1 : 0);
            }
            for (JsonObject r : list("routes")) {
                insert(c, "app_routes", str(r, "id"), agency, str(r, "shortName"), str(r, "color"), str(r, "textColor"), str(r, "borderColor"));
            }
            List<String> seen = new ArrayList<>();
            for (JsonObject t : list("trips")) {
                for (JsonElement st : t.getAsJsonArray("stopTimes")) {
                    int stopId = st.getAsJsonArray().get(0).getAsInt();
                    String key = stopId + "/" + str(t, "route") + "/" + str(t, "service");
                    if (!seen.contains(key)) {
                        seen.add(key);
                        insert(c, "app_routes_stops", stopId, str(t, "route"), str(t, "service"), agency);
                    }
                }
            }
            for (JsonObject cal : list("calendar")) {
                for (LocalDate d = LocalDate.parse(str(cal, "from"), DAY); !d.isAfter(LocalDate.parse(str(cal, "to"), DAY)); d = d.plusDays(1)) {
                    if (str(cal, "days").charAt(d.getDayOfWeek().getValue() - 1) == '1') {
                        insert(c, "app_calendar_dates", str(cal, "service"), d.format(DAY), agency);
                    }
                }
            }
            c.commit();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("webus.db"));
            zip.write(Files.readAllBytes(db.toPath()));
            zip.closeEntry();
        }
        db.delete();
        databaseZip = out.toByteArray();
        return databaseZip;
    }

    private static void insert(Connection c, String table, Object... values) throws Exception {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) marks.append(i == 0 ? "?" : ",?");
        try (PreparedStatement p = c.prepareStatement("INSERT INTO `" + table + "` VALUES (" + marks + ")")) {
            for (int i = 0; i < values.length; i++) p.setObject(i + 1, values[i]);
            p.executeUpdate();
        }
    }

    // ---------------------------------------------------------------- timetable

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(list)) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    private boolean runsOn(String service, LocalDate date) {
        for (JsonObject cal : list("calendar")) {
            if (str(cal, "service").equals(service) && !date.isBefore(LocalDate.parse(str(cal, "from"), DAY))
                    && !date.isAfter(LocalDate.parse(str(cal, "to"), DAY))
                    && str(cal, "days").charAt(date.getDayOfWeek().getValue() - 1) == '1') return true;
        }
        return false;
    }

    /** One stop time of a trip: [stopId, "HH:mm"]. */
    private static List<JsonArray> stopTimes(JsonObject trip) {
        List<JsonArray> out = new ArrayList<>();
        for (JsonElement e : trip.getAsJsonArray("stopTimes")) out.add(e.getAsJsonArray());
        return out;
    }

    private static int indexOfStop(JsonObject trip, int stopId) {
        List<JsonArray> times = stopTimes(trip);
        for (int i = 0; i < times.size(); i++) if (times.get(i).get(0).getAsInt() == stopId) return i;
        return -1;
    }

    /** Passages at a stop on a date at or after a time: [trip, index of the stop in it], by time. */
    private List<Object[]> passages(int stopId, LocalDate date, LocalTime after, String routeId) {
        List<Object[]> out = new ArrayList<>();
        for (JsonObject trip : list("trips")) {
            int i = indexOfStop(trip, stopId);
            if (i < 0 || i == stopTimes(trip).size() - 1 || !runsOn(str(trip, "service"), date)) continue;
            if (routeId != null && !routeId.isEmpty() && !routeId.equals(str(trip, "route"))) continue;
            if (after != null && LocalTime.parse(stopTimes(trip).get(i).get(1).getAsString()).isBefore(after)) continue;
            out.add(new Object[]{trip, i});
        }
        out.sort(Comparator.comparing(p -> stopTimes((JsonObject) p[0]).get((Integer) p[1]).get(1).getAsString()));
        return out;
    }

    private JsonObject lastStop(JsonObject trip) {
        JsonArray last = stopTimes(trip).get(stopTimes(trip).size() - 1);
        JsonObject o = new JsonObject();
        o.addProperty("stop_id", last.get(0).getAsInt());
        o.addProperty("stop_name", str(find("stops", "id", last.get(0).getAsString()), "name"));
        o.addProperty("arrival_time", last.get(1).getAsString());
        return o;
    }

    private JsonObject requestData(int stopId, LocalDate date, String routeId) {
        JsonObject o = new JsonObject();
        o.addProperty("stopId", String.valueOf(stopId));
        o.addProperty("date", date.format(DAY));
        if (routeId != null) o.addProperty("routeId", routeId);
        return o;
    }

    // ---------------------------------------------------------------- real time

    private Reply realtimeBus(int stopId, String routeId, String selfUrl) {
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone));
        JsonObject stop = find("stops", "id", String.valueOf(stopId));
        if (stop == null) return new Reply(404, busResponse(false, "stopNotFound", "error", stopId, routeId, now, new JsonArray()));
        if (stop.has("fallback") && stop.get("fallback").getAsBoolean()) {
            JsonObject o = busResponse(true, null, "info", stopId, routeId, now, new JsonArray());
            o.addProperty("fallback", selfUrl + "/hellobus/" + stopId);
            return new Reply(200, o);
        }
        JsonArray results = new JsonArray();
        for (Object[] p : passages(stopId, now.toLocalDate(), now.toLocalTime().withSecond(0).withNano(0), routeId)) {
            if (results.size() < 5) results.add(busResult((JsonObject) p[0], (Integer) p[1]));
        }
        return new Reply(200, busResponse(results.size() > 0, results.size() == 0 ? "noMoreTripsAtStop" : null,
                results.size() == 0 ? "info" : "success", stopId, routeId, now, results));
    }

    /** The operator feed: one line per next passage, "routeId tripId HH:mm". */
    private String feed(int stopId) {
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone));
        StringBuilder sb = new StringBuilder();
        for (Object[] p : passages(stopId, now.toLocalDate(), now.toLocalTime().withSecond(0).withNano(0), null)) {
            JsonObject trip = (JsonObject) p[0];
            sb.append(str(trip, "route")).append(' ').append(str(trip, "id")).append(' ')
                    .append(stopTimes(trip).get((Integer) p[1]).get(1).getAsString()).append('\n');
        }
        return sb.toString();
    }

    private Reply realtimeBusFromFeed(int stopId, String routeId, String feed) {
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone));
        if (find("stops", "id", String.valueOf(stopId)) == null) {
            return new Reply(404, busResponse(false, "stopNotFound", "error", stopId, routeId, now, new JsonArray()));
        }
        JsonArray results = new JsonArray();
        for (String line : feed.split("\n")) {
            String[] f = line.trim().split(" ");
            if (f.length < 3 || (routeId != null && !routeId.equals(f[0]))) continue;
            JsonObject trip = find("trips", "id", f[1]);
            if (trip == null) continue;
            JsonObject r = busResult(trip, indexOfStop(trip, stopId));
            r.addProperty("stop_time", f[2]);
            results.add(r);
        }
        return new Reply(200, busResponse(results.size() > 0, results.size() == 0 ? "noMoreTripsAtStop" : null,
                results.size() == 0 ? "info" : "success", stopId, routeId, now, results));
    }

    private JsonObject busResult(JsonObject trip, int index) {
        JsonObject route = find("routes", "id", str(trip, "route"));
        JsonObject r = new JsonObject();
        r.addProperty("route_id", str(route, "id"));
        r.addProperty("agency_id", data.get("agency").getAsString());
        r.addProperty("route_short_name", str(route, "shortName"));
        r.addProperty("realtime", trip.get("realtime").getAsBoolean());
        r.addProperty("stop_time", stopTimes(trip).get(index).get(1).getAsString());
        r.addProperty("trip_id", str(trip, "id"));
        r.add("last_stop", lastStop(trip));
        r.addProperty("pedana", true);
        r.addProperty("bus_id", str(trip, "bus"));
        JsonArray notices = new JsonArray();
        for (JsonObject n : list("notices")) {
            if (n.getAsJsonArray("routes").contains(trip.get("route"))) notices.add(notice(n));
        }
        r.addProperty("numNotices", notices.size());
        r.add("notices", notices);
        return r;
    }

    private JsonObject busResponse(boolean success, String error, String type, int stopId, String routeId, ZonedDateTime now, JsonArray results) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("updated", now.format(HM));
        o.addProperty("numResults", results.size());
        if (error != null) o.addProperty("error", error);
        o.addProperty("type", type);
        o.add("data", requestData(stopId, now.toLocalDate(), routeId));
        o.add("results", results);
        return o;
    }

    private Reply realtimeTrain(int stationId) {
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone));
        JsonObject o = new JsonObject();
        o.addProperty("updated", now.format(HM));
        o.add("data", requestData(stationId, now.toLocalDate(), null));
        JsonArray results = new JsonArray();
        if (find("stations", "id", String.valueOf(stationId)) == null) {
            o.addProperty("success", false);
            o.addProperty("error", "Unknown station");
            o.addProperty("type", "error");
            o.addProperty("numResults", 0);
            o.add("results", results);
            return new Reply(404, o);
        }
        for (JsonObject t : list("trains")) {
            if (t.get("station").getAsInt() != stationId || LocalTime.parse(str(t, "departure")).isBefore(now.toLocalTime().withSecond(0).withNano(0))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("train_id", str(t, "id"));
            r.addProperty("last_stop", str(t, "lastStop"));
            r.addProperty("status", str(t, "status"));
            r.addProperty("delay", str(t, "delay"));
            r.addProperty("departure_time", str(t, "departure"));
            results.add(r);
        }
        o.addProperty("success", true);
        o.addProperty("type", results.size() == 0 ? "info" : "success");
        o.addProperty("numResults", results.size());
        o.add("results", results);
        return new Reply(200, o);
    }

    // ---------------------------------------------------------------- scheduled times and trips

    private Reply scheduledTimes(int stopId, String day, String routeId) {
        LocalDate date = LocalDate.parse(day, DAY);
        JsonObject o = new JsonObject();
        o.add("data", requestData(stopId, date, routeId));
        JsonArray sections = new JsonArray();
        if (find("stops", "id", String.valueOf(stopId)) == null) {
            o.addProperty("success", false);
            o.addProperty("error", "Unknown stop");
            o.addProperty("type", "error");
            o.addProperty("numResults", 0);
            o.add("times", sections);
            return new Reply(404, o);
        }
        Map<String, JsonArray> byHour = new LinkedHashMap<>();
        int count = 0;
        for (Object[] p : passages(stopId, date, null, routeId)) {
            JsonObject trip = (JsonObject) p[0];
            JsonObject route = find("routes", "id", str(trip, "route"));
            String time = stopTimes(trip).get((Integer) p[1]).get(1).getAsString();
            JsonObject e = new JsonObject();
            e.addProperty("route_id", str(route, "id"));
            e.addProperty("agency_id", data.get("agency").getAsString());
            e.addProperty("route_short_name", str(route, "shortName"));
            e.addProperty("stop_time", time);
            e.addProperty("trip_id", str(trip, "id"));
            e.add("last_stop", lastStop(trip));
            byHour.computeIfAbsent(time.substring(0, 2), h -> new JsonArray()).add(e);
            count++;
        }
        for (Map.Entry<String, JsonArray> h : byHour.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("name", h.getKey() + ":00");
            s.add("entries", h.getValue());
            sections.add(s);
        }
        o.addProperty("success", true);
        o.addProperty("numResults", count);
        o.addProperty("type", count == 0 ? "info" : "success");
        if (count == 0) o.addProperty("error", "No times");
        o.add("times", sections);
        return new Reply(200, o);
    }

    private Reply trip(String tripId, int stopId) {
        JsonObject trip = find("trips", "id", tripId);
        int from = trip == null ? -1 : indexOfStop(trip, stopId);
        JsonObject o = new JsonObject();
        o.add("data", requestData(stopId, LocalDate.now(clock.withZone(zone)), trip == null ? null : str(trip, "route")));
        JsonArray stops = new JsonArray();
        if (from < 0) {
            o.addProperty("success", false);
            o.addProperty("error", trip == null ? "Unknown trip" : "Stop not in trip");
            o.addProperty("type", "error");
            o.addProperty("numResults", 0);
            o.add("stops", stops);
            return new Reply(404, o);
        }
        List<JsonArray> times = stopTimes(trip);
        LocalTime start = LocalTime.parse(times.get(from).get(1).getAsString());
        for (int i = from; i < times.size(); i++) {
            JsonObject s = new JsonObject();
            String time = times.get(i).get(1).getAsString();
            s.addProperty("stop_sequence", i + 1);
            s.addProperty("stop_id", times.get(i).get(0).getAsInt());
            s.addProperty("stop_name", str(find("stops", "id", times.get(i).get(0).getAsString()), "name"));
            s.addProperty("stop_time", time);
            s.addProperty("absolute_stop_time", time);
            s.addProperty("relative_stop_time", (LocalTime.parse(time).toSecondOfDay() - start.toSecondOfDay()) / 60 + " min");
            s.addProperty("first", i == 0);
            s.addProperty("last", i == times.size() - 1);
            s.addProperty("current", i == from);
            stops.add(s);
        }
        JsonObject route = find("routes", "id", str(trip, "route"));
        o.addProperty("success", true);
        o.addProperty("type", "success");
        o.addProperty("numResults", stops.size());
        o.addProperty("shape_id", Long.parseLong(str(trip, "shape")));
        // The shape starts where the listed stops start: at its point nearest the first of them.
        JsonArray path = data.getAsJsonObject("shapes").getAsJsonArray(str(trip, "shape"));
        double[] first = coords(find("stops", "id", times.get(from).get(0).getAsString()));
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < path.size(); i++) {
            JsonArray p = path.get(i).getAsJsonArray();
            double d = Math.pow(p.get(0).getAsDouble() - first[0], 2) + Math.pow(p.get(1).getAsDouble() - first[1], 2);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        JsonArray rest = new JsonArray();
        for (int i = nearest; i < path.size(); i++) rest.add(path.get(i));
        o.addProperty("shape", encodePolyline(rest));
        o.addProperty("route_color", str(route, "color"));
        o.add("stops", stops);
        return new Reply(200, o);
    }

    // ---------------------------------------------------------------- planner

    private static final double WALK_SPEED = 1.2; // metres a second
    private static final double WALK_RADIUS = 800; // metres

    private Reply plan(Map<String, String> q) {
        double[] from = place(q.get("fromPlace"));
        double[] to = place(q.get("toPlace"));
        LocalDate date = LocalDate.parse(q.get("date"));
        LocalTime time = LocalTime.parse(q.get("time"));
        boolean arriveBy = Boolean.parseBoolean(q.get("arriveBy"));
        JsonObject best = null;
        long bestKey = Long.MAX_VALUE;
        for (JsonObject trip : list("trips")) {
            if (!runsOn(str(trip, "service"), date)) continue;
            List<JsonArray> times = stopTimes(trip);
            for (int a = 0; a < times.size(); a++) {
                JsonObject stopA = find("stops", "id", times.get(a).get(0).getAsString());
                double walkA = distance(from, coords(stopA));
                if (walkA > WALK_RADIUS) continue;
                long leave = epoch(date, time);
                long board = epoch(date, LocalTime.parse(times.get(a).get(1).getAsString()));
                if (!arriveBy && board < leave + (long) (walkA / WALK_SPEED * 1000)) continue;
                for (int b = a + 1; b < times.size(); b++) {
                    JsonObject stopB = find("stops", "id", times.get(b).get(0).getAsString());
                    double walkB = distance(coords(stopB), to);
                    if (walkB > WALK_RADIUS) continue;
                    long alight = epoch(date, LocalTime.parse(times.get(b).get(1).getAsString()));
                    long arrival = alight + (long) (walkB / WALK_SPEED * 1000);
                    if (arriveBy && arrival > leave) continue;
                    // the earliest arrival, or by arriveBy the latest start from the origin
                    long key = arriveBy ? -(board - (long) (walkA / WALK_SPEED * 1000)) : arrival;
                    if (key < bestKey) {
                        bestKey = key;
                        best = itinerary(trip, a, b, from, to, board, alight, walkA, walkB);
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> e : q.entrySet()) params.addProperty(e.getKey(), e.getValue());
        o.add("requestParameters", params);
        if (best == null) {
            JsonObject err = new JsonObject();
            err.addProperty("id", 404);
            err.addProperty("msg", "No trip found.");
            err.addProperty("message", "PATH_NOT_FOUND");
            err.addProperty("noPath", true);
            o.add("error", err);
            return new Reply(200, o);
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("date", epoch(date, time));
        plan.add("from", point("Origin", from, null, null, null, null));
        plan.add("to", point("Destination", to, null, null, null, null));
        JsonArray its = new JsonArray();
        its.add(best);
        plan.add("itineraries", its);
        o.add("plan", plan);
        return new Reply(200, o);
    }

    private JsonObject itinerary(JsonObject trip, int a, int b, double[] from, double[] to, long board, long alight, double walkA, double walkB) {
        List<JsonArray> times = stopTimes(trip);
        JsonObject stopA = find("stops", "id", times.get(a).get(0).getAsString());
        JsonObject stopB = find("stops", "id", times.get(b).get(0).getAsString());
        JsonObject route = find("routes", "id", str(trip, "route"));
        long walkAms = (long) (walkA / WALK_SPEED * 1000);
        long walkBms = (long) (walkB / WALK_SPEED * 1000);
        long start = board - walkAms;
        long end = alight + walkBms;

        JsonArray legs = new JsonArray();
        legs.add(walkLeg(point("Origin", from, null, null, null, start), stopPoint(stopA, a, null, board), walkA, start, board));
        JsonObject bus = new JsonObject();
        bus.addProperty("mode", "BUS");
        bus.addProperty("transitLeg", true);
        bus.addProperty("startTime", board);
        bus.addProperty("endTime", alight);
        bus.addProperty("duration", (alight - board) / 1000.0);
        bus.addProperty("agencyId", data.get("agency").getAsString());
        bus.addProperty("route", str(route, "shortName"));
        bus.addProperty("routeId", str(route, "id"));
        bus.addProperty("routeShortName", str(route, "shortName"));
        bus.addProperty("routeColor", str(route, "color"));
        bus.addProperty("routeTextColor", str(route, "textColor"));
        bus.addProperty("routeType", 3);
        bus.addProperty("tripId", str(trip, "id"));
        bus.addProperty("headsign", str(find("stops", "id", times.get(times.size() - 1).get(0).getAsString()), "name"));
        bus.addProperty("realTime", trip.get("realtime").getAsBoolean());
        bus.add("from", stopPoint(stopA, a, null, board));
        bus.add("to", stopPoint(stopB, b, alight, null));
        JsonArray intermediate = new JsonArray();
        JsonArray path = new JsonArray();
        for (int i = a; i <= b; i++) {
            JsonObject s = find("stops", "id", times.get(i).get(0).getAsString());
            long at = board + (LocalTime.parse(times.get(i).get(1).getAsString()).toSecondOfDay()
                    - LocalTime.parse(times.get(a).get(1).getAsString()).toSecondOfDay()) * 1000L;
            if (i > a && i < b) intermediate.add(stopPoint(s, i, at, at));
            path.add(latLon(coords(s)));
        }
        bus.add("intermediateStops", intermediate);
        bus.add("legGeometry", geometry(path));
        bus.add("steps", new JsonArray());
        legs.add(bus);
        legs.add(walkLeg(stopPoint(stopB, b, alight, null), point("Destination", to, null, null, end, null), walkB, alight, end));

        JsonObject it = new JsonObject();
        it.addProperty("duration", (end - start) / 1000);
        it.addProperty("startTime", start);
        it.addProperty("endTime", end);
        it.addProperty("walkTime", (walkAms + walkBms) / 1000);
        it.addProperty("transitTime", (alight - board) / 1000);
        it.addProperty("waitingTime", 0);
        it.addProperty("walkDistance", walkA + walkB);
        it.addProperty("walkLimitExceeded", false);
        it.addProperty("transfers", 0);
        it.add("legs", legs);
        return it;
    }

    private JsonObject walkLeg(JsonObject from, JsonObject to, double metres, long start, long end) {
        JsonObject leg = new JsonObject();
        leg.addProperty("mode", "WALK");
        leg.addProperty("transitLeg", false);
        leg.addProperty("startTime", start);
        leg.addProperty("endTime", end);
        leg.addProperty("duration", (end - start) / 1000.0);
        leg.addProperty("distance", metres);
        leg.add("from", from);
        leg.add("to", to);
        JsonArray path = new JsonArray();
        path.add(latLon(new double[]{from.get("lat").getAsDouble(), from.get("lon").getAsDouble()}));
        path.add(latLon(new double[]{to.get("lat").getAsDouble(), to.get("lon").getAsDouble()}));
        leg.add("legGeometry", geometry(path));
        JsonObject step = new JsonObject();
        step.addProperty("distance", metres);
        step.addProperty("relativeDirection", "DEPART");
        step.addProperty("absoluteDirection", compass(from, to));
        step.addProperty("streetName", to.get("name").getAsString());
        step.addProperty("lat", from.get("lat").getAsDouble());
        step.addProperty("lon", from.get("lon").getAsDouble());
        // A street-network step names a real street and says whether the walk stays on it.
        step.addProperty("bogusName", false);
        step.addProperty("stayOn", false);
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("steps", steps);
        return leg;
    }

    private static String compass(JsonObject from, JsonObject to) {
        double dLat = to.get("lat").getAsDouble() - from.get("lat").getAsDouble();
        double dLon = to.get("lon").getAsDouble() - from.get("lon").getAsDouble();
        String[] names = {"EAST", "NORTHEAST", "NORTH", "NORTHWEST", "WEST", "SOUTHWEST", "SOUTH", "SOUTHEAST"};
        int octant = (int) Math.round(Math.atan2(dLat, dLon) / (Math.PI / 4));
        return names[(octant + 8) % 8];
    }

    private JsonObject stopPoint(JsonObject stop, int index, Long arrival, Long departure) {
        return point(str(stop, "name"), coords(stop), str(stop, "id"), index + 1, arrival, departure);
    }

    private JsonObject point(String name, double[] ll, String stopId, Integer sequence, Long arrival, Long departure) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("lat", ll[0]);
        p.addProperty("lon", ll[1]);
        if (stopId != null) {
            p.addProperty("stopId", data.get("agency").getAsString() + ":" + stopId);
            p.addProperty("stopCode", stopId);
            p.addProperty("stopSequence", sequence);
            p.addProperty("stopIndex", sequence - 1);
            p.addProperty("vertexType", "TRANSIT");
        } else {
            p.addProperty("vertexType", "NORMAL");
        }
        if (arrival != null) p.addProperty("arrival", arrival);
        if (departure != null) p.addProperty("departure", departure);
        return p;
    }

    private static JsonObject geometry(JsonArray path) {
        JsonObject g = new JsonObject();
        g.addProperty("points", encodePolyline(path));
        g.addProperty("length", path.size());
        return g;
    }

    private static JsonArray latLon(double[] ll) {
        JsonArray a = new JsonArray();
        a.add(ll[0]);
        a.add(ll[1]);
        return a;
    }

    /** "lat,lng" or "id::lat,lng". */
    private static double[] place(String text) {
        String[] ll = (text.contains("::") ? text.substring(text.indexOf("::") + 2) : text).split(",");
        return new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
    }

    private static double[] coords(JsonObject o) {
        return new double[]{o.get("lat").getAsDouble(), o.get("lon").getAsDouble()};
    }

    private long epoch(LocalDate date, LocalTime time) {
        return ZonedDateTime.of(date, time, zone).toInstant().toEpochMilli();
    }

    /** Metres between two points (haversine). */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Google's encoded polyline of [lat, lon] pairs. */
    private static String encodePolyline(JsonArray path) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (JsonElement e : path) {
            long lat = Math.round(e.getAsJsonArray().get(0).getAsDouble() * 1e5);
            long lon = Math.round(e.getAsJsonArray().get(1).getAsDouble() * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lon - lastLon, sb);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ---------------------------------------------------------------- notices, settings, places

    private JsonObject notice(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.get("id").getAsInt());
        o.addProperty("title", str(n, "title"));
        o.addProperty("text", str(n, "text"));
        o.addProperty("link", str(n, "link"));
        o.addProperty("type", str(n, "type"));
        JsonArray routes = new JsonArray();
        for (JsonElement r : n.getAsJsonArray("routes")) {
            JsonObject nr = new JsonObject();
            nr.addProperty("route_id", r.getAsString());
            nr.addProperty("agency_id", data.get("agency").getAsString());
            routes.add(nr);
        }
        o.addProperty("numRoutes", routes.size());
        o.add("routes", routes);
        o.add("stops", n.getAsJsonArray("stops"));
        return o;
    }

    private Reply notices() {
        JsonObject groups = new JsonObject();
        JsonObject counts = new JsonObject();
        for (String g : new String[]{"bus", "treni", "fermate"}) {
            JsonArray a = new JsonArray();
            for (JsonObject n : list("notices")) if (g.equals(str(n, "group"))) a.add(notice(n));
            groups.add(g, a);
            counts.addProperty(g, a.size());
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("numResults", counts);
        o.add("notices", groups);
        return new Reply(200, o);
    }

    private static JsonObject settings(String type, String place, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("lang", lang);
        o.addProperty("notify_bus", type.equals("all") || type.equals("bus"));
        o.addProperty("notify_train", type.equals("all") || type.equals("treni"));
        o.addProperty("notify_bo", place.equals("all") || place.equals("bo"));
        o.addProperty("notify_fe", place.equals("all") || place.equals("fe"));
        return o;
    }

    private synchronized Reply postSettings(Map<String, String> form) {
        String type = form.getOrDefault("type", "all");
        String place = form.getOrDefault("place", "all");
        JsonObject s = settings(type, place, form.getOrDefault("lang", "it"));
        String token = UUID.randomUUID().toString();
        settingsByToken.put(token, s);
        JsonObject answer = s.deepCopy();
        answer.addProperty("newToken", token);
        return new Reply(200, answer);
    }

    private Reply autocomplete(String text) {
        String needle = text == null ? "" : text.toLowerCase();
        JsonArray features = new JsonArray();
        for (JsonObject p : list("places")) {
            if (str(p, "name").toLowerCase().contains(needle) || str(p, "street").toLowerCase().contains(needle)) {
                features.add(feature(p, null));
            }
        }
        return new Reply(200, featureCollection(features));
    }

    private Reply reverse(Map<String, String> q) {
        double[] at = {Double.parseDouble(q.get("point.lat")), Double.parseDouble(q.get("point.lon"))};
        JsonObject nearest = null;
        for (JsonObject p : list("places")) {
            if (nearest == null || distance(at, coords(p)) < distance(at, coords(nearest))) nearest = p;
        }
        JsonArray features = new JsonArray();
        if (nearest != null) features.add(feature(nearest, distance(at, coords(nearest)) / 1000));
        return new Reply(200, featureCollection(features));
    }

    private JsonObject feature(JsonObject p, Double km) {
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        JsonArray c = new JsonArray();
        c.add(p.get("lon").getAsDouble());
        c.add(p.get("lat").getAsDouble());
        geometry.add("coordinates", c);
        JsonObject props = new JsonObject();
        props.addProperty("id", str(p, "id"));
        props.addProperty("gid", "local:" + str(p, "layer") + ":" + str(p, "id"));
        props.addProperty("layer", str(p, "layer"));
        props.addProperty("source", "local");
        props.addProperty("name", str(p, "name"));
        props.addProperty("street", str(p, "street"));
        if (p.has("housenumber")) props.addProperty("housenumber", str(p, "housenumber"));
        props.addProperty("locality", data.get("city").getAsString());
        props.addProperty("label", str(p, "name") + ", " + data.get("city").getAsString());
        props.addProperty("confidence", 1.0);
        if (km != null) props.addProperty("distance", km);
        JsonObject f = new JsonObject();
        f.addProperty("type", "Feature");
        f.add("geometry", geometry);
        f.add("properties", props);
        return f;
    }

    private static JsonObject featureCollection(JsonArray features) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "FeatureCollection");
        o.add("geocoding", new JsonObject());
        o.add("features", features);
        return o;
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendBytes(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
