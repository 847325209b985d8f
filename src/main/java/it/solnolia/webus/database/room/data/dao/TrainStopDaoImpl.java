/*
 * Reads train stops from the app_train_stops table through suspend calls. Lookups are by one id,
 * by a list of ids, by nearness to a point, by a fixed coordinate box and by free text. Each
 * method binds its arguments into a pooled RoomSQLiteQuery, runs it through CoroutinesRoom.execute
 * and maps every cursor row into a TrainStop with the same seven-column pattern. The only shared
 * state is the RoomDatabase given to the constructor. Each query owns its statement and releases
 * it in a finally block after closing its cursor, so the statement goes back to Room's pool after
 * one use.
 */
package it.solnolia.webus.database.room.data.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import it.solnolia.webus.database.room.data.model.TrainStop;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrainStopDaoImpl implements TrainStopDao {
  // Database that every query in this class runs against; it is the only field.
  private final RoomDatabase __db;

  public TrainStopDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Looks up one stop by stop_id. The Object return is the Kotlin suspend convention seen from
  // Java: it is either the result (a TrainStop or null) or the coroutine-suspended marker, with
  // the real value then delivered through continuation.
  @Override
  public Object getTrainStopById(int id, final Continuation<? super TrainStop> continuation) {
    final String _sql = "\n        SELECT * from app_train_stops\n        WHERE stop_id = ?\n    ";
    // Takes a pooled statement with one argument slot; it must be released exactly once, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means no transaction is opened for this read; the cancellation signal lets a cancelled
    // coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<TrainStop>() {
      @Override
      public TrainStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query. getColumnIndexOrThrow throws
          // IllegalArgumentException if the result lacks a column, so a table without stop_comune
          // fails here rather than returning partial stops.
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
          final int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
          final int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
          final int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
          final int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
          final int _cursorIndexOfStopComune = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_comune");
          final TrainStop _result;
          // Only the first row is read; if several rows shared this stop_id, the rest would be
          // ignored. No row gives null.
          if(_cursor.moveToFirst()) {
            final TrainStop _item;
            final int _tmpStopId;
            // stop_id, stop_lat and stop_lon are read with no null check; Android's cursor returns
            // 0 for a NULL in a numeric column, so such a row would yield id 0 or coordinate 0.0.
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final String _tmpStopName;
            // The text and zone columns map SQL NULL to Java null, which is why stop_zone is boxed
            // into an Integer.
            _tmpStopName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
            final String _tmpStopLocation;
            _tmpStopLocation = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
            final double _tmpStopLat;
            _tmpStopLat = _cursor.getDouble(_cursorIndexOfStopLat);
            final double _tmpStopLon;
            _tmpStopLon = _cursor.getDouble(_cursorIndexOfStopLon);
            final Integer _tmpStopZone;
            _tmpStopZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
            final String _tmpStopComune;
            _tmpStopComune = _cursor.isNull(_cursorIndexOfStopComune) ? null : _cursor.getString(_cursorIndexOfStopComune);
            _item = new TrainStop(_tmpStopId,_tmpStopName,_tmpStopLocation,_tmpStopLat,_tmpStopLon,_tmpStopZone,_tmpStopComune);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both steps run even when mapping throws: the cursor is closed first, then the
          // statement is returned to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Fetches the stops whose stop_id is in ids. Rows come back in the order the table yields them,
  // not in the order of ids. An id listed twice still yields one row, since IN only tests
  // membership.
  @Override
  public Object getTrainStopsByIds(List<Integer> ids, final Continuation<? super List<TrainStop>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * from app_train_stops");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE stop_id IN (");
    // The SQL is built per call because the number of placeholders depends on the list; for ids
    // [3, 7, 9] it reads IN (?,?,?). An empty list gives IN (), which SQLite accepts and which
    // matches nothing, so the result is empty. A list longer than SQLite's host-parameter limit
    // makes the query fail.
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Adding 0 reflects that the query has no arguments besides the list.
    final int _argCount = _inputSizeIds + 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as SQL NULL, which never matches under IN, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<TrainStop>>() {
      @Override
      public List<TrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
          final int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
          final int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
          final int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
          final int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
          final int _cursorIndexOfStopComune = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_comune");
          // The list is pre-sized to the cursor's row count and then gets one TrainStop per row.
          final List<TrainStop> _result = new ArrayList<TrainStop>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row, and an empty
          // result leaves the list empty.
          while(_cursor.moveToNext()) {
            final TrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final String _tmpStopName;
            _tmpStopName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
            final String _tmpStopLocation;
            _tmpStopLocation = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
            final double _tmpStopLat;
            _tmpStopLat = _cursor.getDouble(_cursorIndexOfStopLat);
            final double _tmpStopLon;
            _tmpStopLon = _cursor.getDouble(_cursorIndexOfStopLon);
            final Integer _tmpStopZone;
            _tmpStopZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
            final String _tmpStopComune;
            _tmpStopComune = _cursor.isNull(_cursorIndexOfStopComune) ? null : _cursor.getString(_cursorIndexOfStopComune);
            _item = new TrainStop(_tmpStopId,_tmpStopName,_tmpStopLocation,_tmpStopLat,_tmpStopLon,_tmpStopZone,_tmpStopComune);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns up to limit stops ordered by squared planar distance from (lat, lon) in degrees. fudge
  // scales the longitude term, so a value below 1 shrinks east-west gaps relative to north-south
  // ones. Example: with point (45.0, 9.0), stop (45.1, 9.2) and fudge 0.5, the key is 0.01 + 0.04
  // × 0.5 = 0.03. Stops with equal keys come in no fixed order.
  @Override
  public Object getNearbyTrainStops(double lat, double lon, int limit, double fudge, final Continuation<? super List<TrainStop>> continuation) {
    final String _sql = "\n        SELECT * from app_train_stops\n        ORDER BY ((? - stop_lat)*(? - stop_lat) + (? - stop_lon)*(? - stop_lon)*?)\n        ASC LIMIT 0, ?\n    ";
    // There are six slots. lat and lon are each bound twice because each difference is written out
    // and multiplied by itself; then come fudge and the limit. The bindings must follow the order
    // of the ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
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
    // LIMIT 0, ? means offset 0 and at most limit rows. A limit of 0 returns nothing, and SQLite
    // treats a negative limit as no upper bound.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<TrainStop>>() {
      @Override
      public List<TrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
          final int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
          final int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
          final int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
          final int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
          final int _cursorIndexOfStopComune = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_comune");
          // Same row mapping as the other list queries; rows arrive already sorted by the distance
          // key.
          final List<TrainStop> _result = new ArrayList<TrainStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final String _tmpStopName;
            _tmpStopName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
            final String _tmpStopLocation;
            _tmpStopLocation = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
            final double _tmpStopLat;
            _tmpStopLat = _cursor.getDouble(_cursorIndexOfStopLat);
            final double _tmpStopLon;
            _tmpStopLon = _cursor.getDouble(_cursorIndexOfStopLon);
            final Integer _tmpStopZone;
            _tmpStopZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
            final String _tmpStopComune;
            _tmpStopComune = _cursor.isNull(_cursorIndexOfStopComune) ? null : _cursor.getString(_cursorIndexOfStopComune);
            _item = new TrainStop(_tmpStopId,_tmpStopName,_tmpStopLocation,_tmpStopLat,_tmpStopLon,_tmpStopZone,_tmpStopComune);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every stop whose coordinates fall inside a fixed box written into the SQL, with both
  // bounds inclusive. The box is not a parameter, so changing it means editing the query text. A
  // stop with NULL stop_lat or stop_lon fails the comparisons and is left out.
  @Override
  public Object getTrainStopsInBounds(final Continuation<? super List<TrainStop>> continuation) {
    final String _sql = "\n        SELECT * from app_train_stops\n        WHERE stop_lon >= 6.626774 AND stop_lon <= 18.5205\n        AND stop_lat >= 36.64675 AND stop_lat <= 47.091899\n    ";
    // There are no arguments, but the statement still comes from the pool and must be released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<TrainStop>>() {
      @Override
      public List<TrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
          final int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
          final int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
          final int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
          final int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
          final int _cursorIndexOfStopComune = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_comune");
          final List<TrainStop> _result = new ArrayList<TrainStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final String _tmpStopName;
            _tmpStopName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
            final String _tmpStopLocation;
            _tmpStopLocation = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
            final double _tmpStopLat;
            _tmpStopLat = _cursor.getDouble(_cursorIndexOfStopLat);
            final double _tmpStopLon;
            _tmpStopLon = _cursor.getDouble(_cursorIndexOfStopLon);
            final Integer _tmpStopZone;
            _tmpStopZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
            final String _tmpStopComune;
            _tmpStopComune = _cursor.isNull(_cursorIndexOfStopComune) ? null : _cursor.getString(_cursorIndexOfStopComune);
            _item = new TrainStop(_tmpStopId,_tmpStopName,_tmpStopLocation,_tmpStopLat,_tmpStopLon,_tmpStopZone,_tmpStopComune);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Free-text search in two tiers joined by UNION ALL. The first tier takes stops whose stop_id
  // matches queryString as a LIKE pattern or whose stop_name contains it. The second takes stops
  // whose stop_location contains it, and the NOT IN subquery drops those the first tier already
  // returned, so a stop matched by both comes back once. No ORDER BY is given. SQLite's LIKE
  // ignores ASCII case, and any % or _ in queryString acts as a wildcard.
  @Override
  public Object searchTrainStops(String queryString, int limit, final Continuation<? super List<TrainStop>> continuation) {
    final String _sql = "\n                SELECT *\n                FROM app_train_stops\n                WHERE stop_id\n                LIKE ?\n                OR stop_name\n                LIKE '%' || ? || '%'\n                UNION ALL SELECT *\n                FROM app_train_stops\n                WHERE stop_location\n                LIKE '%' || ? || '%'\n                AND stop_id\n                NOT IN\n                (SELECT stop_id\n                FROM app_train_stops\n                WHERE stop_id\n                LIKE ?\n                OR stop_name\n                LIKE '%' || ? || '%') limit ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // queryString fills the five text slots in SQL order. A null binds NULL everywhere, so every
    // LIKE yields NULL instead of true and the result is empty. Example: "12" matches stop_id 12
    // (the integer is compared as text), any name containing "12", then any other stop whose
    // location contains "12".
    int _argIndex = 1;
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
    // The limit is the sixth slot and caps the combined UNION ALL, not each tier separately.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<TrainStop>>() {
      @Override
      public List<TrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfStopName = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_name");
          final int _cursorIndexOfStopLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_location");
          final int _cursorIndexOfStopLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lat");
          final int _cursorIndexOfStopLon = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_lon");
          final int _cursorIndexOfStopZone = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_zone");
          final int _cursorIndexOfStopComune = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_comune");
          final List<TrainStop> _result = new ArrayList<TrainStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final String _tmpStopName;
            _tmpStopName = _cursor.isNull(_cursorIndexOfStopName) ? null : _cursor.getString(_cursorIndexOfStopName);
            final String _tmpStopLocation;
            _tmpStopLocation = _cursor.isNull(_cursorIndexOfStopLocation) ? null : _cursor.getString(_cursorIndexOfStopLocation);
            final double _tmpStopLat;
            _tmpStopLat = _cursor.getDouble(_cursorIndexOfStopLat);
            final double _tmpStopLon;
            _tmpStopLon = _cursor.getDouble(_cursorIndexOfStopLon);
            final Integer _tmpStopZone;
            _tmpStopZone = _cursor.isNull(_cursorIndexOfStopZone) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfStopZone));
            final String _tmpStopComune;
            _tmpStopComune = _cursor.isNull(_cursorIndexOfStopComune) ? null : _cursor.getString(_cursorIndexOfStopComune);
            _item = new TrainStop(_tmpStopId,_tmpStopName,_tmpStopLocation,_tmpStopLat,_tmpStopLon,_tmpStopZone,_tmpStopComune);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because none of these queries needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
