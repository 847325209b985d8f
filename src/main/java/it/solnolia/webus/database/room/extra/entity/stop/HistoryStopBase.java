/*
 * Empty abstract supertype for the stop history entities. It declares no members.
 */
package it.solnolia.webus.database.room.extra.entity.stop;

public abstract class HistoryStopBase {

}
