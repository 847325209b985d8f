/*
 * Immutable value that holds only a stop id. Equality compares just that id and the hash code is
 * the id itself, so two instances with the same id count as one entry in sets and as one map key.
 */
package it.solnolia.webus.util;

/**
 * Vecchia struttura di fermata preferita, contenente soltanto l'id di fermata.
 */
public final class OldFavouriteStop {
    private final int id;

    public OldFavouriteStop(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof OldFavouriteStop))
            return false;
        OldFavouriteStop fav = (OldFavouriteStop) other;
        return (this.id == fav.id);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "OldFavouriteStop(id=" + id + ")";
    }
}
