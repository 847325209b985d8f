/*
 * Declares the Room queries over app_stops: the stops nearest a point, stops inside a fixed
 * coordinate box, lookups by one or many ids, a text search, and a blocking read of one stop id.
 * Every query except getFirstStopId is a suspending call whose result arrives through its
 * Continuation.
 */
package it.solnolia.webus.database.room.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import it.solnolia.webus.database.room.data.model.BusStop;

import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface StopDao {
    /**
     * Orders by squared planar distance in degrees, with the longitude term scaled by fudge;
     * leaving out the square root keeps the same order.
     */
    @Query("\n" +
            "        SELECT * from app_stops\n" +
            "        ORDER BY ((:lat - stop_lat)*(:lat - stop_lat) + (:lon - stop_lon)*(:lon - stop_lon)*:fudge)\n" +
            "        ASC LIMIT 0, :limit\n" +
            "    ")
    public abstract Object getNearbyBusStops(double lat, double lon, int limit, double fudge, Continuation<? super List<BusStop>> continuation);

    /**
     * Fills in omitted arguments, then calls getNearbyBusStops on the given dao.
     */
    public static final class DefaultImpls {
        // Applies the default limit (5) and longitude scaling (cos^2 of the latitude) for omitted arguments
        public static Object getNearbyBusStops$default(StopDao stopDao, double lat, double lon, int limit, double fudge, Continuation continuation, int mask, Object handler) {
            if (handler == null) {
                // Bit 4 marks limit as omitted and bit 8 marks fudge; lat and lon take no default.
                if ((mask & 4) != 0) {
                    limit = 5;
                }
                int actualLimit = limit;
                if ((mask & 8) != 0) {
                    // At latitude 45 this is cos(45°)² = 0.5, so a degree of longitude weighs half
                    // as much as a degree of latitude in the ordering.
                    fudge = Math.pow(Math.cos(Math.toRadians(lat)), 2.0d);
                }
                return stopDao.getNearbyBusStops(lat, lon, actualLimit, fudge, continuation);
            }
            // A non-null handler marks a super call, which this path rejects.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNearbyBusStops");
        }
    }

    /**
     * Takes no arguments; the bounds are inclusive and fixed in the SQL.
     */
    @Query("\n" +
            "        SELECT * from app_stops\n" +
            "        WHERE stop_lon >= 6.626774 AND stop_lon <= 18.5205\n" +
            "        AND stop_lat >= 36.64675 AND stop_lat <= 47.091899\n" +
            "    ")
    public abstract Object getStopsInBounds(Continuation<? super List<BusStop>> continuation);

    /**
     * The IN list gets one bound value per element of stopIds.
     */
    @Query("\n        SELECT * from app_stops\n        WHERE stop_id IN (:stopIds)\n    ")
    public abstract Object getStopsByIds(List<Integer> stopIds, Continuation<? super List<BusStop>> continuation);

    /**
     * Not suspending; returns at most one id, and an empty list when the table has no rows.
     */
    @Query("\n" +
            "        SELECT stop_id\n" +
            "        FROM app_stops\n" +
            "        LIMIT 1\n" +
            "    ")
    public abstract List<Integer> getFirstStopId();

    /**
     * Resolves to a single stop, or to null when no row has that id.
     */
    @Query("\n        SELECT * from app_stops\n        WHERE stop_id = :id\n    ")
    public abstract Object getStopById(int id, Continuation<? super BusStop> continuation);

    /**
     * Matches stop_id against the whole pattern and stop_name by substring, then adds stops
     * matched only by stop_location; limit caps the combined rows.
     */
    @Query("\n" +
            "                SELECT *\n" +
            "                FROM app_stops\n" +
            "                WHERE stop_id\n" +
            "                LIKE :queryString\n" +
            "                OR stop_name\n" +
            "                LIKE '%' || :queryString || '%'\n" +
            "                UNION ALL SELECT *\n" +
            "                FROM app_stops\n" +
            "                WHERE stop_location\n" +
            "                LIKE '%' || :queryString || '%'\n" +
            "                AND stop_id\n" +
            "                NOT IN\n" +
            "                (SELECT stop_id\n" +
            "                FROM app_stops\n" +
            "                WHERE stop_id\n" +
            "                LIKE :queryString\n" +
            "                OR stop_name\n" +
            "                LIKE '%' || :queryString || '%') limit :limit\n" +
            "    ")
    public abstract Object searchStops(String queryString, int limit, Continuation<? super List<BusStop>> continuation);
}
