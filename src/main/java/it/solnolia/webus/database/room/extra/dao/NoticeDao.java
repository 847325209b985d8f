/*
 * Declares notice reads and writes for Room to implement, plus three concrete helpers that prepare
 * and insert a notice's read mark, routes and stops. Two of the helpers copy the notice's id into
 * each child before inserting it.
 */
package it.solnolia.webus.database.room.extra.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import it.solnolia.webus.database.room.extra.entity.Notice2;
import it.solnolia.webus.database.room.extra.entity.NoticeRead;
import it.solnolia.webus.database.room.extra.entity.NoticeRoute;
import it.solnolia.webus.database.room.extra.entity.NoticeStop;
import it.solnolia.webus.database.room.extra.entity.NoticeWithRoutesAndStops;

@Dao
public abstract class NoticeDao {

    /**
     * Every insert here replaces a conflicting row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertNotice(Notice2 notice);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertNoticeRead(NoticeRead noticeRead);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertRoutes(List<NoticeRoute> routes);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertNoticeStop(NoticeStop noticeStop);

    @Delete
    public abstract void deleteNotice(Notice2 notice);

    @Query("SELECT * FROM notices")
    public abstract List<Notice2> getAllNotices();

    /**
     * Transaction makes Room load the notices and their related rows in one consistent read, and
     * the LiveData re-runs the query when the tables change. order is quoted because it is an SQL
     * keyword.
     */
    @Transaction
    @Query("SELECT * FROM notices ORDER BY `order`")
    public abstract LiveData<List<NoticeWithRoutesAndStops>> getNoticesWithDetails();

    /**
     * Returns null when no notice has this id.
     */
    @Transaction
    @Query("SELECT * FROM notices WHERE id = :id")
    public abstract NoticeWithRoutesAndStops getNoticeById(int id);

    public final void markNoticeRead(Notice2 notice, NoticeRead noticeRead) {
        // The id is copied before the insert because it is what links the read record to its
        // notice.
        noticeRead.setNoticeId(notice.getId());
        insertNoticeRead(noticeRead);
    }

    public final void insertNoticeRoutes(Notice2 notice, List<NoticeRoute> noticeRoutes) {
        // Every route gets the notice id first, and then all of them are inserted in one call.
        for (NoticeRoute noticeRoute : noticeRoutes) {
            noticeRoute.setNoticeId(notice.getId());
        }
        insertRoutes(noticeRoutes);
    }

    public final void insertNoticeStops(Notice2 notice, List<NoticeStop> noticeStops) {
        for (NoticeStop noticeStop : noticeStops) {
            // Each stop is inserted on its own, and failures are caught and printed, so one
            // failing stop does not block the rest.
            try {
                insertNoticeStop(noticeStop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
