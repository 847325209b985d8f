/*
 * Keeps the user's favourite stops in the fav_stations table, each a stop_id paired with an
 * integer order that fixes their sequence. Single-row writes go through three statement adapters
 * built once in the constructor and reused on every call, each call in its own transaction.
 * Multi-step operations run the interface's default bodies inside withTransaction, passing this
 * DAO, so all the reads and writes they make commit or roll back together. Reads are suspend
 * calls, and the full ordered list is also offered as LiveData that re-queries whenever
 * fav_stations changes.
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
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop;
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
public final class FavStationDaoImpl implements FavouriteTrainStopDao {
  // Database that all statements and transactions use; the three adapters below are bound to it.
  private final RoomDatabase __db;
  // An insert that clashes with a unique or primary key replaces the old row instead of failing,
  // because of INSERT OR REPLACE.
  private final EntityInsertionAdapter<FavouriteTrainStop> __insertionAdapterOfFavouriteTrainStop;

  // Deletes by stop_id alone, so the order held in the passed object is ignored; a stop_id with no
  // row deletes nothing.
  private final EntityDeletionOrUpdateAdapter<FavouriteTrainStop> __deletionAdapterOfFavouriteTrainStop;

  // The stop_id is bound both as the new value and as the WHERE key, so in effect only `order`
  // changes. A stop with no row is left alone, and OR ABORT undoes the statement if the new values
  // break a constraint.
  private final EntityDeletionOrUpdateAdapter<FavouriteTrainStop> __updateAdapterOfFavouriteTrainStop;

  public FavStationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouriteTrainStop = new EntityInsertionAdapter<FavouriteTrainStop>(__db) {
      @Override
      public String createQuery() {
        // `order` is backquoted because ORDER is an SQL keyword; the same holds in every query in
        // this class.
        return "INSERT OR REPLACE INTO `fav_stations` (`stop_id`,`order`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteTrainStop value) {
        // Binding positions follow the column list: 1 is stop_id, 2 is order.
        stmt.bindLong(1, value.getStopId());
        stmt.bindLong(2, value.getOrder());
      }
    };
    this.__deletionAdapterOfFavouriteTrainStop = new EntityDeletionOrUpdateAdapter<FavouriteTrainStop>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fav_stations` WHERE `stop_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteTrainStop value) {
        stmt.bindLong(1, value.getStopId());
      }
    };
    this.__updateAdapterOfFavouriteTrainStop = new EntityDeletionOrUpdateAdapter<FavouriteTrainStop>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `fav_stations` SET `stop_id` = ?,`order` = ? WHERE `stop_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteTrainStop value) {
        stmt.bindLong(1, value.getStopId());
        stmt.bindLong(2, value.getOrder());
        // The third slot is the WHERE key, again the stop's own id.
        stmt.bindLong(3, value.getStopId());
      }
    };
  }

  // true makes Room run this write on its transaction executor. The explicit begin,
  // mark-successful and end calls wrap the adapter, so an exception skips setTransactionSuccessful
  // and endTransaction rolls the insert back.
  @Override
  public Object insert(final FavouriteTrainStop stop, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavouriteTrainStop.insert(stop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same transaction pattern as insert; the object only supplies the stop_id to delete.
  @Override
  public Object delete(final FavouriteTrainStop stop, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFavouriteTrainStop.handle(stop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same transaction pattern as insert; the update adapter decides what is written.
  @Override
  public Object update(final FavouriteTrainStop stop, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfFavouriteTrainStop.handle(stop);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the interface's default body for this operation inside withTransaction, passing this DAO
  // so every query it makes joins the same transaction. If the body throws, none of its writes
  // remain.
  @Override
  public Object deleteFavouriteTrainStopAndAdjustOrder(final int stopId, final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavouriteTrainStopDao.DefaultImpls.deleteFavouriteTrainStopAndAdjustOrder(FavStationDaoImpl.this, stopId, __cont);
      }
    }, continuation);
  }

  // Same wrapping; the map is handed to the default body as given, and all of its writes commit or
  // roll back as one.
  @Override
  public Object updateOrders(final HashMap<Integer, Integer> stopsIdsAndOrders, final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavouriteTrainStopDao.DefaultImpls.updateOrders(FavStationDaoImpl.this, stopsIdsAndOrders, __cont);
      }
    }, continuation);
  }

  // Same wrapping; every row the default body writes for this call commits together or not at all.
  @Override
  public Object insertFavouriteStopAtOrder(final int stopId, final int order, final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavouriteTrainStopDao.DefaultImpls.insertFavouriteStopAtOrder(FavStationDaoImpl.this, stopId, order, __cont);
      }
    }, continuation);
  }

  // Same wrapping; start and end are passed through unchecked, so any rule on their range rests
  // with the default body.
  @Override
  public Object shiftFavouriteTrainStopsOrder(final int start, final int end, final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return FavouriteTrainStopDao.DefaultImpls.shiftFavouriteTrainStopsOrder(FavStationDaoImpl.this, start, end, __cont);
      }
    }, continuation);
  }

  // Returns all favourites in ascending order; rows that share an order value come in no fixed
  // sequence. An empty table gives an empty list.
  @Override
  public Object getAll(final Continuation<? super List<FavouriteTrainStop>> continuation) {
    final String _sql = "SELECT * FROM fav_stations ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavouriteTrainStop>>() {
      @Override
      public List<FavouriteTrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<FavouriteTrainStop> _result = new ArrayList<FavouriteTrainStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteTrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            // order is read with no null check, so a NULL would come through as 0.
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteTrainStop(_tmpStopId,_tmpOrder);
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

  // The LiveData re-runs the callable on a background executor while it has active observers, and
  // again each time a write invalidates fav_stations. Unlike the other reads, it is not a suspend
  // call.
  @Override
  public LiveData<List<FavouriteTrainStop>> getAllLive() {
    final String _sql = "SELECT * FROM fav_stations ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes trigger a refresh; false means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fav_stations"}, false, new Callable<List<FavouriteTrainStop>>() {
      @Override
      public List<FavouriteTrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<FavouriteTrainStop> _result = new ArrayList<FavouriteTrainStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteTrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteTrainStop(_tmpStopId,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run, because the statement is reused for every
          // refresh.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage-collected, since the LiveData
      // may run it any number of times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the favourite with this stop_id, or null if there is none; if several rows shared it,
  // only the first is read.
  @Override
  public Object getStopById(int stopId, final Continuation<? super FavouriteTrainStop> continuation) {
    final String _sql = "SELECT * FROM fav_stations WHERE stop_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stopId);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<FavouriteTrainStop>() {
      @Override
      public FavouriteTrainStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final FavouriteTrainStop _result;
          if(_cursor.moveToFirst()) {
            final FavouriteTrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteTrainStop(_tmpStopId,_tmpOrder);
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

  // Builds the IN list the same way as for train stops: one placeholder per id. An empty list
  // yields no rows, nulls match nothing, and the rows do not follow the order of stopIds.
  @Override
  public Object getStopsByIds(List<Integer> stopIds, final Continuation<? super List<FavouriteTrainStop>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM fav_stations WHERE stop_id IN (");
    final int _inputSizeStopids = stopIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeStopids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeStopids + 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : stopIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavouriteTrainStop>>() {
      @Override
      public List<FavouriteTrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<FavouriteTrainStop> _result = new ArrayList<FavouriteTrainStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteTrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteTrainStop(_tmpStopId,_tmpOrder);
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

  // Returns the favourite with the highest order, or null when the table is empty. On a tie, any
  // one of the tied rows may come back.
  @Override
  public Object getLastStopByOrder(final Continuation<? super FavouriteTrainStop> continuation) {
    final String _sql = "SELECT * FROM fav_stations ORDER BY `order` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<FavouriteTrainStop>() {
      @Override
      public FavouriteTrainStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final FavouriteTrainStop _result;
          if(_cursor.moveToFirst()) {
            final FavouriteTrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteTrainStop(_tmpStopId,_tmpOrder);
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

  // Returns every favourite whose order is at least the given value, with no ORDER BY, so callers
  // must not rely on the sequence. Example: with orders 0, 1, 2 and 3 and an argument of 2, the
  // rows at 2 and 3 come back.
  @Override
  public Object getStopsFromOrder(int order, final Continuation<? super List<FavouriteTrainStop>> continuation) {
    final String _sql = "\n        SELECT * FROM fav_stations\n        WHERE `order` >= ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<FavouriteTrainStop>>() {
      @Override
      public List<FavouriteTrainStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final List<FavouriteTrainStop> _result = new ArrayList<FavouriteTrainStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteTrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteTrainStop(_tmpStopId,_tmpOrder);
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

  // Same query as getLastStopByOrder apart from whitespace, so both return the same kind of row
  // under the same tie and empty-table rules.
  @Override
  public Object getLastStop(final Continuation<? super FavouriteTrainStop> continuation) {
    final String _sql = "\n        SELECT * FROM fav_stations\n        ORDER BY `order` DESC\n        LIMIT 1\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<FavouriteTrainStop>() {
      @Override
      public FavouriteTrainStop call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final FavouriteTrainStop _result;
          if(_cursor.moveToFirst()) {
            final FavouriteTrainStop _item;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new FavouriteTrainStop(_tmpStopId,_tmpOrder);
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

  // Returns an empty list because the two integer columns need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
