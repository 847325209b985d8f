/*
 * Reads ticket resellers from app_resellers for ResellerDao: one by id, several by a list of ids,
 * or all inside a fixed latitude and longitude box. All three methods follow the same path. Each
 * binds its parameters to a statement taken from the database's pool and passes a Callable to
 * CoroutinesRoom.execute with the caller's continuation. Inside the Callable, each cursor row is
 * mapped to a Reseller through the same thirteen column reads, and then the cursor is closed and
 * the statement released. Only the list query builds its SQL at call time, because its number of
 * placeholders follows the size of the list.
 */
package it.solnolia.webus.database.room.data.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import it.solnolia.webus.database.room.data.model.Reseller;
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
public final class ResellerDaoImpl implements ResellerDao {
  // The database all three queries run on; it is given at construction and never replaced.
  private final RoomDatabase __db;

  public ResellerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns at most one reseller: the first row is mapped and any further rows are ignored, and no
  // match gives null.
  @Override
  public Object getResellerById(int id, final Continuation<? super Reseller> continuation) {
    final String _sql = "\n        SELECT * from app_resellers\n        WHERE reseller_id = ?\n    ";
    // One parameter. The pooled statement must be released exactly once, which the finally block
    // below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The Int id is bound through bindLong, the integer binding SQLite statements offer.
    _statement.bindLong(_argIndex, id);
    // false keeps the read outside a transaction. The Callable runs on Room's query dispatcher,
    // and its value or exception reaches the continuation.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<Reseller>() {
      @Override
      public Reseller call() throws Exception {
        // Opened outside the try only so that the finally can close it on every path, including a
        // thrown column lookup.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every index is resolved by name before any row is read. A column missing from the
          // table throws IllegalArgumentException, which fails the call.
          final int _cursorIndexOfResellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_id");
          final int _cursorIndexOfResellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_name");
          final int _cursorIndexOfResellerClosingDay = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_closing_day");
          final int _cursorIndexOfResellerTimeAm = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_time_am");
          final int _cursorIndexOfResellerTimePm = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_time_pm");
          final int _cursorIndexOfResellerLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_location");
          final int _cursorIndexOfResellerCap = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_cap");
          final int _cursorIndexOfResellerComune = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_comune");
          final int _cursorIndexOfResellerProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_provincia");
          final int _cursorIndexOfResellerLat = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_lat");
          final int _cursorIndexOfResellerLon = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_lon");
          final int _cursorIndexOfResellerZone = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_zone");
          final int _cursorIndexOfResellerParktickets = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_parktickets");
          final Reseller _result;
          // moveToFirst is false on an empty result, which leads to the null below.
          if(_cursor.moveToFirst()) {
            final Reseller _item;
            final int _tmpResellerId;
            // Numeric columns are read without a NULL check. The cursor gives 0 for a NULL integer
            // or real, so a missing zone reads as 0 and a missing coordinate as 0.0.
            _tmpResellerId = _cursor.getInt(_cursorIndexOfResellerId);
            final String _tmpResellerName;
            // Text columns keep SQL NULL as null, and Reseller receives it as such.
            _tmpResellerName = _cursor.isNull(_cursorIndexOfResellerName) ? null : _cursor.getString(_cursorIndexOfResellerName);
            final String _tmpResellerClosingDay;
            _tmpResellerClosingDay = _cursor.isNull(_cursorIndexOfResellerClosingDay) ? null : _cursor.getString(_cursorIndexOfResellerClosingDay);
            final String _tmpResellerTimeAm;
            _tmpResellerTimeAm = _cursor.isNull(_cursorIndexOfResellerTimeAm) ? null : _cursor.getString(_cursorIndexOfResellerTimeAm);
            final String _tmpResellerTimePm;
            _tmpResellerTimePm = _cursor.isNull(_cursorIndexOfResellerTimePm) ? null : _cursor.getString(_cursorIndexOfResellerTimePm);
            final String _tmpResellerLocation;
            _tmpResellerLocation = _cursor.isNull(_cursorIndexOfResellerLocation) ? null : _cursor.getString(_cursorIndexOfResellerLocation);
            final String _tmpResellerCap;
            _tmpResellerCap = _cursor.isNull(_cursorIndexOfResellerCap) ? null : _cursor.getString(_cursorIndexOfResellerCap);
            final String _tmpResellerComune;
            _tmpResellerComune = _cursor.isNull(_cursorIndexOfResellerComune) ? null : _cursor.getString(_cursorIndexOfResellerComune);
            final String _tmpResellerProvincia;
            _tmpResellerProvincia = _cursor.isNull(_cursorIndexOfResellerProvincia) ? null : _cursor.getString(_cursorIndexOfResellerProvincia);
            final double _tmpResellerLat;
            _tmpResellerLat = _cursor.getDouble(_cursorIndexOfResellerLat);
            final double _tmpResellerLon;
            _tmpResellerLon = _cursor.getDouble(_cursorIndexOfResellerLon);
            final int _tmpResellerZone;
            _tmpResellerZone = _cursor.getInt(_cursorIndexOfResellerZone);
            final boolean _tmpResellerParktickets;
            // Stored as an integer: 0 reads as false and any other value as true, so 1 or 2 both
            // give true. A NULL reads as 0 and therefore as false.
            _tmpResellerParktickets = _cursor.getInt(_cursorIndexOfResellerParktickets) != 0;
            // The arguments follow the constructor's parameter order, not the column names.
            // Swapping two of the String values here would still compile but would put text into
            // the wrong fields.
            _item = new Reseller(_tmpResellerId,_tmpResellerName,_tmpResellerClosingDay,_tmpResellerTimeAm,_tmpResellerTimePm,_tmpResellerLocation,_tmpResellerCap,_tmpResellerComune,_tmpResellerProvincia,_tmpResellerLat,_tmpResellerLon,_tmpResellerZone,_tmpResellerParktickets);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs whether the mapping succeeded or threw; the statement goes back to the pool only
          // after its cursor is closed.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Resellers whose ids are in the list. A duplicated id still matches its row only once, and rows
  // come back in the order SQLite yields them, not in the order of the ids.
  @Override
  public Object getResellersByIds(List<Integer> ids, final Continuation<? super List<Reseller>> continuation) {
    // The SQL is assembled here rather than held as a constant, because IN needs one placeholder
    // per id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * from app_resellers");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE reseller_id IN (");
    final int _inputSizeIds = ids.size();
    // Appends one comma-separated '?' per id: three ids give IN (?,?,?). An empty list gives IN
    // (), which SQLite accepts and which matches no row, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // The ids are the only parameters, so the count equals the list size. A list longer than
    // SQLite's bound-parameter limit makes the query fail.
    final int _argCount = _inputSizeIds + 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Indices start at 1 and advance once per element, in list order, so each id lines up with its
    // placeholder.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as NULL. Since a comparison with NULL is never true, it matches no
      // reseller; any other element is unboxed and bound as a long.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<Reseller>>() {
      @Override
      public List<Reseller> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfResellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_id");
          final int _cursorIndexOfResellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_name");
          final int _cursorIndexOfResellerClosingDay = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_closing_day");
          final int _cursorIndexOfResellerTimeAm = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_time_am");
          final int _cursorIndexOfResellerTimePm = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_time_pm");
          final int _cursorIndexOfResellerLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_location");
          final int _cursorIndexOfResellerCap = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_cap");
          final int _cursorIndexOfResellerComune = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_comune");
          final int _cursorIndexOfResellerProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_provincia");
          final int _cursorIndexOfResellerLat = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_lat");
          final int _cursorIndexOfResellerLon = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_lon");
          final int _cursorIndexOfResellerZone = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_zone");
          final int _cursorIndexOfResellerParktickets = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_parktickets");
          // Sized from the row count so the list does not grow while it is being filled.
          final List<Reseller> _result = new ArrayList<Reseller>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row, and none when
          // the cursor is empty.
          while(_cursor.moveToNext()) {
            final Reseller _item;
            final int _tmpResellerId;
            _tmpResellerId = _cursor.getInt(_cursorIndexOfResellerId);
            final String _tmpResellerName;
            _tmpResellerName = _cursor.isNull(_cursorIndexOfResellerName) ? null : _cursor.getString(_cursorIndexOfResellerName);
            final String _tmpResellerClosingDay;
            _tmpResellerClosingDay = _cursor.isNull(_cursorIndexOfResellerClosingDay) ? null : _cursor.getString(_cursorIndexOfResellerClosingDay);
            final String _tmpResellerTimeAm;
            _tmpResellerTimeAm = _cursor.isNull(_cursorIndexOfResellerTimeAm) ? null : _cursor.getString(_cursorIndexOfResellerTimeAm);
            final String _tmpResellerTimePm;
            _tmpResellerTimePm = _cursor.isNull(_cursorIndexOfResellerTimePm) ? null : _cursor.getString(_cursorIndexOfResellerTimePm);
            final String _tmpResellerLocation;
            _tmpResellerLocation = _cursor.isNull(_cursorIndexOfResellerLocation) ? null : _cursor.getString(_cursorIndexOfResellerLocation);
            final String _tmpResellerCap;
            _tmpResellerCap = _cursor.isNull(_cursorIndexOfResellerCap) ? null : _cursor.getString(_cursorIndexOfResellerCap);
            final String _tmpResellerComune;
            _tmpResellerComune = _cursor.isNull(_cursorIndexOfResellerComune) ? null : _cursor.getString(_cursorIndexOfResellerComune);
            final String _tmpResellerProvincia;
            _tmpResellerProvincia = _cursor.isNull(_cursorIndexOfResellerProvincia) ? null : _cursor.getString(_cursorIndexOfResellerProvincia);
            final double _tmpResellerLat;
            _tmpResellerLat = _cursor.getDouble(_cursorIndexOfResellerLat);
            final double _tmpResellerLon;
            _tmpResellerLon = _cursor.getDouble(_cursorIndexOfResellerLon);
            final int _tmpResellerZone;
            _tmpResellerZone = _cursor.getInt(_cursorIndexOfResellerZone);
            final boolean _tmpResellerParktickets;
            _tmpResellerParktickets = _cursor.getInt(_cursorIndexOfResellerParktickets) != 0;
            _item = new Reseller(_tmpResellerId,_tmpResellerName,_tmpResellerClosingDay,_tmpResellerTimeAm,_tmpResellerTimePm,_tmpResellerLocation,_tmpResellerCap,_tmpResellerComune,_tmpResellerProvincia,_tmpResellerLat,_tmpResellerLon,_tmpResellerZone,_tmpResellerParktickets);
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

  // All resellers inside a fixed box of longitude 6.626774 to 18.5205 and latitude 36.64675 to
  // 47.091899. Both ends are included, so a reseller lying exactly on an edge is returned.
  @Override
  public Object getResellersInBounds(final Continuation<? super List<Reseller>> continuation) {
    final String _sql = "\n        SELECT * from app_resellers\n        WHERE reseller_lon >= 6.626774 AND reseller_lon <= 18.5205\n        AND reseller_lat >= 36.64675 AND reseller_lat <= 47.091899\n    ";
    // No parameters, because the bounds are written into the SQL itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<Reseller>>() {
      @Override
      public List<Reseller> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfResellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_id");
          final int _cursorIndexOfResellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_name");
          final int _cursorIndexOfResellerClosingDay = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_closing_day");
          final int _cursorIndexOfResellerTimeAm = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_time_am");
          final int _cursorIndexOfResellerTimePm = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_time_pm");
          final int _cursorIndexOfResellerLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_location");
          final int _cursorIndexOfResellerCap = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_cap");
          final int _cursorIndexOfResellerComune = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_comune");
          final int _cursorIndexOfResellerProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_provincia");
          final int _cursorIndexOfResellerLat = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_lat");
          final int _cursorIndexOfResellerLon = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_lon");
          final int _cursorIndexOfResellerZone = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_zone");
          final int _cursorIndexOfResellerParktickets = CursorUtil.getColumnIndexOrThrow(_cursor, "reseller_parktickets");
          // A NULL coordinate would read as 0.0 below, but such a row never gets this far: a
          // comparison with NULL is never true, so the bounds filter drops it.
          final List<Reseller> _result = new ArrayList<Reseller>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reseller _item;
            final int _tmpResellerId;
            _tmpResellerId = _cursor.getInt(_cursorIndexOfResellerId);
            final String _tmpResellerName;
            _tmpResellerName = _cursor.isNull(_cursorIndexOfResellerName) ? null : _cursor.getString(_cursorIndexOfResellerName);
            final String _tmpResellerClosingDay;
            _tmpResellerClosingDay = _cursor.isNull(_cursorIndexOfResellerClosingDay) ? null : _cursor.getString(_cursorIndexOfResellerClosingDay);
            final String _tmpResellerTimeAm;
            _tmpResellerTimeAm = _cursor.isNull(_cursorIndexOfResellerTimeAm) ? null : _cursor.getString(_cursorIndexOfResellerTimeAm);
            final String _tmpResellerTimePm;
            _tmpResellerTimePm = _cursor.isNull(_cursorIndexOfResellerTimePm) ? null : _cursor.getString(_cursorIndexOfResellerTimePm);
            final String _tmpResellerLocation;
            _tmpResellerLocation = _cursor.isNull(_cursorIndexOfResellerLocation) ? null : _cursor.getString(_cursorIndexOfResellerLocation);
            final String _tmpResellerCap;
            _tmpResellerCap = _cursor.isNull(_cursorIndexOfResellerCap) ? null : _cursor.getString(_cursorIndexOfResellerCap);
            final String _tmpResellerComune;
            _tmpResellerComune = _cursor.isNull(_cursorIndexOfResellerComune) ? null : _cursor.getString(_cursorIndexOfResellerComune);
            final String _tmpResellerProvincia;
            _tmpResellerProvincia = _cursor.isNull(_cursorIndexOfResellerProvincia) ? null : _cursor.getString(_cursorIndexOfResellerProvincia);
            final double _tmpResellerLat;
            _tmpResellerLat = _cursor.getDouble(_cursorIndexOfResellerLat);
            final double _tmpResellerLon;
            _tmpResellerLon = _cursor.getDouble(_cursorIndexOfResellerLon);
            final int _tmpResellerZone;
            _tmpResellerZone = _cursor.getInt(_cursorIndexOfResellerZone);
            final boolean _tmpResellerParktickets;
            _tmpResellerParktickets = _cursor.getInt(_cursorIndexOfResellerParktickets) != 0;
            _item = new Reseller(_tmpResellerId,_tmpResellerName,_tmpResellerClosingDay,_tmpResellerTimeAm,_tmpResellerTimePm,_tmpResellerLocation,_tmpResellerCap,_tmpResellerComune,_tmpResellerProvincia,_tmpResellerLat,_tmpResellerLon,_tmpResellerZone,_tmpResellerParktickets);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released here on every path, including a failed
          // mapping.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // No type converters are needed, because every column maps to a String, int, double or boolean
  // read directly from the cursor.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
