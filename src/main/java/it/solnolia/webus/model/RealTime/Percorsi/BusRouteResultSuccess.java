package it.solnolia.webus.model.RealTime.Percorsi;

import java.util.List;

/**
 * Gestisce la ricezione dei dati relativi ad un percorso corsa di un bus.
 *
 * @see BusRouteResult
 * @see BusRouteResultError
 * @see BusRouteStop
 */
public class BusRouteResultSuccess extends BusRouteResult {

    /**
     * Transient, so it is left out of serialization. It hides the parent's success field, and
     * isSuccess reads the parent's one.
     */
    private transient boolean success;
    /**
     * Reported by the response and returned as is. Nothing here ties it to the size of stops.
     */
    private int numResults;
    private List<BusRouteStop> stops;
    private String newToken;
    private long shape_id;

    /* getters */

    @Override
    public boolean isSuccess() {
        return super.isSuccess();
    }

    /**
     * Recupera il numero di risultati ottenuti. Errori specifici
     * si possono catturare a partire da {@link BusRouteResultError}
     *
     * @return Numero di risultati ottenuti.
     */
    public int getNumResults() {
        return numResults;
    }

    /**
     * Recupera l'elenco delle fermate che costituiscono la corsa.
     *
     * @return Elenco di {@link BusRouteStop}.
     * @see BusRouteStop
     */
    public List<BusRouteStop> getStops() {
        return stops;
    }

    /**
     * Recupera l'id della tratta percorsa dal mezzo di trasporto.
     *
     * @return Id della tratta.
     */
    public long getShape_id() {
        return shape_id;
    }

    /**
     * Recupera la stringa relativa al nuovo token.
     *
     * @return Stringa contenente il nuovo token.
     */
    public String getNewToken() {
        return newToken;
    }
}
