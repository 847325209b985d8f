/*
 * Error variant of a real-time bus response that turns an error code into a localized, user-facing
 * message. getErrorMessage resolves the route and stop named in the DataError payload through the
 * database, falls back to raw ids when a lookup fails, and then maps the code to a string
 * resource. On API level 19 and below it uses plain resources; on newer levels it uses the _emoji
 * variants. Any unmatched code produces the generic unknown-error text.
 */
package it.solnolia.webus.model.RealTime.Bus;

import android.content.Context;
import android.os.Build;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.model.RealTime.DataError;
import it.solnolia.webus.model.fermate.BusStop;

public class RealTimeBusResultError extends RealTimeBusResult {

    /**
     * The code string that getErrorMessage matches; type is stored but never consulted there.
     */
    private String error;
    private DataError data;
    /**
     * Shadows the superclass field; the inherited getSuccess() reads the superclass field, never
     * this one.
     */
    private transient boolean success;
    private String type;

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
     * Needs a Context for resource lookup and a DatabaseAccess that DataError uses to find the
     * route and the stop.
     */
    public String getErrorMessage(Context context, DatabaseAccess db){
        DataError data = getData();
        Linea l=null;
        BusStop s=null;
        // With no payload, both lookups are skipped and both names stay empty strings, so the
        // messages are formatted with blanks.
        if(data!=null) {
            l=data.getRoute(db);
            s=data.getBusStop(db);
        }

        String linea_name="";
        String fermata_name="";
        // Falls back to the raw route id when the database has no matching route; for example, a
        // failed lookup with route id "27" gives "27".
        if(l!=null)
            linea_name=l.getShortName();
        else if(data!=null)
            linea_name=data.getRoute_id();
        // Falls back to "#" plus the stop id when the stop isn't found; a missing stop 1234 shows
        // as "#1234".
        if(s!=null)
            fermata_name=s.getName();
        else if(data!=null)
            fermata_name="#"+data.getStop_id();

        // Codes and format arguments match across both branches; only the resource set differs by
        // platform level.
        if(Build.VERSION.SDK_INT<=19){
            // getError() must be non-null, because switching on a null String throws
            // NullPointerException.
            switch (getError()) {
                case "stopNotFound":
                    return context.getString(R.string.error_bus_stopNotFound,fermata_name);
                case "routeNotFound":
                    return context.getString(R.string.error_bus_routeNotFound,linea_name);
                case "noRouteForStop":
                    return context.getString(R.string.error_bus_noRouteForStop,linea_name,fermata_name);
                case "noRouteForStopToday":
                    return context.getString(R.string.error_bus_noRouteForStopToday,linea_name,fermata_name);
                case "noTripsAtStop":
                    return context.getString(R.string.error_bus_noTripsAtStop,fermata_name);
                case "noTripsAtStopToday":
                    return context.getString(R.string.error_bus_noTripsAtStopToday,fermata_name);
                case "noMoreTripsAtStop":
                    return context.getString(R.string.error_bus_noMoreTripsAtStop,fermata_name);
                case "noMoreTripsForRouteAtStop":
                    return context.getString(R.string.error_bus_noMoreTripsForRouteAtStop,linea_name,fermata_name);
                case "realTimeDataUnavailableForRouteAtStop":
                    return context.getString(R.string.error_bus_realTimeDataUnavailableForRouteAtStop,linea_name,fermata_name);
                case "realTimeDataUnavailableForRoute":
                    return context.getString(R.string.error_bus_realTimeDataUnavailableForRoute,linea_name);
                case "realTimeDataUnavailableForStop":
                    return context.getString(R.string.error_bus_realTimeDataUnavailableForStop,fermata_name);
                case "realTimeUnknownError":
                    return context.getString(R.string.error_bus_realTimeUnknownError);
                case "tperNetworkError":
                    return context.getString(R.string.error_bus_tperNetworkError);
                case "tperInfoUnavailable":
                    return context.getString(R.string.error_bus_tperInfoUnavailable);
                case "tperServiceUnavailable":
                    return context.getString(R.string.error_bus_tperServiceUnavailable);
                case "downForMaintenance":
                    return context.getString(R.string.error_downForMaintenance);
            }
            // Any code not listed above, including an empty string, yields the generic
            // unknown-error message.
            return context.getString(R.string.error_unknown);
        } else {
            switch (getError()) {
                case "stopNotFound":
                    return context.getString(R.string.error_bus_stopNotFound_emoji,fermata_name);
                case "routeNotFound":
                    return context.getString(R.string.error_bus_routeNotFound_emoji, linea_name);
                case "noRouteForStop":
                    return context.getString(R.string.error_bus_noRouteForStop_emoji, linea_name,fermata_name);
                case "noRouteForStopToday":
                    return context.getString(R.string.error_bus_noRouteForStopToday_emoji, linea_name,fermata_name);
                case "noTripsAtStop":
                    return context.getString(R.string.error_bus_noTripsAtStop_emoji, fermata_name);
                case "noTripsAtStopToday":
                    return context.getString(R.string.error_bus_noTripsAtStopToday_emoji, fermata_name);
                case "noMoreTripsAtStop":
                    return context.getString(R.string.error_bus_noMoreTripsAtStop_emoji, fermata_name);
                case "noMoreTripsForRouteAtStop":
                    return context.getString(R.string.error_bus_noMoreTripsForRouteAtStop_emoji, linea_name, fermata_name);
                case "realTimeDataUnavailableForRouteAtStop":
                    return context.getString(R.string.error_bus_realTimeDataUnavailableForRouteAtStop_emoji, linea_name, fermata_name);
                case "realTimeDataUnavailableForRoute":
                    return context.getString(R.string.error_bus_realTimeDataUnavailableForRoute_emoji, linea_name);
                case "realTimeDataUnavailableForStop":
                    return context.getString(R.string.error_bus_realTimeDataUnavailableForStop_emoji, fermata_name);
                case "realTimeUnknownError":
                    return context.getString(R.string.error_bus_realTimeUnknownError_emoji);
                case "tperNetworkError":
                    return context.getString(R.string.error_bus_tperNetworkError_emoji);
                case "tperInfoUnavailable":
                    return context.getString(R.string.error_bus_tperInfoUnavailable_emoji);
                case "tperServiceUnavailable":
                    return context.getString(R.string.error_bus_tperServiceUnavailable_emoji);
                case "downForMaintenance":
                    // Maintenance has no emoji variant, so both branches return the same resource.
                    return context.getString(R.string.error_downForMaintenance);
            }
            return context.getString(R.string.error_unknown);
        }
    }
}
