/*
 * Builds a message for the user from a real-time train error reply. The error code string picks a
 * string resource. For the four stop-related codes, the station name is looked up through the
 * DataError payload with the given DatabaseAccess and passed as the format argument. The network,
 * service, unknown and maintenance codes take no argument. Unlisted codes fall to the generic
 * unknown-error string.
 */
package it.solnolia.webus.model.RealTime.Treni;

import android.content.Context;
import android.os.Build;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.model.RealTime.DataError;

/**
 * Gestisce l'errore delle richieste relative ai passaggi in tempo reale.
 *
 * @see RealTimeTrainResult
 * @see RealTimeTrainResultSuccess
 */
public class RealTimeTrainResultError extends RealTimeTrainResult {

    /**
     * Hides the parent's success field; isSuccess reads this one instead.
     */
    private transient boolean success;
    /**
     * Code string that getErrorMessage switches on.
     */
    private String error;
    private DataError data;
    private String type;

    /* getters */

    @Override
    public boolean isSuccess() {
        return success;
    }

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
     * @return Stringa relativa all'errore riscontrato durante la comunicazione.
     * @see DatabaseAccess
     */
    public String getErrorMessage(Context context, DatabaseAccess database) {
        // Gestione differenziata: fino a KitKat si usano le stringhe senza emoji.
        if (
                android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Unlike the timetable errors, there is no try/catch and no fallback to the raw code;
            // every listed case returns directly.
            switch (getError()) {
                case "stopNotFound":
                    // Precondition for the four stop cases: the payload must be present and
                    // getTrainStation must find the station, or the name lookup throws out of this
                    // method.
                    return context.getString(R.string.error_train_stopNotFound, getData().getTrainStation(database).getName());
                case "noTripsAtStopInNextHour":
                    return context.getString(R.string.error_train_noTripsAtStopInNextHour, getData().getTrainStation(database).getName());
                case "realTimeDataTemporarilyUnavailableForStop":
                    return context.getString(R.string.error_train_realTimeDataTemporarilyUnavailableForStop, getData().getTrainStation(database).getName());
                case "realTimeDataUnavailableForStop":
                    return context.getString(R.string.error_train_realTimeDataUnavailableForStop, getData().getTrainStation(database).getName());
                case "realTimeUnknownError":
                    // This case and the two after it take no format argument, so they need neither
                    // the payload nor the database.
                    return context.getString(R.string.error_train_realTimeUnknownError);
                case "tperNetworkError":
                    return context.getString(R.string.error_train_tperNetworkError);
                case "tperServiceUnavailable":
                    return context.getString(R.string.error_train_tperServiceUnavailable);
                // The same maintenance string is used in both branches, since it has no _emoji
                // variant.
                case "downForMaintenance":
                    return context.getString(R.string.error_downForMaintenance);
                // Any code not listed above, such as a new server code, gets the generic
                // unknown-error text.
                default:
                    return context.getString(R.string.error_unknown);
            }
        } else {
            // Mirrors the first switch case for case, using the _emoji resources with the same
            // arguments.
            switch (getError()) {
                case "stopNotFound":
                    return context.getString(R.string.error_train_stopNotFound_emoji, getData().getTrainStation(database).getName());
                case "noTripsAtStopInNextHour":
                    return context.getString(R.string.error_train_noTripsAtStopInNextHour_emoji, getData().getTrainStation(database).getName());
                case "realTimeDataTemporarilyUnavailableForStop":
                    return context.getString(R.string.error_train_realTimeDataTemporarilyUnavailableForStop_emoji, getData().getTrainStation(database).getName());
                case "realTimeDataUnavailableForStop":
                    return context.getString(R.string.error_train_realTimeDataUnavailableForStop_emoji, getData().getTrainStation(database).getName());
                case "realTimeUnknownError":
                    return context.getString(R.string.error_train_realTimeUnknownError_emoji);
                case "tperNetworkError":
                    return context.getString(R.string.error_train_tperNetworkError_emoji);
                case "tperServiceUnavailable":
                    return context.getString(R.string.error_train_tperServiceUnavailable_emoji);
                case "downForMaintenance":
                    return context.getString(R.string.error_downForMaintenance);
                default:
                    return context.getString(R.string.error_unknown);
            }
        }
    }
}
