/*
 * Gson model with one nullable id read from the JSON key "id". Equality, hash code and text form
 * all come from that id alone, so two stations with the same id are interchangeable.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * A favourite train station in a favourites file.
 */
public class Station {
    @SerializedName("id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Station other = (Station) o;
        // Objects.equals also treats two null ids as equal, so two stations that were never given
        // an id compare equal.
        return Objects.equals(this.id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "class Station {" + " id: " + id + " }";
    }
}
