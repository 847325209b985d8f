/*
 * Value pair of a transport type and an integer id, where two instances are equal when both parts
 * match.
 */
package it.solnolia.webus.database.room.data.markers;

import it.solnolia.webus.model.TransportType;

import kotlin.jvm.internal.Intrinsics;

public final class MarkerInfoHolder {

    private final TransportType markerType;

    private final int id;

    /**
     * markerType must be non-null, while id is accepted without any range check.
     */
    public MarkerInfoHolder(TransportType markerType, int id) {
        Intrinsics.checkNotNullParameter(markerType, "markerType");
        this.markerType = markerType;
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MarkerInfoHolder)) {
            return false;
        }
        MarkerInfoHolder markerInfoHolder = (MarkerInfoHolder) other;
        // Enum constants compare by reference, so != is enough here.
        if (this.markerType != markerInfoHolder.markerType) {
            return false;
        }
        return this.id == markerInfoHolder.id;
    }

    @Override
    public int hashCode() {
        // Type hash times 31 plus id, and int overflow simply wraps; for example, a type hash of
        // 10 and id 7 give 317.
        return (this.markerType.hashCode() * 31) + this.id;
    }

    @Override
    public String toString() {
        return "MarkerInfoHolder(markerType=" + this.markerType + ", id=" + this.id + ")";
    }
}
