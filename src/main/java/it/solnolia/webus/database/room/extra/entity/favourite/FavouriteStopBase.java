/*
 * Empty abstract supertype for favourite stop entities. It declares no members.
 */
package it.solnolia.webus.database.room.extra.entity.favourite;

public abstract class FavouriteStopBase {

}
