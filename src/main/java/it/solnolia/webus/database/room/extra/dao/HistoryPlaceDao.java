/*
 * Stores and reads the history of opened places in the history_places table through Room, and
 * exposes each operation as a suspending call. Each read acquires a pooled RoomSQLiteQuery, binds
 * its arguments, and passes a Callable to CoroutinesRoom.execute. That Callable maps cursor rows
 * to HistoryPlace objects and resumes the continuation with the result, and it closes the cursor
 * and releases the query in a finally block. The one write goes through an insertion adapter built
 * once in the constructor and runs inside an explicit transaction.
 */
package it.solnolia.webus.database.room.extra.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import it.solnolia.webus.database.room.extra.entity.stop.HistoryPlace;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of the history places DAO.
 */
public final class HistoryPlaceDao extends LineExtraDao {

    /**
     * Shared by every query and by the insertion adapter, so all reads and writes run against this
     * one database instance.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<HistoryPlace> placeInsertionAdapter;

    public HistoryPlaceDao(RoomDatabase database) {
        this.database = database;
        // Built once and reused: the adapter compiles the INSERT from createQuery and calls bind
        // for each entity, so the bind indexes must follow that column order.
        this.placeInsertionAdapter = new EntityInsertionAdapter<HistoryPlace>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, HistoryPlace place) {
                // Names may be null, so they are bound as SQL NULL instead of being passed to
                // bindString, which takes a non-null value.
                if (place.getPrimaryName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, place.getPrimaryName());
                }
                if (place.getSecondaryName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, place.getSecondaryName());
                }
                // Coordinates and counters are primitives, so they are bound directly with no null
                // check.
                statement.bindDouble(3, place.getLat());
                statement.bindDouble(4, place.getLon());
                statement.bindLong(5, place.getTimesOpened());
                statement.bindLong(6, place.getLastOpened());
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with a uniqueness constraint is deleted and
                // the new one is stored, so the insert does not fail.
                return "INSERT OR REPLACE INTO `history_places` (`primary_name`,`secondary_name`,`lat`,`lon`,`times_opened`,`last_opened`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Returns no converter classes, since every column maps to a String, double or long that Room
     * binds natively.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getRecentPlaces(int limit, Continuation<? super List<HistoryPlace>> continuation) {
        // The second argument is the placeholder count; the pooled query must be released exactly
        // once, which the Callable's finally block does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM history_places ORDER BY last_opened DESC LIMIT ?", 1);
        // Example: with limit 3 and five stored rows, the three with the largest last_opened come
        // back, newest first; a negative limit makes SQLite return every row.
        query.bindLong(1, limit);
        // Cancelling the calling coroutine also cancels the running SQLite query through this
        // signal.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // false runs the read outside a transaction; the Callable's return value resumes the
        // continuation.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<HistoryPlace>>() {
            @Override
            public List<HistoryPlace> call() {
                Cursor cursor = DBUtil.query(HistoryPlaceDao.this.database, query, false, null);
                List<HistoryPlace> places;
                try {
                    // Columns are looked up by name because SELECT * gives no fixed order; a
                    // missing column throws instead of reading the wrong field.
                    int primaryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primary_name");
                    int secondaryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondary_name");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
                    int timesOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times_opened");
                    int lastOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_opened");
                    // Sized from the row count, so an empty table yields an empty list, never
                    // null.
                    places = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String primaryName = cursor.isNull(primaryNameIndex) ? null : cursor.getString(primaryNameIndex);
                        String secondaryName = cursor.isNull(secondaryNameIndex) ? null : cursor.getString(secondaryNameIndex);
                        double lat = cursor.getDouble(latIndex);
                        double lon = cursor.getDouble(lonIndex);
                        long timesOpened = cursor.getLong(timesOpenedIndex);
                        long lastOpened = cursor.getLong(lastOpenedIndex);
                        places.add(new HistoryPlace(primaryName, secondaryName, lat, lon, timesOpened, lastOpened));
                    }
                } finally {
                    // Closing and releasing in finally returns the pooled query even when mapping
                    // throws.
                    cursor.close();
                    query.release();
                }
                return places;
            }
        }, continuation);
    }

    @Override
    public Object getPlace(String primaryName, String secondaryName, Continuation<? super HistoryPlace> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM history_places WHERE primary_name = ? AND secondary_name = ?", 2);
        // Each name is bound as NULL or as a string, following the same rule as the insertion
        // adapter.
        if (primaryName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, primaryName);
        }
        if (secondaryName == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, secondaryName);
        }
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<HistoryPlace>() {
            @Override
            public HistoryPlace call() {
                HistoryPlace place = null;
                Cursor cursor = DBUtil.query(HistoryPlaceDao.this.database, query, false, null);
                try {
                    int primaryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primary_name");
                    int secondaryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondary_name");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
                    int timesOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times_opened");
                    int lastOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_opened");
                    // Only the first matching row is mapped; with no match, place stays null and
                    // the continuation receives null.
                    if (cursor.moveToFirst()) {
                        String primary = cursor.isNull(primaryNameIndex) ? null : cursor.getString(primaryNameIndex);
                        String secondary = cursor.isNull(secondaryNameIndex) ? null : cursor.getString(secondaryNameIndex);
                        double lat = cursor.getDouble(latIndex);
                        double lon = cursor.getDouble(lonIndex);
                        long timesOpened = cursor.getLong(timesOpenedIndex);
                        long lastOpened = cursor.getLong(lastOpenedIndex);
                        place = new HistoryPlace(primary, secondary, lat, lon, timesOpened, lastOpened);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return place;
            }
        }, continuation);
    }

    @Override
    public Object insertPlace(final HistoryPlace place, Continuation<? super Unit> continuation) {
        // true runs the Callable on Room's transaction executor rather than its query executor.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The transaction commits only if setTransactionSuccessful is reached; if insert
                // throws, endTransaction in finally rolls it back.
                HistoryPlaceDao.this.database.beginTransaction();
                try {
                    HistoryPlaceDao.this.placeInsertionAdapter.insert(place);
                    HistoryPlaceDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HistoryPlaceDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

}
