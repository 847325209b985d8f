/*
 * Implements the stop queries against a RoomDatabase. Each query method acquires a pooled
 * RoomSQLiteQuery, binds any arguments by position, and reads app_stops rows into BusStop objects.
 * All query methods except getFirstStopId pass the read to CoroutinesRoom.execute, which runs the
 * Callable and delivers its result through the continuation; getFirstStopId queries on the calling
 * thread. Every read path closes its cursor and releases the statement in a finally block, so the
 * statement goes back to the pool whether mapping succeeds or throws. The SQL strings match the
 * StopDao annotations, with ? in place of each named parameter.
 */
package it.solnolia.webus.database.room.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import it.solnolia.webus.database.room.data.model.BusStop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class StopDaoImpl implements StopDao {
    /**
     * Database that every query runs against; the anonymous Callables reach it through
     * StopDaoImpl.this.
     */
    private final RoomDatabase __db;

    /**
     * Returns an empty list, because every column here maps directly to int, String, double or
     * Integer without a converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Only stores the database; no statement is prepared until a query method runs.
     */
    public StopDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override // it.solnolia.webus.database.room.data.dao.StopDao
    public Object getNearbyBusStops(double lat, double lon, int limit, double fudge, Continuation<? super List<BusStop>> continuation) {
        // Each named parameter becomes a ?, so lat and lon each appear twice and six values must
        // be bound in order.
        final String _sql = "\n        SELECT * from app_stops\n        ORDER BY ((? - stop_lat)*(? - stop_lat) + (? - stop_lon)*(? - stop_lon)*?)\n        ASC LIMIT 0, ?\n    ";
        // Six is the count of ? in _sql; the argument count passed here must match the
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        // Positions follow the placeholders from left to right: 1 and 2 are lat, 3 and 4 are lon,
        // 5 is the longitude weight, and 6 is the row limit.
        _statement.bindDouble(_argIndex, lat);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, lat);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, lon);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, lon);
        _argIndex = 5;
        _statement.bindDouble(_argIndex, fudge);
        _argIndex = 6;
        // LIMIT 0, n skips no rows and keeps n. With limit 5 at latitude 45, the five stops with
        // the smallest latDiff² + 0.5·lonDiff² come back nearest first.
        _statement.bindLong(_argIndex, limit);
        // false runs the Callable without opening a transaction.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BusStop>>() {
            @Override // java.util.concurrent.Callable
            public List<BusStop> call() throws Exception {
                // false tells DBUtil not to copy the cursor, so rows are read from the live
                // cursor, which must be closed below.
                Cursor _cursor = DBUtil.query(StopDaoImpl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the loop; a missing
                    // column throws instead of silently reading the wrong field.
                    int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
                    int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
                    int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
                    int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
                    int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
                    int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
                    // Sized to the row count so the list does not need to grow; zero rows give an
                    // empty list, not null.
                    List<BusStop> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // stop_id and the coordinates are read as primitives with no null check,
                        // while name, location and zone keep SQL NULL as Java null.
                        int _tmpId = _cursor.getInt(_cursorIndexOfStopId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
                        String _tmpLetter = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfStopLat);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfStopLon);
                        Integer _tmpZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
                        // The constructor takes id, name, location, latitude, longitude, zone in
                        // that order; swapping the two doubles would still compile but would
                        // misplace every stop.
                        _result.add(new BusStop(_tmpId, _tmpName, _tmpLetter, _tmpLatitude, _tmpLongitude, _tmpZone));
                    }
                    return _result;
                } finally {
                    // The cursor closes first, then the statement returns to Room's shared pool;
                    // _statement must not be used after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override // it.solnolia.webus.database.room.data.dao.StopDao
    public Object getStopsInBounds(Continuation<? super List<BusStop>> continuation) {
        // The box limits are written into the SQL, so the statement takes zero arguments and
        // returns only stops whose coordinates both lie inside the inclusive bounds.
        final String _sql = "\n        SELECT * from app_stops\n        WHERE stop_lon >= 6.626774 AND stop_lon <= 18.5205\n        AND stop_lat >= 36.64675 AND stop_lat <= 47.091899\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BusStop>>() {
            @Override // java.util.concurrent.Callable
            public List<BusStop> call() throws Exception {
                // Rows map to BusStop exactly as in getNearbyBusStops.
                Cursor _cursor = DBUtil.query(StopDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
                    int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
                    int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
                    int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
                    int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
                    int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
                    List<BusStop> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfStopId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
                        String _tmpLetter = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfStopLat);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfStopLon);
                        Integer _tmpZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
                        _result.add(new BusStop(_tmpId, _tmpName, _tmpLetter, _tmpLatitude, _tmpLongitude, _tmpZone));
                    }
                    return _result;
                } finally {
                    // The same close-then-release order runs here even if mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override // it.solnolia.webus.database.room.data.dao.StopDao
    public Object getStopsByIds(List<Integer> stopIds, Continuation<? super List<BusStop>> continuation) {
        // The length of the IN list is only known at run time, so the SQL is built on each call
        // instead of using a fixed string.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT * from app_stops");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE stop_id IN (");
        int _inputSize = stopIds.size();
        // Writes one comma-separated ? per id, so three ids give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        String _sql = _stringBuilder.toString();
        // The argument count equals the number of placeholders just written.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
        int _argIndex = 1;
        // _argIndex starts at 1 and advances once per element, so list order maps to placeholder
        // order.
        for (Integer _item : stopIds) {
            // A null element is bound as SQL NULL, which on its own matches no stop.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BusStop>>() {
            @Override // java.util.concurrent.Callable
            public List<BusStop> call() throws Exception {
                // Duplicate ids do not produce duplicate rows, because each stored stop is tested
                // once against the whole IN list.
                Cursor _cursor = DBUtil.query(StopDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
                    int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
                    int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
                    int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
                    int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
                    int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
                    List<BusStop> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfStopId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
                        String _tmpLetter = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfStopLat);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfStopLon);
                        Integer _tmpZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
                        _result.add(new BusStop(_tmpId, _tmpName, _tmpLetter, _tmpLatitude, _tmpLongitude, _tmpZone));
                    }
                    return _result;
                } finally {
                    // Close and release happen here too, even when stopIds was empty or mapping
                    // failed.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking variant that runs on the calling thread and returns the list directly.
     */
    @Override // it.solnolia.webus.database.room.data.dao.StopDao
    public List<Integer> getFirstStopId() {
        Integer _tmpStopId;
        final String _sql = "\n        SELECT stop_id\n        FROM app_stops\n        LIMIT 1\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here if this blocking query is issued inside a suspending transaction,
        // rather than running it there.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Column 0 is read by position because the query selects only stop_id; the null
                // check lets SQL NULL go into the list as a null Integer.
                if (_cursor.isNull(0)) {
                    _tmpStopId = null;
                } else {
                    _tmpStopId = Integer.valueOf(_cursor.getInt(0));
                }
                _result.add(_tmpStopId);
            }
            return _result;
        } finally {
            // The statement is released here on the caller's thread, since no Callable is
            // involved.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // it.solnolia.webus.database.room.data.dao.StopDao
    public Object getStopById(int id, Continuation<? super BusStop> continuation) {
        final String _sql = "\n        SELECT * from app_stops\n        WHERE stop_id = ?\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is bound through bindLong, which widens it without loss.
        _statement.bindLong(_argIndex, id);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<BusStop>() {
            @Override // java.util.concurrent.Callable
            public BusStop call() throws Exception {
                Cursor _cursor = DBUtil.query(StopDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
                    int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
                    int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
                    int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
                    int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
                    int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
                    BusStop _result = null;
                    // moveToFirst reads only the first row, so any later rows are ignored, and an
                    // empty cursor leaves _result null.
                    if (_cursor.moveToFirst()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfStopId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
                        String _tmpLetter = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfStopLat);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfStopLon);
                        Integer _tmpZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
                        _result = new BusStop(_tmpId, _tmpName, _tmpLetter, _tmpLatitude, _tmpLongitude, _tmpZone);
                    }
                    return _result;
                } finally {
                    // Release happens after the single row has been mapped or skipped.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * queryString is bound five times because the SQL names it five times: positions 1 and 2 in
     * the id and name branch, 3 in the location branch, 4 and 5 in the exclusion subquery;
     * position 6 is the limit.
     */
    @Override // it.solnolia.webus.database.room.data.dao.StopDao
    public Object searchStops(String queryString, int limit, Continuation<? super List<BusStop>> continuation) {
        // The second SELECT repeats the first WHERE as a NOT IN subquery, so a stop matched by id
        // or name is not added a second time for its location. For the query 12, stop 12 and names
        // containing 12 match first, followed by stops whose location alone contains 12.
        final String _sql = "\n                SELECT *\n                FROM app_stops\n                WHERE stop_id\n                LIKE ?\n                OR stop_name\n                LIKE '%' || ? || '%'\n                UNION ALL SELECT *\n                FROM app_stops\n                WHERE stop_location\n                LIKE '%' || ? || '%'\n                AND stop_id\n                NOT IN\n                (SELECT stop_id\n                FROM app_stops\n                WHERE stop_id\n                LIKE ?\n                OR stop_name\n                LIKE '%' || ? || '%') limit ?\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        // A null query binds NULL at every position; LIKE with NULL is never true, so the search
        // returns an empty list.
        if (queryString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, queryString);
        }
        _argIndex = 2;
        if (queryString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, queryString);
        }
        _argIndex = 3;
        if (queryString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, queryString);
        }
        _argIndex = 4;
        if (queryString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, queryString);
        }
        _argIndex = 5;
        if (queryString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, queryString);
        }
        _argIndex = 6;
        // The limit caps the total number of rows across both branches of the UNION ALL.
        _statement.bindLong(_argIndex, limit);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<BusStop>>() {
            @Override // java.util.concurrent.Callable
            public List<BusStop> call() throws Exception {
                // Rows from both branches map to BusStop in the same way as the other list
                // queries.
                Cursor _cursor = DBUtil.query(StopDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
                    int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
                    int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
                    int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
                    int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
                    int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
                    List<BusStop> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfStopId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
                        String _tmpLetter = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfStopLat);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfStopLon);
                        Integer _tmpZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
                        _result.add(new BusStop(_tmpId, _tmpName, _tmpLetter, _tmpLatitude, _tmpLongitude, _tmpZone));
                    }
                    return _result;
                } finally {
                    // This release runs even when the search matched nothing.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
