/*
 * Read-only holder of a leg's encoded path string and its length, filled by Gson; with no setters,
 * values come only from the JSON.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * A leg's path as an encoded polyline.
 */
public class LegGeometry {
    @SerializedName("points")
    private String points;

    @SerializedName("length")
    private Integer length;

    public String getPoints() {
        return points;
    }

    public Integer getLength() {
        return length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LegGeometry other = (LegGeometry) o;
        // Equality needs both the point string and the length to match; a null on either side
        // matches only a null.
        return Objects.equals(this.points, other.points) && Objects.equals(this.length, other.length);
    }

    @Override
    public int hashCode() {
        return Objects.hash(points, length);
    }

    @Override
    public String toString() {
        return "class LegGeometry {" + " points: " + points + " length: " + length + " }";
    }
}
