/*
 * Abstract base for a stop carried with extra flags. Subclasses supply the stop and a copy, and
 * override isFavourite with their own field.
 */
package it.solnolia.webus.database.room.extra.favourite;

import it.solnolia.webus.database.room.data.model.StopBase;

public abstract class StopWithExtras {

    public abstract StopBase getStop();

    public boolean isFavourite() {
        return this.favourite;
    }

    public abstract StopWithExtras copy();

    private boolean favourite;

}
