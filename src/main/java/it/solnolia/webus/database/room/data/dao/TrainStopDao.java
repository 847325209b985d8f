/*
 * Declares Room queries on app_train_stops: lookup by one id or a list of ids, the nearest stops
 * by an approximate distance, the stops inside a fixed coordinate box, and a text search. Room
 * supplies the implementation, and each method suspends through its Continuation. DefaultImpls
 * fills in omitted nearby-query arguments before delegating.
 */
package it.solnolia.webus.database.room.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import it.solnolia.webus.database.room.data.model.TrainStop;
import kotlin.coroutines.Continuation;

@Dao
public interface TrainStopDao {

    public static final class DefaultImpls {
        /**
         * Bit 4 of mask marks limit as omitted and bit 8 marks fudge; mask 12 defaults both,
         * giving limit 5 and fudge cos²(lat).
         */
        public static Object getNearbyTrainStops$default(TrainStopDao trainStopDao, double lat, double lon, int limit, double fudge, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNearbyTrainStops");
            }
            // A non-null handler throws before any default is applied.
            if ((mask & 4) != 0) {
                limit = 5;
            }
            // Default fudge factor corrects longitude distances for the latitude
            return trainStopDao.getNearbyTrainStops(lat, lon, limit, (mask & 8) != 0 ? Math.pow(Math.cos(Math.toRadians(lat)), 2.0d) : fudge, continuation);
        }
    }

    @Query("\n        SELECT * from app_train_stops\n        WHERE stop_id = :id\n    ")
    Object getTrainStopById(int id, Continuation<? super TrainStop> continuation);

    /**
     * Room expands the list into one bound placeholder per id.
     */
    @Query("\n        SELECT * from app_train_stops\n        WHERE stop_id IN (:ids)\n    ")
    Object getTrainStopsByIds(List<Integer> ids, Continuation<? super List<TrainStop>> continuation);

    /**
     * Sorts by squared degree distance, with the longitude term scaled by fudge; at latitude 60
     * the fudge 0.25 makes one degree of longitude weigh like half a degree of latitude.
     */
    @Query("\n        SELECT * from app_train_stops\n        ORDER BY ((:lat - stop_lat)*(:lat - stop_lat) + (:lon - stop_lon)*(:lon - stop_lon)*:fudge)\n        ASC LIMIT 0, :limit\n    ")
    Object getNearbyTrainStops(double lat, double lon, int limit, double fudge, Continuation<? super List<TrainStop>> continuation);

    /**
     * The box edges are fixed literals, so the result never depends on the caller.
     */
    @Query("\n        SELECT * from app_train_stops\n        WHERE stop_lon >= 6.626774 AND stop_lon <= 18.5205\n        AND stop_lat >= 36.64675 AND stop_lat <= 47.091899\n    ")
    Object getTrainStopsInBounds(Continuation<? super List<TrainStop>> continuation);

    /**
     * The second branch matches on location but excludes ids the first branch matched, so no stop
     * appears twice; the limit caps the whole union.
     */
    @Query("\n                SELECT *\n                FROM app_train_stops\n                WHERE stop_id\n                LIKE :queryString\n                OR stop_name\n                LIKE '%' || :queryString || '%'\n                UNION ALL SELECT *\n                FROM app_train_stops\n                WHERE stop_location\n                LIKE '%' || :queryString || '%'\n                AND stop_id\n                NOT IN\n                (SELECT stop_id\n                FROM app_train_stops\n                WHERE stop_id\n                LIKE :queryString\n                OR stop_name\n                LIKE '%' || :queryString || '%') limit :limit\n    ")
    Object searchTrainStops(String queryString, int limit, Continuation<? super List<TrainStop>> continuation);
}
