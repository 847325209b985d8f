/*
 * Stores the user's favourite bus stops in the fav_stops table, one row per stop_id with an
 * integer order, and reads them back as FavouriteBusStop objects. The three statement adapters are
 * built once in the constructor and used for single-row writes. Each such write runs in its own
 * transaction on Room's coroutine executor. The multi-step reorder operations wrap the
 * superclass's own logic in withTransaction, so its several statements commit or roll back as one.
 * Reads either suspend once and return a list or a single row, or return LiveData that requeries
 * whenever fav_stops changes; every read maps the stop_id and order columns by name into a new
 * FavouriteBusStop.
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
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop;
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
public final class FavStopDaoImpl extends FavStopDao {
  // Database that every statement and transaction here runs against; the three adapters and all
  // queries below share it.
  private final RoomDatabase __db;
  // Writes a whole FavouriteBusStop with INSERT OR REPLACE. Inserting a stop_id that already has a
  // row overwrites that row's order instead of failing.
  private final EntityInsertionAdapter<FavouriteBusStop> __insertionAdapterOfFavouriteBusStop;

  // Deletes by stop_id alone. The order field of the passed object plays no part, and a stop that
  // is not in the table deletes nothing.
  private final EntityDeletionOrUpdateAdapter<FavouriteBusStop> __deletionAdapterOfFavouriteBusStop;

  private final EntityDeletionOrUpdateAdapter<FavouriteBusStop> __updateAdapterOfFavouriteBusStop;

  public FavStopDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouriteBusStop = new EntityInsertionAdapter<FavouriteBusStop>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fav_stops` (`stop_id`,`order`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteBusStop value) {
        // Bind positions follow the column list in the query above: 1 is stop_id, 2 is order.
        stmt.bindLong(1, value.getStopId());
        stmt.bindLong(2, value.getOrder());
      }
    };
    this.__deletionAdapterOfFavouriteBusStop = new EntityDeletionOrUpdateAdapter<FavouriteBusStop>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fav_stops` WHERE `stop_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteBusStop value) {
        stmt.bindLong(1, value.getStopId());
      }
    };
    this.__updateAdapterOfFavouriteBusStop = new EntityDeletionOrUpdateAdapter<FavouriteBusStop>(__db) {
      @Override
      public String createQuery() {
        // stop_id is bound twice, at positions 1 and 3, so the row found by stop_id keeps its id
        // and only takes the new order. For stop 42 with order 3 this runs SET stop_id = 42, order
        // = 3 WHERE stop_id = 42. OR ABORT makes a constraint clash fail the statement rather than
        // replace rows.
        return "UPDATE OR ABORT `fav_stops` SET `stop_id` = ?,`order` = ? WHERE `stop_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteBusStop value) {
        stmt.bindLong(1, value.getStopId());
        stmt.bindLong(2, value.getOrder());
        stmt.bindLong(3, value.getStopId());
      }
    };
  }

  @Override
  public Object insert(final FavouriteBusStop stop, final Continuation<? super Unit> continuation) {
    // The true flag runs the callable on Room's transaction executor. The explicit begin, success
    // and end calls mean the insert commits only if it returns normally; endTransaction in finally
    // ends it without success on an exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavouriteBusStop.insert(stop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final FavouriteBusStop stop, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows affected, which is discarded here, so deleting a
          // stop that is not a favourite completes silently.
          __deletionAdapterOfFavouriteBusStop.handle(stop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final FavouriteBusStop stop, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An update whose stop_id matches no row changes nothing and still completes normally.
          __updateAdapterOfFavouriteBusStop.handle(stop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAtOrder(final int stopId, final int order, final Continuation<? super Unit> continuation) {
    // withTransaction runs the superclass's insertAtOrder, which may issue several statements, as
    // one transaction: either all its changes commit or, if it throws, none do. The super
    // qualifier is required because this class overrides the method, so an unqualified call would
    // recurse into this wrapper.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavStopDaoImpl.super.insertAtOrder(stopId, order, __cont);
      }
    }, continuation);
  }

  @Override
  public Object closeGapAt(final int stopId, final Continuation<? super Unit> continuation) {
    // Same wrapping as insertAtOrder: all statements of the superclass's closeGapAt commit
    // together or not at all.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavStopDaoImpl.super.closeGapAt(stopId, __cont);
      }
    }, continuation);
  }

  @Override
  public Object shiftFavouriteBusStopsOrder(final int fromOrder, final int shift, final Continuation<? super Unit> continuation) {
    // The superclass's shift of order values from fromOrder onward runs inside one transaction, so
    // a failure part-way leaves every order value as it was.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavStopDaoImpl.super.shiftFavouriteBusStopsOrder(fromOrder, shift, __cont);
      }
    }, continuation);
  }

  @Override
  public Object reorderStops(final HashMap<Integer, Integer> stopsIdsAndOrders, final Continuation<? super Unit> continuation) {
    // The whole map of stop id to new order is applied by the superclass inside one transaction,
    // so readers outside it never see a half-applied reorder.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavStopDaoImpl.super.reorderStops(stopsIdsAndOrders, __cont);
      }
    }, continuation);
  }

  @Override
  public Object getAllStops(final Continuation<? super List<FavouriteBusStop>> continuation) {
    // Rows come back by ascending order; stops sharing the same order value have no fixed sequence
    // among themselves.
    final String _sql = "SELECT * FROM fav_stops ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads pass false so they run on the query executor rather than the transaction one. The
    // cancellation signal lets a cancelled coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavouriteBusStop>>() {
      @Override
      public List<FavouriteBusStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Capacity is the cursor's row count, so the list does not grow while it is filled.
          final List<FavouriteBusStop> _result = new ArrayList<FavouriteBusStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteBusStop(_tmpStopId,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after its single run, which hands the statement back to Room's shared pool
          // for reuse.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<FavouriteBusStop>> getAllStopsLive() {
    final String _sql = "SELECT * FROM fav_stops ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns this callable each time the invalidation tracker reports a change to
    // fav_stops while it is observed, so the same statement executes many times. Each run closes
    // its own cursor, but the statement is released only in finalize below, when the callable
    // object is garbage collected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fav_stops"}, false, new Callable<List<FavouriteBusStop>>() {
      @Override
      public List<FavouriteBusStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<FavouriteBusStop> _result = new ArrayList<FavouriteBusStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteBusStop(_tmpStopId,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object findByStopId(int stopId, final Continuation<? super FavouriteBusStop> continuation) {
    final String _sql = "SELECT * FROM fav_stops WHERE stop_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound here, on the caller's thread, before the query is handed to the
    // executor; the callable only runs the already-bound statement.
    _statement.bindLong(_argIndex, stopId);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<FavouriteBusStop>() {
      @Override
      public FavouriteBusStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final FavouriteBusStop _result;
          // stop_id is the key the adapters delete and update by, so at most one row is expected.
          // An absent stop yields null rather than an exception.
          if(_cursor.moveToFirst()) {
            final FavouriteBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteBusStop(_tmpStopId,_tmpOrder);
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
  public Object findByStopIds(List<Integer> stopIds, final Continuation<? super List<FavouriteBusStop>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM fav_stops WHERE stop_id IN (");
    final int _inputSizeStopids = stopIds.size();
    // One placeholder per list element: for [5, 9] the SQL becomes IN (?,?), with 5 bound at
    // position 1 and 9 at position 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeStopids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeStopids + 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : stopIds) {
      // A null element binds SQL NULL, which equals no stop_id, so it matches nothing instead of
      // failing on unboxing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavouriteBusStop>>() {
      @Override
      public List<FavouriteBusStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<FavouriteBusStop> _result = new ArrayList<FavouriteBusStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteBusStop(_tmpStopId,_tmpOrder);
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

  @Override
  public Object findFromOrder(int order, final Continuation<? super List<FavouriteBusStop>> continuation) {
    // The >= includes the given order itself: 2 returns the stops with order 2, 3, 4 and so on.
    // There is no ORDER BY, so they arrive in whatever sequence SQLite yields, and callers that
    // need them sorted must sort.
    final String _sql = "\n        SELECT * FROM fav_stops\n        WHERE `order` >= ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavouriteBusStop>>() {
      @Override
      public List<FavouriteBusStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<FavouriteBusStop> _result = new ArrayList<FavouriteBusStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteBusStop(_tmpStopId,_tmpOrder);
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

  @Override
  public Object findLastStop(final Continuation<? super FavouriteBusStop> continuation) {
    // DESC with LIMIT 1 picks the stop with the highest order. On an empty table the cursor has no
    // first row and the result is null.
    final String _sql = "SELECT * FROM fav_stops ORDER BY `order` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<FavouriteBusStop>() {
      @Override
      public FavouriteBusStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final FavouriteBusStop _result;
          if(_cursor.moveToFirst()) {
            final FavouriteBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteBusStop(_tmpStopId,_tmpOrder);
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
  public Object findLastStopOrdered(final Continuation<? super FavouriteBusStop> continuation) {
    // Same query as findLastStop, written over several lines, so it returns the same stop, or null
    // when there are no favourites.
    final String _sql = "\n        SELECT * FROM fav_stops\n        ORDER BY `order` DESC\n        LIMIT 1\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<FavouriteBusStop>() {
      @Override
      public FavouriteBusStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final FavouriteBusStop _result;
          if(_cursor.moveToFirst()) {
            final FavouriteBusStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteBusStop(_tmpStopId,_tmpOrder);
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

  // Empty because every column read or written here is a plain integer that needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
