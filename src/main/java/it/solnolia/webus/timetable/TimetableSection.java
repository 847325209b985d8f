/*
 * Groups timetable entries under a name that holds a time value. The name is formatted in two
 * ways: formatName uses Utils.formatTimeLabel and formatFullName uses Utils.formatHourLabel.
 * Equality and hashing depend only on the name and the entry list, and both handle null. toString
 * lists each entry on its own indented line.
 */
package it.solnolia.webus.timetable;

import android.content.Context;

import androidx.annotation.NonNull;

import it.solnolia.webus.util.Utils;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TimetableSection {

    private final String name;
    private final List<LineTimeEntry> entries;

    public TimetableSection(String name, List<LineTimeEntry> entries) {
        this.name = name;
        this.entries = entries;
    }

    /**
     * Both fields are null; equals, hashCode and toString all handle a null name and a null list.
     */
    public TimetableSection() {
        this(null, null);
    }

    public final String formatName(Context context) {
        return Utils.formatTimeLabel(context, this.name);
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Same name as formatName, but passed to the hour formatter instead of the time formatter.
     */
    public final String formatFullName(Context context) {
        return Utils.formatHourLabel(context, this.name);
    }

    public final List<LineTimeEntry> getEntries() {
        return this.entries;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof TimetableSection))
            return false;
        TimetableSection timetableSection = (TimetableSection)other;
        if (!Intrinsics.areEqual(this.name, timetableSection.name))
            return false;
        if (!Intrinsics.areEqual(this.entries, timetableSection.entries))
            return false;
        return true;
    }

    /**
     * Result is 31 times the name hash plus the list hash, with 0 for each null part; for example,
     * both null gives 0.
     */
    @Override
    public int hashCode() {
        int i;
        String str = this.name;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int j = i * 31;
        List<LineTimeEntry> list = this.entries;
        int k = 0;
        if (list != null) {
            k = list.hashCode();
        }
        return j + k;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Orari delle ");
        sb.append(this.name);
        sb.append(": \n\t- ");
        List<LineTimeEntry> list = this.entries;
        String str;
        if (list != null) {
            // Joins entries using their toString, with separator "\n\t- " and no prefix or suffix;
            // a limit of -1 means no truncation, so "..." never appears.
            str = CollectionsKt.joinToString(list, "\n\t- ", "", "", -1, "...", null);
            if (str != null) {
                sb.append(str);
                return sb.toString();
            }
        }
        // A null entry list prints "Nessuno" after the heading.
        str = "Nessuno";
        sb.append(str);
        return sb.toString();
    }


}
