/*
 * A stop entry identified only by its id, which Gson reads and writes under "id"; equality,
 * hashing and text all rest on that one value.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * A favourite bus stop in a favourites file.
 */
public class FavouriteStop {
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
        FavouriteStop other = (FavouriteStop) o;
        // Entries with the same id, or both with a null id, are equal, so a HashSet keeps one
        // entry per id.
        return Objects.equals(this.id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "class FavouriteStop {" + " id: " + id + " }";
    }
}
