/*
 * Stores notices in the notices table, with three side tables keyed by notice id: notice_routes
 * and notice_stops, read as lists per notice, and read_notices, which holds a read flag. All
 * methods here block and run on the calling thread, and each write runs in its own transaction.
 * The two detail reads load the notice rows and gather their ids. They then fetch the matching
 * route, stop and read rows with one IN query per side table and attach them to each notice as a
 * NoticeWithRoutesAndStops. Booleans are stored as 1 and 0, and string columns may be NULL.
 */
package it.solnolia.webus.database.room.extra.dao;

import android.database.Cursor;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.database.room.extra.entity.NoticeRead;
import it.solnolia.webus.database.room.extra.entity.NoticeRoute;
import it.solnolia.webus.database.room.extra.entity.NoticeStop;
import it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeDaoImpl extends NoticeDao {
  // Every adapter, query and relation fetch in this class runs against this database, and all
  // transactions here are opened on it.
  private final RoomDatabase __db;

  // Writes all ten notice columns with INSERT OR REPLACE, so inserting an id that already exists
  // replaces that whole notice row.
  private final EntityInsertionAdapter<Notice2> __insertionAdapterOfNotice2;

  // Sets a notice's read flag; OR REPLACE lets a repeated write replace a clashing row instead of
  // failing.
  private final EntityInsertionAdapter<NoticeRead> __insertionAdapterOfNoticeRead;

  private final EntityInsertionAdapter<NoticeRoute> __insertionAdapterOfNoticeRoute;

  private final EntityInsertionAdapter<NoticeStop> __insertionAdapterOfNoticeStop;

  private final EntityDeletionOrUpdateAdapter<Notice2> __deletionAdapterOfNotice2;

  public NoticeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotice2 = new EntityInsertionAdapter<Notice2>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notices` (`id`,`title`,`text`,`link`,`type`,`icon`,`bus`,`train`,`stop`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice2 value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL when absent, because bindString does not
        // accept a null value.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        if (value.getLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLink());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIcon());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the reads below turn any non-zero value back into true.
        _tmp = value.getBus() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getTrain() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getStop() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getOrder());
      }
    };
    this.__insertionAdapterOfNoticeRead = new EntityInsertionAdapter<NoticeRead>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `read_notices` (`notice_id`,`read`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeRead value) {
        stmt.bindLong(1, value.getNoticeId());
        final int _tmp;
        _tmp = value.getRead() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__insertionAdapterOfNoticeRoute = new EntityInsertionAdapter<NoticeRoute>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notice_routes` (`notice_id`,`route_id`,`agency_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeRoute value) {
        stmt.bindLong(1, value.getNoticeId());
        // route_id and agency_id are each stored as NULL when missing, and read back as null.
        if (value.getRouteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRouteId());
        }
        if (value.getAgencyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgencyId());
        }
      }
    };
    this.__insertionAdapterOfNoticeStop = new EntityInsertionAdapter<NoticeStop>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notice_stops` (`stop_id`,`notice_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeStop value) {
        stmt.bindLong(1, value.getStopId());
        stmt.bindLong(2, value.getNoticeId());
      }
    };
    this.__deletionAdapterOfNotice2 = new EntityDeletionOrUpdateAdapter<Notice2>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only; the other fields of the passed notice do not affect which row goes.
        return "DELETE FROM `notices` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice2 value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertNotice(final Notice2 notice) {
    // Throws if the current thread is inside a suspending Room transaction. Otherwise the insert
    // runs in its own transaction and commits only if it returns normally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotice2.insert(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNoticeRead(final NoticeRead noticeRead) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoticeRead.insert(noticeRead);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRoutes(final List<NoticeRoute> routes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in this one transaction, so either every route is written or,
      // if one insert throws, none are.
      __insertionAdapterOfNoticeRoute.insert(routes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNoticeStop(final NoticeStop noticeStop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoticeStop.insert(noticeStop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotice(final Notice2 notice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A notice id that is not in the table deletes nothing, and the call still completes.
      __deletionAdapterOfNotice2.handle(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Notice2> getAllNotices() {
    // Unlike getNoticesWithDetails there is no ORDER BY here, so notices come in SQLite's own
    // sequence. No routes, stops or read flag are attached.
    final String _sql = "SELECT * FROM notices";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
      final int _cursorIndexOfTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "train");
      final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "stop");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final List<Notice2> _result = new ArrayList<Notice2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notice2 _tmpNotice;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        // isNull is checked first so a NULL column yields a null field.
        _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        final String _tmpText;
        _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
        final String _tmpLink;
        _tmpLink = _cursor.isNull(_cursorIndexOfLink) ? null : _cursor.getString(_cursorIndexOfLink);
        final String _tmpType;
        _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        final String _tmpIcon;
        _tmpIcon = _cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon);
        final int _tmpBus_1;
        _tmpBus_1 = _cursor.getInt(_cursorIndexOfBus);
        final boolean _tmpBus;
        // Any non-zero stored value reads as true.
        _tmpBus = _tmpBus_1 != 0;
        final int _tmpTrain_1;
        _tmpTrain_1 = _cursor.getInt(_cursorIndexOfTrain);
        final boolean _tmpTrain;
        _tmpTrain = _tmpTrain_1 != 0;
        final int _tmpStop_1;
        _tmpStop_1 = _cursor.getInt(_cursorIndexOfStop);
        final boolean _tmpStop;
        _tmpStop = _tmpStop_1 != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _tmpNotice = new Notice2(_tmpId,_tmpTitle,_tmpText,_tmpLink,_tmpType,_tmpIcon,_tmpBus,_tmpTrain,_tmpStop,_tmpOrder);
        _result.add(_tmpNotice);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NoticeWithRoutesAndStops>> getNoticesWithDetails() {
    final String _sql = "SELECT * FROM notices ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches all four tables, so a change to a notice, its routes, its stops or its
    // read flag reruns the callable. The true flag runs the callable on the transaction executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notice_routes","notice_stops","read_notices","notices"}, true, new Callable<List<NoticeWithRoutesAndStops>>() {
      @Override
      public List<NoticeWithRoutesAndStops> call() throws Exception {
        // One transaction covers the main query and the three relation queries, so all four read
        // the same state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
            final int _cursorIndexOfTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "train");
            final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "stop");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final LongSparseArray<ArrayList<NoticeRoute>> _collectionRoutes = new LongSparseArray<ArrayList<NoticeRoute>>();
            final LongSparseArray<ArrayList<NoticeStop>> _collectionStops = new LongSparseArray<ArrayList<NoticeStop>>();
            final LongSparseArray<NoticeRead> _collectionNoticeRead = new LongSparseArray<NoticeRead>();
            // First pass: each notice id becomes a key in all three maps, with an empty route
            // list, an empty stop list and a null read placeholder. The fetch helpers below fill
            // these in place.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<NoticeRoute> _tmpRoutesCollection = _collectionRoutes.get(_tmpKey);
                if (_tmpRoutesCollection == null) {
                  _tmpRoutesCollection = new ArrayList<NoticeRoute>();
                  _collectionRoutes.put(_tmpKey, _tmpRoutesCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<NoticeStop> _tmpStopsCollection = _collectionStops.get(_tmpKey_1);
                if (_tmpStopsCollection == null) {
                  _tmpStopsCollection = new ArrayList<NoticeStop>();
                  _collectionStops.put(_tmpKey_1, _tmpStopsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                _collectionNoticeRead.put(_tmpKey_2, null);
              }
            }
            // Rewinds to before the first row, because the first pass left the cursor past the end
            // and the second pass starts with moveToNext.
            _cursor.moveToPosition(-1);
            // Each helper sends one IN query for all collected ids, splitting into chunks only
            // above the bind-parameter cap. Three notices therefore cost three extra queries, one
            // per side table, instead of nine.
            __fetchRelationshipnoticeRoutesAsNoticeRoute(_collectionRoutes);
            __fetchRelationshipnoticeStopsAsNoticeStop(_collectionStops);
            __fetchRelationshipreadNoticesAsNoticeRead(_collectionNoticeRead);
            final List<NoticeWithRoutesAndStops> _result = new ArrayList<NoticeWithRoutesAndStops>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final NoticeWithRoutesAndStops _item;
              final Notice2 _tmpNotice;
              // A Notice2 is built unless every column of the row is NULL; only then is the notice
              // part left null.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfBus) && _cursor.isNull(_cursorIndexOfTrain) && _cursor.isNull(_cursorIndexOfStop) && _cursor.isNull(_cursorIndexOfOrder))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTitle;
                _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                final String _tmpText;
                _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                final String _tmpLink;
                _tmpLink = _cursor.isNull(_cursorIndexOfLink) ? null : _cursor.getString(_cursorIndexOfLink);
                final String _tmpType;
                _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                final String _tmpIcon;
                _tmpIcon = _cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon);
                final int _tmpBus_1;
                _tmpBus_1 = _cursor.getInt(_cursorIndexOfBus);
                final boolean _tmpBus;
                _tmpBus = _tmpBus_1 != 0;
                final int _tmpTrain_1;
                _tmpTrain_1 = _cursor.getInt(_cursorIndexOfTrain);
                final boolean _tmpTrain;
                _tmpTrain = _tmpTrain_1 != 0;
                final int _tmpStop_1;
                _tmpStop_1 = _cursor.getInt(_cursorIndexOfStop);
                final boolean _tmpStop;
                _tmpStop = _tmpStop_1 != 0;
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _tmpNotice = new Notice2(_tmpId,_tmpTitle,_tmpText,_tmpLink,_tmpType,_tmpIcon,_tmpBus,_tmpTrain,_tmpStop,_tmpOrder);
              } else {
                _tmpNotice = null;
              }
              // The lookup falls back to a new empty list, so each item carries non-null route and
              // stop lists even when no key was recorded for it.
              ArrayList<NoticeRoute> _tmpRoutesCollection = null;
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpRoutesCollection = _collectionRoutes.get(_tmpKey_1);
              if (_tmpRoutesCollection == null) {
                _tmpRoutesCollection = new ArrayList<NoticeRoute>();
              }
              ArrayList<NoticeStop> _tmpStopsCollection = null;
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpStopsCollection = _collectionStops.get(_tmpKey_2);
              if (_tmpStopsCollection == null) {
                _tmpStopsCollection = new ArrayList<NoticeStop>();
              }
              // Stays null when read_notices has no row for this notice, because the placeholder
              // from the first pass is replaced only when a row is found.
              NoticeRead _tmpNoticeRead = null;
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
              _tmpNoticeRead = _collectionNoticeRead.get(_tmpKey_3);
              _item = new NoticeWithRoutesAndStops(_tmpNotice,_tmpRoutesCollection,_tmpStopsCollection,_tmpNoticeRead);
              _result.add(_item);
            }
            // Marked successful only after every item is built, so an exception while building
            // skips this and the transaction ends without success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused across reruns and released only when the callable is garbage
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public NoticeWithRoutesAndStops getNoticeById(final int id) {
    final String _sql = "SELECT * FROM notices WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same two-pass loading as getNoticesWithDetails, but synchronous, for one id, and in a
    // transaction opened on the calling thread.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfBus = CursorUtil.getColumnIndexOrThrow(_cursor, "bus");
        final int _cursorIndexOfTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "train");
        final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "stop");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final LongSparseArray<ArrayList<NoticeRoute>> _collectionRoutes = new LongSparseArray<ArrayList<NoticeRoute>>();
        final LongSparseArray<ArrayList<NoticeStop>> _collectionStops = new LongSparseArray<ArrayList<NoticeStop>>();
        final LongSparseArray<NoticeRead> _collectionNoticeRead = new LongSparseArray<NoticeRead>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<NoticeRoute> _tmpRoutesCollection = _collectionRoutes.get(_tmpKey);
            if (_tmpRoutesCollection == null) {
              _tmpRoutesCollection = new ArrayList<NoticeRoute>();
              _collectionRoutes.put(_tmpKey, _tmpRoutesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<NoticeStop> _tmpStopsCollection = _collectionStops.get(_tmpKey_1);
            if (_tmpStopsCollection == null) {
              _tmpStopsCollection = new ArrayList<NoticeStop>();
              _collectionStops.put(_tmpKey_1, _tmpStopsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _collectionNoticeRead.put(_tmpKey_2, null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipnoticeRoutesAsNoticeRoute(_collectionRoutes);
        __fetchRelationshipnoticeStopsAsNoticeStop(_collectionStops);
        __fetchRelationshipreadNoticesAsNoticeRead(_collectionNoticeRead);
        final NoticeWithRoutesAndStops _result;
        // An id with no notice row leaves the cursor empty and the result is null; the relation
        // maps were empty too, so each helper returned at once.
        if(_cursor.moveToFirst()) {
          final NoticeWithRoutesAndStops _item;
          final Notice2 _tmpNotice;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfBus) && _cursor.isNull(_cursorIndexOfTrain) && _cursor.isNull(_cursorIndexOfStop) && _cursor.isNull(_cursorIndexOfOrder))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
            final String _tmpText;
            _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
            final String _tmpLink;
            _tmpLink = _cursor.isNull(_cursorIndexOfLink) ? null : _cursor.getString(_cursorIndexOfLink);
            final String _tmpType;
            _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
            final String _tmpIcon;
            _tmpIcon = _cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon);
            final int _tmpBus_1;
            _tmpBus_1 = _cursor.getInt(_cursorIndexOfBus);
            final boolean _tmpBus;
            _tmpBus = _tmpBus_1 != 0;
            final int _tmpTrain_1;
            _tmpTrain_1 = _cursor.getInt(_cursorIndexOfTrain);
            final boolean _tmpTrain;
            _tmpTrain = _tmpTrain_1 != 0;
            final int _tmpStop_1;
            _tmpStop_1 = _cursor.getInt(_cursorIndexOfStop);
            final boolean _tmpStop;
            _tmpStop = _tmpStop_1 != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _tmpNotice = new Notice2(_tmpId,_tmpTitle,_tmpText,_tmpLink,_tmpType,_tmpIcon,_tmpBus,_tmpTrain,_tmpStop,_tmpOrder);
          } else {
            _tmpNotice = null;
          }
          ArrayList<NoticeRoute> _tmpRoutesCollection = null;
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpRoutesCollection = _collectionRoutes.get(_tmpKey_1);
          if (_tmpRoutesCollection == null) {
            _tmpRoutesCollection = new ArrayList<NoticeRoute>();
          }
          ArrayList<NoticeStop> _tmpStopsCollection = null;
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpStopsCollection = _collectionStops.get(_tmpKey_2);
          if (_tmpStopsCollection == null) {
            _tmpStopsCollection = new ArrayList<NoticeStop>();
          }
          NoticeRead _tmpNoticeRead = null;
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpNoticeRead = _collectionNoticeRead.get(_tmpKey_3);
          _item = new NoticeWithRoutesAndStops(_tmpNotice,_tmpRoutesCollection,_tmpStopsCollection,_tmpNoticeRead);
          _result = _item;
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // No converters are needed: booleans and strings are mapped inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the notice_routes rows whose notice_id equals that list's key.
  // Rows are appended to the lists already in the map, so the caller's lists receive them
  // directly.
  private void __fetchRelationshipnoticeRoutesAsNoticeRoute(final LongSparseArray<ArrayList<NoticeRoute>> _map) {
    // No ids means nothing to query; this is the case when the notice cursor had no rows.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // SQLite caps the number of bound parameters per statement, so a larger map is split into
      // chunks of MAX_BIND_PARAMETER_CNT keys, each fetched recursively; with the cap at 999, 2100
      // ids go as 999, 999 and 102. A chunk holds the same list objects as _map, so rows added
      // through it land in the caller's lists and nothing is copied back.
      LongSparseArray<ArrayList<NoticeRoute>> _tmpInnerMap = new LongSparseArray<ArrayList<NoticeRoute>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipnoticeRoutesAsNoticeRoute(_tmpInnerMap);
          
          _tmpInnerMap = new LongSparseArray<ArrayList<NoticeRoute>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the final, partial chunk; without it the keys after the last full chunk would get
      // no rows.
      if(_tmpIndex > 0) {
        __fetchRelationshipnoticeRoutesAsNoticeRoute(_tmpInnerMap);
        
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only the three NoticeRoute columns are selected, with one placeholder per notice id: three
    // ids give IN (?,?,?).
    _stringBuilder.append("SELECT `notice_id`,`route_id`,`agency_id` FROM `notice_routes` WHERE `notice_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "notice_id");
      // getColumnIndex returns -1 for a missing column, and then nothing is attached. The finally
      // block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndex(_cursor, "notice_id");
      final int _cursorIndexOfRouteId = CursorUtil.getColumnIndex(_cursor, "route_id");
      final int _cursorIndexOfAgencyId = CursorUtil.getColumnIndex(_cursor, "agency_id");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<NoticeRoute> _tmpRelation = _map.get(_tmpKey);
          // Rows are grouped by their notice_id: each one is appended to the list for that id, so
          // a notice with several route rows gets all of them in query order.
          if (_tmpRelation != null) {
            final NoticeRoute _item_1;
            final int _tmpNoticeId;
            _tmpNoticeId = _cursor.getInt(_cursorIndexOfNoticeId);
            final String _tmpRouteId;
            _tmpRouteId = _cursor.isNull(_cursorIndexOfRouteId) ? null : _cursor.getString(_cursorIndexOfRouteId);
            final String _tmpAgencyId;
            _tmpAgencyId = _cursor.isNull(_cursorIndexOfAgencyId) ? null : _cursor.getString(_cursorIndexOfAgencyId);
            _item_1 = new NoticeRoute(_tmpNoticeId,_tmpRouteId,_tmpAgencyId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each list in _map with the notice_stops rows for that notice id, the same way routes are
  // filled: in place, and in chunks when the map exceeds the bind cap.
  private void __fetchRelationshipnoticeStopsAsNoticeStop(final LongSparseArray<ArrayList<NoticeStop>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<NoticeStop>> _tmpInnerMap = new LongSparseArray<ArrayList<NoticeStop>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipnoticeStopsAsNoticeStop(_tmpInnerMap);
          
          _tmpInnerMap = new LongSparseArray<ArrayList<NoticeStop>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipnoticeStopsAsNoticeStop(_tmpInnerMap);
        
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects stop_id and notice_id for every collected notice id in a single query.
    _stringBuilder.append("SELECT `stop_id`,`notice_id` FROM `notice_stops` WHERE `notice_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "notice_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfStopId = CursorUtil.getColumnIndex(_cursor, "stop_id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndex(_cursor, "notice_id");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<NoticeStop> _tmpRelation = _map.get(_tmpKey);
          // Every stop row for a notice is appended, so a notice linked to several stops ends up
          // with all of them.
          if (_tmpRelation != null) {
            final NoticeStop _item_1;
            final int _tmpStopId;
            _tmpStopId = _cursor.getInt(_cursorIndexOfStopId);
            final int _tmpNoticeId;
            _tmpNoticeId = _cursor.getInt(_cursorIndexOfNoticeId);
            _item_1 = new NoticeStop(_tmpStopId,_tmpNoticeId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Replaces the null placeholder under each notice id with the NoticeRead row for that id; ids
  // without a row keep null.
  private void __fetchRelationshipreadNoticesAsNoticeRead(final LongSparseArray<NoticeRead> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<NoticeRead> _tmpInnerMap = new LongSparseArray<NoticeRead>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // Unlike the list helpers, each chunk is seeded with null and its values are replaced by
        // new objects. Each chunk's results must therefore be copied back into _map with putAll,
        // or the caller would see only nulls.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipreadNoticesAsNoticeRead(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<NoticeRead>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipreadNoticesAsNoticeRead(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `notice_id`,`read` FROM `read_notices` WHERE `notice_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "notice_id");
      // A missing notice_id column leaves every placeholder null; the cursor is still closed in
      // finally.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndex(_cursor, "notice_id");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndex(_cursor, "read");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // containsKey is used instead of get because every value starts as null, and get alone
          // could not tell a requested id from an absent one.
          if (_map.containsKey(_tmpKey)) {
            final NoticeRead _item_1;
            final int _tmpNoticeId;
            _tmpNoticeId = _cursor.getInt(_cursorIndexOfNoticeId);
            final int _tmpRead_1;
            _tmpRead_1 = _cursor.getInt(_cursorIndexOfRead);
            final boolean _tmpRead;
            _tmpRead = _tmpRead_1 != 0;
            _item_1 = new NoticeRead(_tmpNoticeId,_tmpRead);
            // If several rows share a notice_id, each put overwrites the previous one, so the last
            // row read wins.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
