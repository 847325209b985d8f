/*
 * Holds one row of the app_calendar_dates FTS4 table, linking a service id to a date string for an
 * agency. All three values are required and fixed after construction. Only the date has a getter,
 * while equals and hashCode cover all three fields.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Fts4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@androidx.room.Entity(tableName = "app_calendar_dates")
@Fts4
public final class CalendarDate {
   @ColumnInfo( name = "service_id")
   @NotNull
   private final String serviceId;
   @ColumnInfo(
      name = "date"
   )
   @NotNull
   private final String date;
   @ColumnInfo(
      name = "agency_id"
   )
   @NotNull
   private final String agencyId;

   /**
    * Each argument is checked in order, and the first null one throws before any field is set.
    */
   public CalendarDate(@NotNull String serviceId, @NotNull String date, @NotNull String agencyId) {
      Intrinsics.checkNotNullParameter(serviceId, "serviceId");
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(agencyId, "agencyId");
      this.serviceId = serviceId;
      this.date = date;
      this.agencyId = agencyId;
   }

   @NotNull
   public final String getDate() {
      return this.date;
   }

   @Override
   @NotNull
   public String toString() {
      return "CalendarDate(serviceId=" + this.serviceId + ", date=" + this.date + ", agencyId=" + this.agencyId + ")";
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CalendarDate)) {
         return false;
      } else {
         CalendarDate otherDate = (CalendarDate)other;
         // Fields are compared in order, stopping at the first mismatch.
         if (!Intrinsics.areEqual(this.serviceId, otherDate.serviceId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.date, otherDate.date)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.agencyId, otherDate.agencyId);
         }
      }
   }

   @Override
   public int hashCode() {
      // Example with the values "A", "B", "C" (hashes 65, 66, 67): (65*31+66)*31+67 = 64578.
      return (this.serviceId.hashCode() * 31 + this.date.hashCode()) * 31 + this.agencyId.hashCode();
   }
}
