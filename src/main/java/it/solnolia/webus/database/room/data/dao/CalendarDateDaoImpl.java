/*
 * Answers the four calendar-date lookups of CalendarDatesDao (the earliest or latest service date,
 * overall or for one agency), each with one aggregate SQL query over app_calendar_dates. Every
 * method takes a statement from the database's pool, binds any agency id, and passes a Callable to
 * CoroutinesRoom.execute along with the caller's continuation. The Callable runs the query, maps
 * the single row to a CalendarDate, and then closes the cursor and releases the statement. The
 * returned Object is either the value itself or the marker that the call suspended, in which case
 * the continuation later receives the value or the exception.
 */
package it.solnolia.webus.database.room.data.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import it.solnolia.webus.database.room.data.model.CalendarDate;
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
public final class CalendarDateDaoImpl implements CalendarDatesDao {
  // The database every query runs on. It is given at construction and shared by all four methods,
  // and nothing here opens or closes it.
  private final RoomDatabase __db;

  public CalendarDateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Latest date across all agencies. The query holds a single max() and no GROUP BY, so SQLite
  // returns exactly one row, and the bare service_id and agency_id columns come from a row holding
  // that maximum date.
  @Override
  public Object getLatestServiceDate(final Continuation<? super CalendarDate> continuation) {
    // The alias keeps the aggregate column named date, which the index lookup below depends on.
    // Without it the column would be named max(date) and getColumnIndexOrThrow would throw.
    final String _sql = "\n        SELECT service_id, max(date) as date, agency_id from app_calendar_dates\n    ";
    // Zero bound parameters. The pooled statement must be released exactly once, which the finally
    // block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false keeps the read outside a transaction. The Callable runs on Room's query dispatcher,
    // and its value or exception is delivered to the continuation.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<CalendarDate>() {
      @Override
      public CalendarDate call() throws Exception {
        // Opened just before the try so that its finally closes the cursor on every path,
        // including a thrown column lookup.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before any value is read. A missing column throws,
          // and the exception fails the whole call through the continuation.
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAgencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "agency_id");
          final CalendarDate _result;
          // An aggregate without GROUP BY yields one row even when nothing matches, with every
          // column NULL, so this branch then builds a CalendarDate whose three fields are null.
          if(_cursor.moveToFirst()) {
            final CalendarDate _item;
            final String _tmpServiceId;
            // SQL NULL is kept as null, and the date is read as the text it is stored as, so max
            // and min above compare the stored values as SQLite orders them.
            _tmpServiceId = _cursor.isNull(_cursorIndexOfServiceId) ? null : _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpDate;
            _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
            final String _tmpAgencyId;
            _tmpAgencyId = _cursor.isNull(_cursorIndexOfAgencyId) ? null : _cursor.getString(_cursorIndexOfAgencyId);
            _item = new CalendarDate(_tmpServiceId,_tmpDate,_tmpAgencyId);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool; both steps run
          // whether the mapping succeeded or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getEarliestServiceDateForAgency(String agencyId, final Continuation<? super CalendarDate> continuation) {
    // Earliest date of one agency. A comparison with NULL is never true, so a null agencyId
    // matches nothing and the result is the one row of nulls described above.
    final String _sql = "\n        SELECT service_id, min(date) as date, agency_id from app_calendar_dates\n        WHERE agency_id = ?\n    ";
    // One parameter, bound at index 1, because SQLite parameters count from 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A Java caller may pass null, so it is bound as NULL rather than handed to bindString.
    if (agencyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agencyId);
    }
    // Same read path as getLatestServiceDate; only the SQL and the binding differ.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<CalendarDate>() {
      @Override
      public CalendarDate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAgencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "agency_id");
          final CalendarDate _result;
          if(_cursor.moveToFirst()) {
            final CalendarDate _item;
            final String _tmpServiceId;
            _tmpServiceId = _cursor.isNull(_cursorIndexOfServiceId) ? null : _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpDate;
            _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
            final String _tmpAgencyId;
            _tmpAgencyId = _cursor.isNull(_cursorIndexOfAgencyId) ? null : _cursor.getString(_cursorIndexOfAgencyId);
            _item = new CalendarDate(_tmpServiceId,_tmpDate,_tmpAgencyId);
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
  public Object getLatestServiceDateForAgency(String agencyId, final Continuation<? super CalendarDate> continuation) {
    // max instead of min gives the newest date for the agency, with service_id taken from a row
    // holding it. An agency with no rows yields one row of nulls.
    final String _sql = "\n        SELECT service_id, max(date) as date, agency_id from app_calendar_dates\n        WHERE agency_id = ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (agencyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agencyId);
    }
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<CalendarDate>() {
      @Override
      public CalendarDate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAgencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "agency_id");
          final CalendarDate _result;
          if(_cursor.moveToFirst()) {
            final CalendarDate _item;
            final String _tmpServiceId;
            _tmpServiceId = _cursor.isNull(_cursorIndexOfServiceId) ? null : _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpDate;
            _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
            final String _tmpAgencyId;
            _tmpAgencyId = _cursor.isNull(_cursorIndexOfAgencyId) ? null : _cursor.getString(_cursorIndexOfAgencyId);
            _item = new CalendarDate(_tmpServiceId,_tmpDate,_tmpAgencyId);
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
  public Object getEarliestServiceDate(final Continuation<? super CalendarDate> continuation) {
    // min over the whole table gives the earliest date of any agency, with the other two columns
    // taken from a row that holds it.
    final String _sql = "\n        SELECT service_id, min(date) as date, agency_id from app_calendar_dates\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<CalendarDate>() {
      @Override
      public CalendarDate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAgencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "agency_id");
          final CalendarDate _result;
          if(_cursor.moveToFirst()) {
            final CalendarDate _item;
            final String _tmpServiceId;
            _tmpServiceId = _cursor.isNull(_cursorIndexOfServiceId) ? null : _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpDate;
            _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
            final String _tmpAgencyId;
            _tmpAgencyId = _cursor.isNull(_cursorIndexOfAgencyId) ? null : _cursor.getString(_cursorIndexOfAgencyId);
            _item = new CalendarDate(_tmpServiceId,_tmpDate,_tmpAgencyId);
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

  // No type converters are needed, because every column read here maps straight to a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
