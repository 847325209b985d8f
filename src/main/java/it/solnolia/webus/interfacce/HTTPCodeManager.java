package it.solnolia.webus.interfacce;

/**
 * Interfaccia che serve per il codice di ritorno del server in modo da far partire la gestione del dato.
 */
public interface HTTPCodeManager {

    /**
     * Called with the HTTP status code the server returned.
     */
    void manageHttpResponseCode(int responseCode);
}
