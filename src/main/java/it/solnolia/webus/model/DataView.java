/*
 * Four plain constants naming data views: two realtime ones and two for buses.
 */
package it.solnolia.webus.model;

public enum DataView {
        REALTIME_BUS,
        REALTIME_TRAIN,
        ORARI_BUS,
        PERCORSI_BUS,
}
