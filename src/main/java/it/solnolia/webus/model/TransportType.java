package it.solnolia.webus.model;

/**
 * Ordinal order is bus, train, ticket; reordering changes ordinal values.
 */
public enum TransportType {
    /** Type for buses (trasporto su gomma). */
    TYPE_BUS,
    /** Type for trains (trasporto su binario). */
    TYPE_TRAIN,
    /** Type for tickets. */

    TYPE_TICKET
}
