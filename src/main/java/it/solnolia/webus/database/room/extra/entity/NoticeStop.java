/*
 * Maps the notice_stops table, which links a notice to stop ids. The composite key is (notice_id,
 * stop_id), and rows cascade-delete with their notice. It has no setters, so both values are fixed
 * once constructed.
 */
package it.solnolia.webus.database.room.extra.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity(tableName = "notice_stops", primaryKeys = {"notice_id", "stop_id"}, foreignKeys = {@ForeignKey(parentColumns = {"id"}, childColumns = {"notice_id"}, onDelete = ForeignKey.CASCADE, entity = Notice2.class)})
public final class NoticeStop {
    @ColumnInfo(name = "stop_id")
    private int stopId;
    @ColumnInfo(name = "notice_id")
    private int noticeId;

    // The argument order is stopId then noticeId, the reverse of NoticeRoute's constructor, so
    // take care not to swap them.
    public NoticeStop(int stopId, int noticeId) {
        this.stopId = stopId;
        this.noticeId = noticeId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public int getStopId() {
        return stopId;
    }

    @NotNull
    @Override
    public String toString() {
        return "NoticeStop(stopId=" + this.stopId + ", noticeId=" + this.noticeId + ")";
    }

    @Override
    public int hashCode() {
        // Hashes stopId first and then noticeId, the same two fields equals compares.
        int result = Integer.hashCode(this.stopId);
        result = 31 * result + Integer.hashCode(this.noticeId);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof NoticeStop)) {
            return false;
        }
        final NoticeStop other = (NoticeStop) o;
        if (this.stopId != other.stopId) {
            return false;
        }
        return this.noticeId == other.noticeId;
    }
}
