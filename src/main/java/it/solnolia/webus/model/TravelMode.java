/*
 * Two travel modes, transit and walking, each declared with a code string.
 */
package it.solnolia.webus.model;

public enum TravelMode {
    TRANSIT("TRANSIT"),
    WALK("WALK");

    TravelMode(String code) {

    }
}
