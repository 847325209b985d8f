/*
 * Runs read-only queries on the Room database for routes in app_routes and for the routes serving
 * a stop on given dates. Each method binds its arguments into a pooled RoomSQLiteQuery and hands a
 * Callable to CoroutinesRoom.execute, which resumes the caller's continuation with the result.
 * Inside the Callable the cursor rows become Route, RouteColor or String values, and a finally
 * block closes the cursor and releases the query. Single-row lookups yield null when nothing
 * matches, and list queries yield an empty list. All queries share the one database passed to the
 * constructor.
 */
package it.solnolia.webus.database.room.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.database.room.data.model.RouteColor;
import kotlin.coroutines.Continuation;

public final class RouteDaoImpl implements RouteDao {
    /**
     * Used both to run each query and to schedule its Callable, so every query in this class goes
     * through the same database.
     */
    private final RoomDatabase database;

    @Override
    public Object getRouteByIdAndAgency(String routeId, String agencyId, Continuation<? super Route> continuation) {
        // The argument count 2 must equal the number of ? placeholders; index 1 takes the route id
        // and index 2 the agency id.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT * from app_routes\n        WHERE route_id = ?\n        AND agency_id = ?\n    ", 2);
        // A null id is bound as SQL NULL, and since NULL = NULL is never true in SQL, the query
        // then finds no row and the result is null.
        if (routeId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, routeId);
        }
        if (agencyId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, agencyId);
        }
        // The false flag means the query does not run inside a transaction, and the cancellation
        // signal lets a cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Route>() {
            @Override
            public Route call() {
                Cursor query = DBUtil.query(RouteDaoImpl.this.database, acquire, false, null);
                try {
                    // Columns are looked up by name because SELECT * gives no fixed order; a
                    // missing column throws instead of reading the wrong field.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "route_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "agency_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "route_short_name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "route_background_color");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "route_text_color");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "route_border_color");
                    Route route = null;
                    // Only the first row is read; any further rows with the same route and agency
                    // pair are ignored.
                    if (query.moveToFirst()) {
                        // Each column is null-checked so SQL NULL stays null; arguments go in the
                        // order id, agency, short name, background, text, border.
                        route = new Route(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                    }
                    return route;
                } finally {
                    // Runs on success and on exception; after release the query object goes back
                    // to Room's pool and must not be touched again.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the routes that serve the stop on any of the dates, joining stop links to calendar
     * dates through service_id and to routes through both route_id and agency_id.
     */
    @Override
    public Object getRoutesByStopAndDates(int stopId, List<String> dates, Continuation<? super List<Route>> continuation) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("\n");
        newStringBuilder.append("        SELECT DISTINCT app_routes.*");
        newStringBuilder.append("\n");
        newStringBuilder.append("        FROM app_routes_stops, app_calendar_dates, app_routes");
        newStringBuilder.append("\n");
        newStringBuilder.append("        WHERE app_routes_stops.service_id = app_calendar_dates.service_id");
        newStringBuilder.append("\n");
        newStringBuilder.append("        AND app_calendar_dates.date IN (");
        // One placeholder per date: with three dates the SQL reads IN (?,?,?) and the stop id goes
        // to index 4.
        int size = dates.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        newStringBuilder.append("\n");
        newStringBuilder.append("        AND app_routes_stops.stop_id = ");
        newStringBuilder.append("?");
        newStringBuilder.append("\n");
        newStringBuilder.append("        AND app_routes.route_id = app_routes_stops.route_id");
        newStringBuilder.append("\n");
        newStringBuilder.append("        AND app_routes.agency_id = app_routes_stops.agency_id");
        newStringBuilder.append("\n");
        // With stop_id fixed by the WHERE clause, this grouping leaves one row per route_id.
        newStringBuilder.append("        GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id");
        newStringBuilder.append("\n");
        // SQLite gives an unknown type name such as unsigned numeric affinity, so numeric ids sort
        // as numbers (2 before 10) rather than as text.
        newStringBuilder.append("        ORDER BY CAST (app_routes_stops.route_id AS unsigned)");
        newStringBuilder.append("\n");
        newStringBuilder.append("    ");
        // The stop id is bound after all date placeholders
        final int stopIdIndex = size + 1;
        // The argument count is stopIdIndex because the dates plus the stop id make up every
        // placeholder.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), stopIdIndex);
        Iterator<String> iterator = dates.iterator();
        // Placeholders are 1-based and follow the list's iteration order, matching the order
        // appendPlaceholders wrote them.
        int index = 1;
        while (iterator.hasNext()) {
            String next = iterator.next();
            // A null date is bound as NULL, which never matches inside IN, so it adds no rows.
            if (next == null) {
                acquire.bindNull(index);
            } else {
                acquire.bindString(index, next);
            }
            index++;
        }
        // The int stop id is widened to a long, since SQLite binds integers only as 64-bit values.
        acquire.bindLong(stopIdIndex, stopId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<Route>>() {
            @Override
            public List<Route> call() {
                Cursor query = DBUtil.query(RouteDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "route_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "agency_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "route_short_name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "route_background_color");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "route_text_color");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "route_border_color");
                    // Sized to the row count so the list does not grow while being filled.
                    List<Route> arrayList = new ArrayList<>(query.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row,
                    // including the first.
                    while (query.moveToNext()) {
                        arrayList.add(new Route(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Reads only the three color columns of a single route, returning null when the route and
     * agency pair is absent.
     */
    @Override
    public Object getRouteColors(String routeId, String agencyId, Continuation<? super RouteColor> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n        SELECT route_background_color, route_border_color, route_text_color\n        FROM app_routes\n        WHERE route_id = ?\n        AND agency_id = ?\n    ", 2);
        if (routeId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, routeId);
        }
        if (agencyId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, agencyId);
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<RouteColor>() {
            @Override
            public RouteColor call() {
                Cursor query = DBUtil.query(RouteDaoImpl.this.database, acquire, false, null);
                try {
                    // The SELECT lists background, border, text, which differs from Route's
                    // background, text, border order; the names here follow the SELECT.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "route_background_color");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "route_border_color");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "route_text_color");
                    RouteColor routeColor = null;
                    if (query.moveToFirst()) {
                        // RouteColor takes background, border and text in that order.
                        routeColor = new RouteColor(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                    }
                    return routeColor;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllIds(Continuation<? super List<String>> continuation) {
        // Takes no arguments, and with no DISTINCT an id appears once per agency that uses it.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT route_id FROM app_routes", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<String>>() {
            @Override
            public List<String> call() {
                Cursor query = DBUtil.query(RouteDaoImpl.this.database, acquire, false, null);
                try {
                    // The query selects a single column, so it is read by position 0 instead of by
                    // name.
                    List<String> ids = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        ids.add(query.isNull(0) ? null : query.getString(0));
                    }
                    return ids;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * None of these queries needs a type converter, because every column maps to a String and the
     * stop id binds as a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Each query in this class uses this database, so it must be opened before any method is
     * called.
     */
    public RouteDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
    }
}
