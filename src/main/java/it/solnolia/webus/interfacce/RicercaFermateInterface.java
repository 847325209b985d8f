/*
 * Declares two callbacks for the implementer: setting up GPS and clearing the search focus.
 */
package it.solnolia.webus.interfacce;

public interface RicercaFermateInterface {
    void setupGPS();
    void clearSearchFocus();
}
