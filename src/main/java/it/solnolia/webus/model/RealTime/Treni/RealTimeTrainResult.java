package it.solnolia.webus.model.RealTime.Treni;

/**
 * Classe _padre_ di {@link RealTimeTrainResultError} e di {@link RealTimeTrainResultSuccess},
 * serve per indicare il tipo di risultato dell'operazione.
 *
 * @see RealTimeTrainResultError
 * @see RealTimeTrainResultSuccess
 */
public class RealTimeTrainResult {

    private boolean success;

    /* getters */

    public boolean isSuccess() {
        // RealTimeTrainResultError overrides this to read its own transient field;
        // RealTimeTrainResultSuccess answers true.
        return success;
    }
}
