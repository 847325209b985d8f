/*
 * Maps the notice_routes table, which links a notice to the routes it concerns. The composite key
 * (notice_id, route_id) lists a route at most once per notice. agencyId is stored but is not part
 * of the key. Rows are deleted with their notice through the cascading foreign key.
 */
package it.solnolia.webus.database.room.extra.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Entity(
        tableName = "notice_routes",
        foreignKeys = {
                @ForeignKey(
                        entity = Notice2.class,
                        parentColumns = {"id"},
                        childColumns = {"notice_id"},
                        onDelete = ForeignKey.CASCADE
                )
        },
        primaryKeys = {"notice_id", "route_id"}
)
public final class NoticeRoute {
    @ColumnInfo(name = "notice_id")
    private int noticeId;
    // Non-null is enforced in the constructor, which lets hashCode call routeId.hashCode() without
    // a null check. agencyId may be null.
    @NotNull
    @ColumnInfo(name = "route_id")
    private String routeId;
    @ColumnInfo(name = "agency_id")
    private String agencyId;

    public NoticeRoute(int noticeId, String routeId, String agencyId) {
        // Throws before any field is assigned if routeId is null.
        Intrinsics.checkNotNullParameter(routeId, "routeId");

        this.noticeId = noticeId;
        this.routeId = routeId;
        this.agencyId = agencyId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public String getRouteId() {
        return routeId;
    }

    // Changing noticeId changes the row's key and also its equals and hashCode. Do not change it
    // while the object sits in a hash-based collection.
    public void setNoticeId(int id) {
        noticeId = id;
    }

    @NotNull
    @Override
    public String toString() {
        return "NoticeRoute(noticeId=" + this.noticeId + ", routeId=" + this.routeId + ", agencyId=" + this.agencyId + ")";
    }

    @Override
    public int hashCode() {
        // Mixes noticeId, routeId and agencyId with factor 31; a null agencyId counts as 0.
        int result = Integer.hashCode(this.noticeId);
        result = 31 * result + this.routeId.hashCode();
        result = 31 * result + (this.agencyId == null ? 0 : this.agencyId.hashCode());
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof NoticeRoute)) {
            return false;
        }
        final NoticeRoute other = (NoticeRoute) o;
        if (this.noticeId != other.noticeId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.routeId, other.routeId)) {
            return false;
        }
        return Intrinsics.areEqual(this.agencyId, other.agencyId);
    }
}
