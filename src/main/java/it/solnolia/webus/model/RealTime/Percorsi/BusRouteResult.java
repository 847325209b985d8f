package it.solnolia.webus.model.RealTime.Percorsi;

/**
 * Classe padre di {@link BusRouteResultSuccess} e di {@link BusRouteResultError},
 * indica l'esito dell'operazione di ricerca percorso.
 *
 * @see BusRouteResultSuccess
 * @see BusRouteResultError
 */
public class BusRouteResult {

    private boolean success;

    /* getters */

    public boolean isSuccess() {
        // BusRouteResultSuccess and the error subclass both answer with this field.
        return success;
    }
}
