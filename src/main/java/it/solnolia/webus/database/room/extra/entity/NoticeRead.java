/*
 * Maps the read_notices table, which stores one read flag per notice. notice_id is both the
 * primary key and a foreign key to notices.id with cascade delete. So each notice has at most one
 * row here, and that row goes away when its notice is deleted. Equality and hashing use both
 * fields.
 */
package it.solnolia.webus.database.room.extra.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity(
        tableName = "read_notices",
        foreignKeys = {
                @ForeignKey(
                        entity = Notice2.class,
                        parentColumns = {"id"},
                        childColumns = {"notice_id"},
                        onDelete = ForeignKey.CASCADE
                )
        }
)
public final class NoticeRead {
    // Because this key is the notice id, inserting a second row for the same notice conflicts with
    // the first.
    @PrimaryKey
    @ColumnInfo(name = "notice_id")
    private int noticeId;
    @ColumnInfo(name = "read")
    private boolean read;


    public NoticeRead(int noticeId, boolean read) {
        this.noticeId = noticeId;
        this.read = read;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public boolean getRead() {
        return read;
    }

    // There is no setter for read, so changing the read state means building a new NoticeRead.
    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    @NotNull
    @Override
    public String toString() {
        return "NoticeRead(noticeId=" + this.noticeId + ", read=" + this.read + ")";
    }

    @Override
    public int hashCode() {
        // Combines noticeId with read counted as 1 or 0, matching the two fields equals checks.
        int result = Integer.hashCode(this.noticeId);
        result = 31 * result + (this.read ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof NoticeRead)) {
            return false;
        }
        final NoticeRead other = (NoticeRead) o;
        if (this.noticeId != other.noticeId) {
            return false;
        }
        return this.read == other.read;
    }
}
