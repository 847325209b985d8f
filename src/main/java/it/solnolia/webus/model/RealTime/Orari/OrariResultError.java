/*
 * Turns a timetable error reply into a message for the user. The error code string picks a string
 * resource. For stop and route errors, the stop name or route short name is looked up through the
 * DataError payload with the given DatabaseAccess. On API level 19 and below the plain resource is
 * used, and on newer levels its _emoji variant. The two day-related errors also insert today's
 * date, formatted in the device locale. Codes the switch does not list get the generic
 * unknown-error string.
 */
package it.solnolia.webus.model.RealTime.Orari;

import android.content.Context;
import android.os.Build;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.model.RealTime.DataError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class OrariResultError extends OrariResult {

    /**
     * Code string matched by getErrorMessage; a code it does not list ends with the generic
     * message.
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

    public String getErrorMessage(Context context, DatabaseAccess access) {
        // Starts as the generic unknown-error text; only cases that break rather than return can
        // replace it.
        String str = context.getString(R.string.error_unknown);

        switch (getError()) {
            case "stopNotFound":
                // The lookup chain is checked step by step, so a missing payload, stop or name
                // gives the raw code "stopNotFound" instead of a formatted message.
                if(getData() != null && getData().getBusStop(access) != null && getData().getBusStop(access).getName() != null) {
                    try {
                        if (Build.VERSION.SDK_INT <= 19) {
                            return context.getString(R.string.error_orari_stopNotFound, getData().getBusStop(access).getName());
                        } else {
                            return context.getString(R.string.error_orari_stopNotFound_emoji, getData().getBusStop(access).getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = "stopNotFound";
                    }
                } else {
                    str = "stopNotFound";
                }
                break;
            case "routeNotFound":
                // Same pattern as the stop case, using the route's short name; any missing link
                // gives the raw code "routeNotFound".
                if (getData() != null && getData().getRoute(access) != null && getData().getRoute(access).getShortName() != null) {
                    try {
                        if (Build.VERSION.SDK_INT <= 19) {
                            return context.getString(R.string.error_orari_routeNotFound, getData().getRoute(access).getShortName());
                        } else {
                            return context.getString(R.string.error_orari_routeNotFound_emoji, getData().getRoute(access).getShortName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = "routeNotFound";
                    }
                } else {
                    str = "routeNotFound";
                }
                break;
            case "noRouteForStopOnDay":
                // Formats the current moment, not a date taken from the reply: full weekday,
                // two-digit day, full month name and four-digit year, with names in the device
                // locale.
                Date fillDate = new Date();
                GregorianCalendar gcTemp = new GregorianCalendar();
                gcTemp.setTime(fillDate);

                SimpleDateFormat formatDataItalian = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());

                formatDataItalian.setCalendar(gcTemp);

                String formattatoX = formatDataItalian.format(gcTemp.getTime());
                // Route and stop are read without checks, so a missing payload, route or stop
                // throws inside the try, and the catch returns the generic unknown-error text.
                try {
                    if (Build.VERSION.SDK_INT <= 19) {
                        return context.getString(R.string.error_orari_noRouteForStopOnDay, getData().getRoute(access).getShortName(), getData().getBusStop(access).getName(), formattatoX);
                    } else {
                        return context.getString(R.string.error_orari_noRouteForStopOnDay_emoji, getData().getRoute(access).getShortName(), getData().getBusStop(access).getName(), formattatoX);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return context.getString(R.string.error_unknown);
                }
            case "routeNotDepartingFromStopOnDay":
                // Reuses the variables declared in the previous case, because switch cases share
                // one scope and declaring them again would not compile.
                fillDate = new Date();
                gcTemp = new GregorianCalendar();
                gcTemp.setTime(fillDate);

                formatDataItalian = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());

                formatDataItalian.setCalendar(gcTemp);

                formattatoX = formatDataItalian.format(gcTemp.getTime());
                try {
                    if (Build.VERSION.SDK_INT <= 19) {
                        return context.getString(R.string.error_orari_routeNotDepartingFromStopOnDay, getData().getRoute(access).getShortName(), getData().getBusStop(access).getName(), formattatoX);
                    } else {
                        return context.getString(R.string.error_orari_routeNotDepartingFromStopOnDay_emoji, getData().getRoute(access).getShortName(), getData().getBusStop(access).getName(), formattatoX);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return context.getString(R.string.error_unknown);
                }
            // The only listed case without an API-level split; it breaks, so the maintenance text
            // reaches the final return.
            case "downForMaintenance":
                str = context.getString(R.string.error_downForMaintenance);
                break;
            // Takes no format arguments, so it needs neither the payload nor the database.
            case "dateNotProperlyFormatted":
                if (Build.VERSION.SDK_INT <= 19) {
                    return context.getString(R.string.error_orari_dateNotProperlyFormatted);
                } else {
                    return context.getString(R.string.error_orari_dateNotProperlyFormatted_emoji);
                }
        }
        return str;
    }
}
