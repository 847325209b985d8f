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
        // BusRouteResultSuccess overrides this to read its own success field. The error subclass
        // uses this one.
        return success;
    }
}
