/*
 * Holds a relation result rather than a table. Room fills notice from the notices columns through
 * @Embedded. For each @Relation it then queries the child table by matching notices.id to
 * notice_id: notice_routes, notice_stops and read_notices, chosen from the field types. Equality
 * and hashing combine all four parts.
 */
package it.solnolia.webus.database.room.extra.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NoticeWithRoutesAndStops {
    @Embedded
    private Notice2 notice;
    @Relation(
            parentColumn = "id",
            entityColumn = "notice_id"
    )
    @NotNull
    private List<NoticeRoute> routes;
    @Relation(
            parentColumn = "id",
            entityColumn = "notice_id"
    )
    @NotNull
    private List<NoticeStop> stops;
    /**
     * This is a single-object relation, so it is null when the notice has no read_notices row.
     * Notice2's own noticeRead instead defaults to unread.
     */
    @Relation(
            parentColumn = "id",
            entityColumn = "notice_id"
    )
    @Nullable
    private NoticeRead noticeRead;


    /**
     * routes and stops must be non-null, and an empty list means no rows; noticeRead may be null.
     */
    public NoticeWithRoutesAndStops(@NotNull Notice2 notice, @NotNull List<NoticeRoute> routes, @NotNull List<NoticeStop> stops, @Nullable NoticeRead noticeRead) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(routes, "routes");
        Intrinsics.checkNotNullParameter(stops, "stops");
        this.notice = notice;
        this.routes = routes;
        this.stops = stops;
        this.noticeRead = noticeRead;
    }

    public Notice2 getNotice() {
        return notice;
    }

    @Nullable
    public NoticeRead getNoticeRead() {
        return noticeRead;
    }

    @NotNull
    public List<NoticeRoute> getRoutes() {
        return routes;
    }

    @NotNull
    public List<NoticeStop> getStops() {
        return stops;
    }

    @NotNull
    @Override
    public String toString() {
        return "NoticeWithRoutesAndStops(notice=" + this.notice + ", noticeRoutes=" + this.routes + ", noticeStops=" + this.stops + ", noticeRead=" + this.noticeRead + ")";
    }

    @Override
    public int hashCode() {
        // List hash codes depend on element order, so the same routes in a different order can
        // give a different hash.
        int result = this.notice.hashCode();
        result = 31 * result + this.routes.hashCode();
        result = 31 * result + this.stops.hashCode();
        result = 31 * result + (this.noticeRead == null ? 0 : this.noticeRead.hashCode());
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof NoticeWithRoutesAndStops)) {
            return false;
        }
        final NoticeWithRoutesAndStops other = (NoticeWithRoutesAndStops) o;
        // Notice2.equals skips its own ignored lists, so routes and stops are compared only
        // through this object's fields. List equality is order-sensitive.
        if (!Intrinsics.areEqual(this.notice, other.notice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.routes, other.routes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stops, other.stops)) {
            return false;
        }
        return Intrinsics.areEqual(this.noticeRead, other.noticeRead);
    }
}
