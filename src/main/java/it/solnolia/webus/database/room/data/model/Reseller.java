/*
 * Represents one ticket reseller row from the app_resellers FTS4 table, with a closing day,
 * morning and afternoon times, an address split into location, cap, comune and provincia, map
 * coordinates, a zone number and a flag for parking tickets. The constructor sets every field
 * once, and getters read them back. cap, provincia and zone have no getter, so outside this class
 * they only take part in equals, hashCode and toString. Equality is by value over all thirteen
 * fields, not by id alone.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Fts4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@androidx.room.Entity(tableName="app_resellers")
@Fts4
public final class Reseller {
    @ColumnInfo(name="reseller_id")
    private final int id;

    @ColumnInfo(name = "reseller_name")
    @NotNull
    private final String name;

    /**
     * The closing day and both times are kept as raw strings; nothing here parses or checks their
     * format.
     */
    @ColumnInfo(name="reseller_closing_day")
    @NotNull
    private final String closingDay;

    @ColumnInfo(name="reseller_time_am")
    @NotNull
    private final String timeAm;

    @ColumnInfo(name="reseller_time_pm")
    @NotNull
    private final String timePm;

    @ColumnInfo(name="reseller_location")
    @NotNull
    private final String location;

    @ColumnInfo(name="reseller_cap")
    @NotNull
    private final String cap;

    @ColumnInfo(name="reseller_comune")
    @NotNull
    private final String comune;

    @ColumnInfo(name="reseller_provincia")
    @NotNull
    private final String provincia;
    /**
     * The coordinates are plain doubles with no range check. Reseller does not extend StopBase, so
     * no LatLng is derived for it here.
     */
    @ColumnInfo(name="reseller_lat")
    private final double latitude;
    @ColumnInfo(name="reseller_lon")
    private final double longitude;
    /**
     * Unlike the nullable Integer zone of the stop classes, this zone is a primitive int and
     * cannot hold null.
     */
    @ColumnInfo(name="reseller_zone")
    private final int zone;
    @ColumnInfo(name="reseller_parktickets")
    private final boolean sellsParkTickets;

    /**
     * The eight String parameters are null-checked in order, and the first null one throws before
     * any field is assigned. The numbers and the boolean need no check.
     */
    public Reseller(int id, @NotNull String name, @NotNull String closingDay, @NotNull String timeAm, @NotNull String timePm, @NotNull String location, @NotNull String cap, @NotNull String comune, @NotNull String provincia, double latitude, double longitude, int zone, boolean sellsParkTickets) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(closingDay, "closingDay");
        Intrinsics.checkNotNullParameter(timeAm, "timeAm");
        Intrinsics.checkNotNullParameter(timePm, "timePm");
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(cap, "cap");
        Intrinsics.checkNotNullParameter(comune, "comune");
        Intrinsics.checkNotNullParameter(provincia, "provincia");
        this.id = id;
        this.name = name;
        this.closingDay = closingDay;
        this.timeAm = timeAm;
        this.timePm = timePm;
        this.location = location;
        this.cap = cap;
        this.comune = comune;
        this.provincia = provincia;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
        this.sellsParkTickets = sellsParkTickets;
    }

    @NotNull
    public final String getClosingDay() {
        return this.closingDay;
    }

    @NotNull
    public final String getComune() {
        return this.comune;
    }

    public final int getId() {
        return this.id;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    @NotNull
    public final String getLocation() {
        return this.location;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final boolean getSellsParkTickets() {
        return this.sellsParkTickets;
    }

    @NotNull
    public final String getTimeAm() {
        return this.timeAm;
    }

    @NotNull
    public final String getTimePm() {
        return this.timePm;
    }

    @Override
    @NotNull
    public String toString() {
        return "Reseller(id=" + this.id + ", name=" + this.name + ", closingDay=" + this.closingDay + ", timeAm=" + this.timeAm + ", timePm=" + this.timePm + ", location=" + this.location + ", cap=" + this.cap + ", comune=" + this.comune + ", provincia=" + this.provincia + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", zone=" + this.zone + ", sellsParkTickets=" + this.sellsParkTickets + ")";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Reseller)) {
            return false;
        } else {
            Reseller otherReseller = (Reseller)other;
            // The int id is checked first, then the strings, then the coordinates, the zone and
            // the flag; the first mismatch returns false.
            if (this.id != otherReseller.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, otherReseller.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.closingDay, otherReseller.closingDay)) {
                return false;
            } else if (!Intrinsics.areEqual(this.timeAm, otherReseller.timeAm)) {
                return false;
            } else if (!Intrinsics.areEqual(this.timePm, otherReseller.timePm)) {
                return false;
            } else if (!Intrinsics.areEqual(this.location, otherReseller.location)) {
                return false;
            } else if (!Intrinsics.areEqual(this.cap, otherReseller.cap)) {
                return false;
            } else if (!Intrinsics.areEqual(this.comune, otherReseller.comune)) {
                return false;
            } else if (!Intrinsics.areEqual(this.provincia, otherReseller.provincia)) {
                return false;
            } else if (!Intrinsics.areEqual((Object) this.latitude, (Object) otherReseller.latitude)) {
                return false;
            } else if (!Intrinsics.areEqual((Object) this.longitude, (Object) otherReseller.longitude)) {
                return false;
            } else if (this.zone != otherReseller.zone) {
                return false;
            } else {
                return this.sellsParkTickets == otherReseller.sellsParkTickets;
            }
        }
    }

    @Override
    public int hashCode() {
        byte prime = 31;
        // Each of the first twelve fields is folded as result*31 + hash, with ints used directly
        // and doubles passed through Double.hashCode; the running value wraps on overflow.
        // Example: id 2 with name "A" starts as 2*31+65 = 127 before closingDay is folded in.
        int result = (((((((((((this.id * prime + this.name.hashCode()) * prime + this.closingDay.hashCode()) * prime + this.timeAm.hashCode()) * prime + this.timePm.hashCode()) * prime + this.location.hashCode()) * prime + this.cap.hashCode()) * prime + this.comune.hashCode()) * prime + this.provincia.hashCode()) * prime + Double.hashCode(this.latitude)) * prime + Double.hashCode(this.longitude)) * prime + this.zone) * prime;
        boolean sellsTickets = this.sellsParkTickets;
        // The flag adds 1 when true and 0 when false, after the last multiply by 31, so two
        // resellers that differ only in the flag have hashes exactly one apart.
        int ticketsHash = sellsTickets ? 1 : 0;
        if (sellsTickets) {
            ticketsHash = 1;
        }

        return result + ticketsHash;
    }
}
