/*
 * A timetable section with a name and a list of trip stop times, filled by Gson from the JSON keys
 * name and entries and read through its getters. Equality and hashing both use exactly those two
 * fields, so sections with the same name and equal entry lists match.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

/**
 * One section of a stop's timetable (for example an hour) with its entries.
 */
public class ScheduledStopTimeDto {
    @SerializedName("name")
    private String name;

    @SerializedName("entries")
    private List<TripStopTime> entries;

    public String getName() {
        return name;
    }

    public List<TripStopTime> getEntries() {
        return entries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so an instance of a subclass never equals one of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScheduledStopTimeDto other = (ScheduledStopTimeDto) o;
        return Objects.equals(this.name, other.name) && Objects.equals(this.entries, other.entries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, entries);
    }

    @Override
    public String toString() {
        return "class ScheduledStopTimeDto {" + " name: " + name + " entries: " + entries + " }";
    }
}
