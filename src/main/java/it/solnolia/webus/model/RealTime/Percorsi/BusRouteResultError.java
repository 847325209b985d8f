package it.solnolia.webus.model.RealTime.Percorsi;

import android.content.Context;
import android.os.Build;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.model.RealTime.DataError;

/**
 * Gestisce l'errore delle richieste relative al percorso corsa di un bus.
 *
 * @see BusRouteResult
 * @see BusRouteResultSuccess
 */
public class BusRouteResultError extends BusRouteResult {

    /**
     * Code string matched exactly in getErrorMessage.
     */
    private String error;
    private DataError data;
    private String type;

    /* getters */

    public String getError() {
        return error;
    }

    public DataError getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    /**
     * Recupera la stringa relativa all'errore riscontrato.
     *
     * @param context  per accedere alle risorse
     * @param database connessione col database
     * @return Stringa relativa all'errore riscontrato durante la comunicazione
     * @see DatabaseAccess
     */
    public String getErrorMessage(Context context, DatabaseAccess database) {
        // Gestione differenziata: fino a KitKat si usano le stringhe senza emoji.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Codes are matched exactly. Any other code returns the generic unknown-error string.
            switch (getError()) {
                case "stopNotFound":
                    // As with the timetable errors, a missing stop falls back to the raw code.
                    if (getData() == null || getData().getBusStop(database) == null) return getError();
                    return context.getString(R.string.error_orari_stopNotFound, getData().getBusStop(database).getName());
                case "downForMaintenance":
                    return context.getString(R.string.error_downForMaintenance);
                case "tripNotFound":
                    // tripNotFound and stopNotInTrip reuse the timetable message strings, without
                    // format arguments.
                    return context.getString(R.string.error_orari_dateNotProperlyFormatted);
                case "stopNotInTrip":
                    return context.getString(R.string.error_orari_routeNotFound);
                default:
                    return context.getString(R.string.error_unknown);
            }
        } else {
            switch (getError()) {
                case "stopNotFound":
                    if (getData() == null || getData().getBusStop(database) == null) return getError();
                    return context.getString(R.string.error_orari_stopNotFound_emoji, getData().getBusStop(database).getName());
                case "downForMaintenance":
                    // Maintenance uses the same string on every API level.
                    return context.getString(R.string.error_downForMaintenance);
                case "tripNotFound":
                    return context.getString(R.string.error_orari_dateNotProperlyFormatted_emoji);
                case "stopNotInTrip":
                    return context.getString(R.string.error_orari_routeNotFound_emoji);
                default:
                    return context.getString(R.string.error_unknown);
            }
        }
    }


}
