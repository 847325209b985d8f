/*
 * Keeps a history of opened train stops in history_train_stops, each row holding an integer stop
 * id, an open count and a last-open time, and exposes it as suspending Room calls. Each read
 * acquires a pooled query, binds its integer argument, and passes a Callable to
 * CoroutinesRoom.execute. That Callable maps cursor rows to HistoryTrainStop objects and frees the
 * cursor and the query in finally. The single write reuses one insertion adapter built in the
 * constructor, inside an explicit transaction.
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

import it.solnolia.webus.database.room.extra.entity.stop.HistoryTrainStop;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of the train stop history DAO.
 */
public final class HistoryTrainStopDao2 extends HistoryTrainStopDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<HistoryTrainStop> trainStopInsertionAdapter;

    public HistoryTrainStopDao2(RoomDatabase database) {
        this.database = database;
        // bind fills placeholders 1 to 3 in the column order of createQuery; all three values are
        // primitives, so no null handling is needed.
        this.trainStopInsertionAdapter = new EntityInsertionAdapter<HistoryTrainStop>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, HistoryTrainStop trainStop) {
                statement.bindLong(1, trainStop.getStopId());
                statement.bindLong(2, trainStop.getTimesOpened());
                statement.bindLong(3, trainStop.getLastOpened());
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, an insert that clashes with a uniqueness constraint replaces
                // the stored row instead of failing.
                return "INSERT OR REPLACE INTO `history_train_stops` (`stop_id`,`times_opened`,`last_opened`) VALUES (?,?,?)";
            }
        };
    }

    /**
     * No type converters are needed, because the stop id and both counters are native integer
     * columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getLastOpenedHistoryTrainStops(int limit, Continuation<? super List<HistoryTrainStop>> continuation) {
        // The query is released inside the Callable's finally; acquiring it without a release
        // would keep it out of Room's pool.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM history_train_stops ORDER BY last_opened DESC LIMIT ?", 1);
        // Example: limit 10 with four stored stops returns all four, ordered from most to least
        // recently opened.
        query.bindLong(1, limit);
        // Ties coroutine cancellation to the running query.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<HistoryTrainStop>>() {
            @Override
            public List<HistoryTrainStop> call() {
                Cursor cursor = DBUtil.query(HistoryTrainStopDao2.this.database, query, false, null);
                List<HistoryTrainStop> trainStops;
                try {
                    // Columns are looked up by name because SELECT * fixes no column order; an
                    // absent column throws.
                    int stopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stop_id");
                    int timesOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times_opened");
                    int lastOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_opened");
                    trainStops = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // stop_id is read as an int to match HistoryTrainStop's constructor, while
                        // both counters stay long.
                        int stopId = cursor.getInt(stopIdIndex);
                        long timesOpened = cursor.getLong(timesOpenedIndex);
                        long lastOpened = cursor.getLong(lastOpenedIndex);
                        trainStops.add(new HistoryTrainStop(stopId, timesOpened, lastOpened));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return trainStops;
            }
        }, continuation);
    }

    @Override
    public Object getByStopId(int stopId, Continuation<? super HistoryTrainStop> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM history_train_stops WHERE stop_id = ?", 1);
        // Example: getByStopId(42) binds 42 as a long and yields that row, or null if no row has
        // stop_id 42.
        query.bindLong(1, stopId);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<HistoryTrainStop>() {
            @Override
            public HistoryTrainStop call() {
                HistoryTrainStop trainStop = null;
                Cursor cursor = DBUtil.query(HistoryTrainStopDao2.this.database, query, false, null);
                try {
                    int stopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stop_id");
                    int timesOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "times_opened");
                    int lastOpenedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_opened");
                    // Only the first row is read; an empty cursor leaves trainStop null.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(stopIdIndex);
                        long timesOpened = cursor.getLong(timesOpenedIndex);
                        long lastOpened = cursor.getLong(lastOpenedIndex);
                        trainStop = new HistoryTrainStop(id, timesOpened, lastOpened);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return trainStop;
            }
        }, continuation);
    }

    @Override
    public Object insert(final HistoryTrainStop trainStop, Continuation<? super Unit> continuation) {
        // true selects Room's transaction executor for this write.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The transaction commits only when setTransactionSuccessful runs; an exception
                // from insert skips that call, so endTransaction rolls the write back.
                HistoryTrainStopDao2.this.database.beginTransaction();
                try {
                    HistoryTrainStopDao2.this.trainStopInsertionAdapter.insert(trainStop);
                    HistoryTrainStopDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HistoryTrainStopDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

}
