/*
 * Wraps a station id as a value object. Equality compares only the id and hashCode returns the id
 * itself, so two wrappers of station 42 are equal as set members or map keys and both hash to 42.
 */
package it.solnolia.webus.util;

public final class FavouriteStationId {
    private final int stationId;

    public FavouriteStationId(int stationId2) {
        this.stationId = stationId2;
    }

    public final int getStationId() {
        return this.stationId;
    }

    @Override
    public boolean equals(Object $this$equals) {
        if (this == $this$equals) {
            return true;
        }
        if (!($this$equals instanceof FavouriteStationId)) {
            return false;
        }
        if (this.stationId != ((FavouriteStationId) $this$equals).stationId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.stationId;
    }

    @Override
    public String toString() {
        return "OldFavouriteStation(id=" + this.stationId + ")";
    }
}
