/*
 * Keeps one record per stop in history_bus_stops, holding how many times it was opened and when it
 * was last opened, and reads it back as HistoryBusStop objects. Writes go through a single INSERT
 * OR REPLACE adapter inside a transaction on Room's coroutine executor. The two suspending reads
 * either look up one stop by id or list the most recently opened stops.
 */
package it.solnolia.webus.database.room.extra.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import it.solnolia.webus.database.room.extra.entity.stop.HistoryBusStop;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl extends HistoryBusStopDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<HistoryBusStop> __insertionAdapterOfHistoryBusStop;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryBusStop = new EntityInsertionAdapter<HistoryBusStop>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: writing a stop that already has a row replaces both its
        // count and its timestamp. The stored count is overwritten rather than added to, so
        // callers must pass the already-incremented value.
        return "INSERT OR REPLACE INTO `history_bus_stops` (`stop_id`,`times_opened`,`last_opened`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBusStop value) {
        // times_opened and last_opened are bound as longs, matching the getLong reads in the
        // queries below.
        stmt.bindLong(1, value.getStopId());
        stmt.bindLong(2, value.getTimesOpened());
        stmt.bindLong(3, value.getLastOpened());
      }
    };
  }

  @Override
  public Object insert(final HistoryBusStop stop, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Commits only if the insert returns normally; endTransaction in finally ends the
        // transaction without success when it throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfHistoryBusStop.insert(stop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByStopId(int stopId, final Continuation<? super HistoryBusStop> continuation) {
    final String _sql = "SELECT * FROM history_bus_stops WHERE stop_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stopId);
    // Runs on the query executor with a cancellation signal, so cancelling the calling coroutine
    // can interrupt the lookup.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<HistoryBusStop>() {
      @Override
      public HistoryBusStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfTimesOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "times_opened");
          final int _cursorIndexOfLastOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "last_opened");
          final HistoryBusStop _result;
          // A stop with no row has never been recorded, and the result is null.
          if(_cursor.moveToFirst()) {
            final HistoryBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final long _tmpTimesOpened;
            _tmpTimesOpened = _cursor.getLong(_cursorIndexOfTimesOpened);
            final long _tmpLastOpened;
            _tmpLastOpened = _cursor.getLong(_cursorIndexOfLastOpened);
            _item = new HistoryBusStop(_tmpStopId,_tmpTimesOpened,_tmpLastOpened);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLastOpenedHistoryBusStops(int limit, final Continuation<? super List<HistoryBusStop>> continuation) {
    // Newest last_opened first, capped at limit rows: with limit 5 this returns the five most
    // recently opened stops. In SQLite a negative LIMIT removes the cap, so any negative value
    // returns the whole history.
    final String _sql = "SELECT * FROM history_bus_stops ORDER BY last_opened DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<HistoryBusStop>>() {
      @Override
      public List<HistoryBusStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfTimesOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "times_opened");
          final int _cursorIndexOfLastOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "last_opened");
          // Capacity is the row count, which is at most the requested limit.
          final List<HistoryBusStop> _result = new ArrayList<HistoryBusStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final long _tmpTimesOpened;
            _tmpTimesOpened = _cursor.getLong(_cursorIndexOfTimesOpened);
            final long _tmpLastOpened;
            _tmpLastOpened = _cursor.getLong(_cursorIndexOfLastOpened);
            _item = new HistoryBusStop(_tmpStopId,_tmpTimesOpened,_tmpLastOpened);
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

  // No converters are needed because all three columns are integers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
