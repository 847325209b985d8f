/*
 * Names the two transport kinds, bus and train, as plain enum constants.
 */
package it.solnolia.webus.model;

public enum TransportType2 {
    TYPE_BUS,
    TYPE_TRAIN;
}
