/*
 * Maps one row of the notices table to a Room entity. Ten fields are stored as columns. Three
 * @Ignore fields (routes, stops and the read state) live only in memory and are filled by callers
 * after loading. The child entities NoticeRoute, NoticeStop and NoticeRead point back to this
 * row's id through notice_id. equals, hashCode and toString cover only the ten stored columns. A
 * second constructor picks default values from a bitmask.
 */
package it.solnolia.webus.database.room.extra.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "notices")
public final class Notice2 {
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "text")
    private String text;
    @ColumnInfo(name = "link")
    private String link;
    @ColumnInfo(name = "type")
    private String type;
    @ColumnInfo(name = "icon")
    private String icon;
    @ColumnInfo(name = "bus")
    private boolean bus;
    @ColumnInfo(name = "train")
    private boolean train;
    @ColumnInfo(name = "stop")
    private boolean stop;
    /**
     * Matches the 'order' column that migration 2→3 added with default 0.
     */
    @ColumnInfo(name = "order")
    private int order;
    /**
     * These lists are not stored in notices. They start empty for each instance, and the getters
     * return the live lists, so callers fill them in place.
     */
    @Ignore
    private final ArrayList<NoticeRoute> routes;
    @Ignore
    private final ArrayList<NoticeStop> stops;
    /**
     * Starts as an unread NoticeRead for this id and is replaced through setNoticeRead.
     */
    @Ignore
    private NoticeRead noticeRead;

    public Notice2(final int id,
                   final String title,
                   final String text,
                   final String link,
                   final String type,
                   final String icon,
                   final boolean bus,
                   final boolean train,
                   final boolean stop,
                   final int order) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.link = link;
        this.type = type;
        this.icon = icon;
        this.bus = bus;
        this.train = train;
        this.stop = stop;
        this.order = order;
        this.routes = new ArrayList<NoticeRoute>();
        this.stops = new ArrayList<NoticeStop>();
        // This runs after id is assigned, so the default NoticeRead carries the notice's own id.
        this.noticeRead = new NoticeRead(this.id, false);
    }

    // Each bit set in defaultsMask replaces the matching argument with its default value
    public Notice2(final int id,
                   final String title,
                   final String text,
                   final String link,
                   final String type,
                   final String icon,
                   final boolean bus,
                   final boolean train,
                   final boolean stop,
                   final int order,
                   final int defaultsMask,
                   final DefaultConstructorMarker marker) {
        // Example: mask 0x6 sets bits 0x2 and 0x4, so title and text become null and every other
        // value passes through unchanged. id has no bit of its own, so it is always used as
        // passed. The marker argument is never read.
        this(id,
             (defaultsMask & 0x2) != 0 ? null : title,
             (defaultsMask & 0x4) != 0 ? null : text,
             (defaultsMask & 0x8) != 0 ? null : link,
             (defaultsMask & 0x10) != 0 ? null : type,
             (defaultsMask & 0x20) != 0 ? null : icon,
             (defaultsMask & 0x40) != 0 ? false : bus,
             (defaultsMask & 0x80) != 0 ? false : train,
             (defaultsMask & 0x100) != 0 ? false : stop,
             (defaultsMask & 0x200) != 0 ? 0 : order);
    }

    public boolean getBus() {
        return this.bus;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;

    }

    public String getLink() {
        return this.link;
    }

    /**
     * Returns the unread default unless a caller has set another object.
     */
    public NoticeRead getNoticeRead() {
        return this.noticeRead;
    }

    /**
     * Returns the internal list itself, so changes made through it show up on this notice.
     */
    public ArrayList<NoticeRoute> getRoutes() {
        return routes;
    }

    public ArrayList<NoticeStop> getStops() {
        return stops;
    }

    public int getOrder() {
        return this.order;
    }

    public boolean getStop() {
        return this.stop;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean getTrain() {
        return this.train;
    }

    public String getType() {
        return this.type;
    }

    public void setNoticeRead(NoticeRead noticeRead) {
        this.noticeRead = noticeRead;
    }

    /**
     * Only order, stop, train and noticeRead have setters; the other columns are fixed once the
     * notice is constructed.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setTrain(boolean train) {
        this.train = train;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the label "Notice" and leaves out routes, stops and noticeRead.
        return "Notice(id=" + this.id + ", title=" + this.title + ", text=" + this.text + ", link=" + this.link + ", type=" + this.type + ", icon=" + this.icon + ", bus=" + this.bus + ", train=" + this.train + ", stop=" + this.stop + ", order=" + this.order + ")";
    }

    @Override
    public int hashCode() {
        // Folds the ten stored fields with factor 31, in declaration order. Null strings count as
        // 0 and booleans as 1 or 0. It uses the same fields equals compares, so equal notices
        // always hash alike.
        int result = Integer.hashCode(this.id);
        result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
        result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
        result = 31 * result + (this.link == null ? 0 : this.link.hashCode());
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        result = 31 * result + (this.icon != null ? this.icon.hashCode() : 0);
        result = 31 * result + (this.bus ? 1 : 0);
        result = 31 * result + (this.train ? 1 : 0);
        result = 31 * result + (this.stop ? 1 : 0);
        result = 31 * result + Integer.hashCode(this.order);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The ignored fields are not compared, so two notices with different routes or read state
        // but equal columns are equal. Intrinsics.areEqual treats two nulls as equal.
        if (this == o) {
            return true;
        } else if (!(o instanceof Notice2)) {
            return false;
        }
        final Notice2 other = (Notice2) o;
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.link, other.link)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.icon, other.icon)) {
            return false;
        }
        if (this.bus != other.bus) {
            return false;
        }
        if (this.train != other.train) {
            return false;
        }
        if (this.stop != other.stop) {
            return false;
        }
        return this.order == other.order;
    }
}
