/*
 * Declares the same two callbacks as RicercaFermateInterface: GPS setup and clearing the search
 * focus.
 */
package it.solnolia.webus.interfacce;

public interface RicercaStazioniInterface {
    void setupGPS();
    void clearSearchFocus();
}
