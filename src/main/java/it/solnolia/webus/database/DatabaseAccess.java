/*
 * Reads a transit database (bus stops, train stations, routes with their colours, service calendar
 * dates and ticket resellers) and turns the rows into model objects and map marker options. One
 * shared instance wraps a SQLiteOpenHelper. open() and close() keep a reference count so nested
 * callers share one connection, and the query methods run on the handle that open() stores. Most
 * stop readers walk a cursor, parse ids and coordinates from text, use 0 or -1 where a value does
 * not parse, and close the cursor. Route queries join stops, calendar dates and routes on yyyyMMdd
 * date strings, and in the first hours after midnight they can also match the previous service
 * day. Static helpers tint marker drawables into bitmaps, and the marker builders share the static
 * bitmap fields for the icon they apply to every marker in one call.
 */
package it.solnolia.webus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.MarkerOptions;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.R;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model.TicketReseller;
import it.solnolia.webus.model.TrainStation;
import it.solnolia.webus.model.fermate.BusStop;
import it.solnolia.webus.model.fermate.GenericStop;
import it.solnolia.webus.model.fermate.TrainStop;
import it.solnolia.webus.util.QuickUtils;

import java.io.Closeable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Closeable so callers can pair open() with close(). close() only shuts the underlying database
 * when it drops the last reference, not on every call.
 */
public class DatabaseAccess implements Closeable {
    /**
     * Process-wide singleton created by the first getInstance call. The context passed on that
     * first call is the one that is kept.
     */
    private static DatabaseAccess instance;
    private SQLiteOpenHelper openHelper;
    /**
     * Handle set by open() and read by every query method. It stays null until open() has run, and
     * the methods that check for null rely on that.
     */
    private SQLiteDatabase database;
    /**
     * Values for the day argument of getRoutesInStopByDate(int, Calendar, int). They only take
     * effect between midnight and 02:00 on the current day.
     */
    public static final int NORMAL = 0;
    public static final int TODAY_AND_YESTERDAY = 1;
    public static final int JUST_YESTERDAY = -1;
    /**
     * Number of open() calls that got a database and have not been matched by close(). It starts
     * at 0 and goes up by one per successful open.
     */
    private int referenceCounter = 0;
    private Context context;
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. Any context passed
     * after the first call is ignored.
     */
    public static synchronized DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Returns true once a writable database is held. Each true result must be matched by one
     * close() call. On a null handle or an SQLiteException, it asks UtilsKt.invalidateDatabase to
     * handle the database and returns false.
     */
    public boolean open() {
        try {
            database = openHelper.getWritableDatabase();
            // The count goes up before the null check, so the failure branch below has to undo it.
            // An exception thrown by getWritableDatabase skips the increment entirely.
            referenceCounter++;

            if (database == null) {
                UtilsKt.invalidateDatabase(context);
                referenceCounter--;
                return false;
            }
            return true;
        } catch (SQLiteException e) {
            UtilsKt.invalidateDatabase(context);
            return false;
        }

    }

    /**
     * Reference-counted release. With the counter at 3, for example, three calls lower it to 2,
     * then 1, and only the third call, which sees 1, closes the database. Earlier calls leave the
     * connection open for the other holders.
     */
    @Override
    public void close() {
        if (database != null) {
            if (referenceCounter == 1) {
                referenceCounter--;
                database.close();
            } else
                referenceCounter--;
        }
    }


    /**
     * Builds a TrainStation for every row of app_train_stops in table order. The do/while reads
     * the first row right after moveToFirst, so it expects at least one row.
     */
    public ArrayList<TrainStation> readTrainStation() throws SQLiteException {
        ArrayList<TrainStation> stops = new ArrayList<>();
        Cursor cursore = database.rawQuery("SELECT * FROM app_train_stops", null);

        cursore.moveToFirst();
        TrainStation temp;
        do {
            // stop_id is read as text and parsed, so a non-numeric id throws NumberFormatException
            // out of the method. Unlike the bus readers, stop_location is read without a null
            // check.
            int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
            String name = cursore.getString(cursore.getColumnIndex("stop_name"));

            String stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));

            // A coordinate that is missing or not numeric stays 0 instead of failing the whole
            // read.
            double lat = 0, lon = 0;
            try {
                lat = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
            } catch (NumberFormatException ignored) {
            }
            try {
                lon = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
            } catch (NumberFormatException ignored) {
            }


            temp = new TrainStation(id, name, stop_location, lat, lon);
            stops.add(temp);

        }
        while (cursore.moveToNext());
        cursore.close();

        return stops;
    }

    /**
     * Loads every bus stop. Zone defaults to -1 when stop_zone does not parse, and each stop gets
     * -1 as its last constructor argument.
     */
    public ArrayList<BusStop> readBusStop() throws SQLiteException {
        ArrayList<BusStop> stops = new ArrayList<>();
        Cursor cursore = database.rawQuery("SELECT * FROM app_stops", null);
        cursore.moveToFirst();
        BusStop temp;
        do {
            int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
            String name = cursore.getString(cursore.getColumnIndex("stop_name"));

            String stop_location;
            // A SQL NULL location becomes an empty string, so BusStop never receives null here.
            if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));
            else stop_location = "";

            double lat = 0, lon = 0;
            // -1 marks a zone that is absent or not an integer.
            int zone = -1;
            try {
                lat = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
            } catch (NumberFormatException ignored) {
            }
            try {
                lon = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
            } catch (NumberFormatException ignored) {
            }

            try {
                zone = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_zone")));
            } catch (NumberFormatException ignored) {
            }

            // The same row-to-BusStop mapping appears in searchStopById, getStopById,
            // searchStopByNameOrId, getNearbyStops and getStopsByName. A column change has to be
            // made in each of them.
            temp = new BusStop(id, name, stop_location, lat, lon, zone, -1);
            stops.add(temp);

        }
        while (cursore.moveToNext());
        cursore.close();

        return stops;
    }

    /**
     * Substring match on the stop id. For example, "12" matches stops 12, 112 and 1203. The result
     * is an empty list when nothing matches.
     */
    public ArrayList<BusStop> searchStopById(String stopName) throws SQLiteException {
        ArrayList<BusStop> stops = new ArrayList<>();


        // The search text goes in as a bound argument, and only the surrounding % wildcards are
        // added in code.
        Cursor cursore = database.rawQuery("SELECT * FROM app_stops WHERE stop_id LIKE ?",
                new String[]{"%" + stopName + "%"});

        cursore.moveToFirst();
        BusStop temp;
        // This count guard lets an empty result skip the do/while, which would otherwise read from
        // a cursor with no rows.
        if (cursore.getCount() > 0) {
            do {
                int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
                String name = cursore.getString(cursore.getColumnIndex("stop_name"));

                String stop_location;
                if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                    stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));
                else stop_location = "";

                double lat = 0, lon = 0;
                int zone = -1;
                try {
                    lat = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
                } catch (NumberFormatException ignored) {
                }
                try {
                    lon = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
                } catch (NumberFormatException ignored) {
                }

                try {
                    zone = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_zone")));
                } catch (NumberFormatException ignored) {
                }

                temp = new BusStop(id, name, stop_location, lat, lon, zone, -1);
                stops.add(temp);

            }
            while (cursore.moveToNext());
        }

        cursore.close();
        return stops;
    }

    /**
     * Returns the stop with exactly this id, or null when there is no row or the handle has never
     * been set by open(). If the handle exists but has been closed, it reopens it for this one
     * query.
     */
    public BusStop getStopById(String stopId) throws SQLiteException {
        if (database != null) {
            boolean isClosed = false;
            // isClosed ends up true only when this method reopened the database itself. That way
            // it closes only what it opened and leaves other holders' references alone.
            if (!database.isOpen()) {
                isClosed = open();
            }
            BusStop temp = null;
            // When several rows share the id, each overwrites temp and the last one is returned.
            Cursor cursore = database.rawQuery("SELECT * FROM app_stops WHERE stop_id = ?",
                    new String[]{String.valueOf(stopId)});
            cursore.moveToFirst();

            if (cursore.getCount() > 0) {
                do {
                    int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
                    String name = cursore.getString(cursore.getColumnIndex("stop_name"));

                    String stop_location;
                    if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                        stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));
                    else stop_location = "";

                    double lat = 0, lon = 0;
                    int zone = -1;
                    try {
                        lat = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        lon = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
                    } catch (NumberFormatException ignored) {
                    }

                    try {
                        zone = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_zone")));
                    } catch (NumberFormatException ignored) {
                    }

                    temp = new BusStop(id, name, stop_location, lat, lon, zone, -1);

                }
                while (cursore.moveToNext());
            }
            cursore.close();
            // Releases the reference taken above so the counter returns to its value on entry.
            if (isClosed)
                close();
            return temp;
        } else return null;
    }

    /**
     * Free-text stop search over id, name and location. Exact name matches go first, and the list
     * is capped at 100. Errors are logged rather than thrown, so a failed query yields an empty
     * list.
     */
    public ArrayList<BusStop> searchStopByNameOrId(String stopName) {
        ArrayList<BusStop> stops = new ArrayList<>();
        ArrayList<BusStop> firstStops = new ArrayList<>();

        // Double quotes are stripped and each whitespace-separated word is joined with %
        // wildcards. For example, "via roma" becomes "%via%roma%", which matches names holding
        // both words in that order with anything in between.
        StringTokenizer st = new StringTokenizer(stopName.replace("\"", ""));
        StringBuilder newStopName = new StringBuilder();
        newStopName.append("%");
        while (st.hasMoreTokens()) {
            newStopName.append(st.nextToken());
            newStopName.append("%");
        }

        String reducedStopName = newStopName.toString();


        // This form adds one more % on each side. Since % already matches any run of characters,
        // it matches the same names as the reduced pattern.
        String containsStopName = "%" + reducedStopName + "%";
        // The first SELECT finds id or name matches. The UNION ALL adds location-only matches and
        // excludes stops already found by the first part, so no stop appears twice. SQLite applies
        // the 200-row limit to the combined result.
        String query = "SELECT *  FROM app_stops WHERE stop_id LIKE ? OR stop_name LIKE ? " + "UNION ALL SELECT * FROM app_stops WHERE stop_location LIKE ? AND stop_id NOT IN (SELECT stop_id FROM app_stops WHERE stop_id LIKE ? OR stop_name LIKE ?) limit 200";
        try {
            Cursor cursore = database.rawQuery(query, new String[]{reducedStopName, containsStopName, containsStopName, reducedStopName, containsStopName});
            cursore.moveToFirst();

            BusStop temp;
            if (cursore.getCount() > 0) {
                do {
                    int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
                    String name = cursore.getString(cursore.getColumnIndex("stop_name"));

                    String stop_location;
                    if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                        stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));
                    else stop_location = "";

                    double lat = 0, lon = 0;
                    int zone = -1;
                    try {
                        lat = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        lon = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
                    } catch (NumberFormatException ignored) {
                    }

                    try {
                        zone = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_zone")));
                    } catch (NumberFormatException ignored) {
                    }

                    temp = new BusStop(id, name, stop_location, lat, lon, zone, -1);
                    stops.add(temp);

                }
                while (cursore.moveToNext());
            }
            cursore.close();

        } catch (NullPointerException e) {
            Crashlytics.log(Log.ERROR, "SQL", e.getMessage());
        } catch (SQLiteException e) {
            UtilsKt.checkDatabaseException(e, context);
            Crashlytics.log(Log.ERROR, "SQL", e.getMessage());
        }

        Log.d("FERMATE", firstStops.toString());

        // A stop counts as exact only when its name equals the whole input in upper case. The
        // comparison uses the original stopName, not the tokenized pattern, so extra spaces or
        // quotes in the input prevent a match.
        for (BusStop gs : stops) {
            if (gs.getName().equals(stopName.toUpperCase())) {
                firstStops.add(gs);
            }
        }

        // The exact matches are taken out and then reinserted at indexes 0, 1, 2 and so on. This
        // keeps their relative order and puts them ahead of the partial matches.
        for (BusStop gs : firstStops) {
            stops.remove(gs);
        }
        int index = 0;
        for (BusStop gs : firstStops) {
            stops.add(index, gs);
            index++;
        }

        // Everything from position 100 onward is gathered first and removed afterwards, because
        // removing while indexing would shift positions. With 150 results, the entries at
        // positions 100 to 149 are dropped.
        ArrayList<BusStop> toRemove = new ArrayList<>();
        if (stops.size() > 100)
            for (int i = 100; i < stops.size(); i++) {
                toRemove.add(stops.get(i));
            }

        for (BusStop stop : toRemove) {
            stops.remove(stop);
        }

        return stops;
    }

    /**
     * Station search that opens the database when its handle is not open and closes it again in
     * the finally block. A null handle throws NullPointerException inside the try, which is
     * printed and yields an empty list.
     */
    public ArrayList<TrainStop> searchStationByNameOrId(String stopName) throws SQLiteException {
        ArrayList<TrainStop> stops = new ArrayList<TrainStop>();

        boolean a = false;
        try {
            if (!database.isOpen()) {
                a = open();
            }
            // The id and name are compared with LIKE and no wildcards. In SQLite that is a
            // whole-value match that ignores ASCII case, while the location and name also get a
            // substring pattern.
            String exact = String.valueOf(stopName);
            String contains = "%" + stopName + "%";
            // Same two-part union as the bus search, capped at 100 rows. No exact-match reordering
            // is done afterwards.
            Cursor cursore = database.rawQuery("SELECT *  FROM app_train_stops WHERE stop_id LIKE ? OR stop_name LIKE ? " +
                    "UNION ALL SELECT * FROM app_train_stops WHERE stop_location LIKE ? AND stop_id NOT IN (SELECT stop_id FROM app_train_stops WHERE stop_id LIKE ? OR stop_name LIKE ?) limit 100",
                    new String[]{exact, contains, contains, exact, contains});
            cursore.moveToFirst();

            if (cursore.getCount() > 0) {
                do {
                    int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
                    String name = cursore.getString(cursore.getColumnIndex("stop_name"));
                    String stop_location;
                    if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                        stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));
                    else stop_location = "";
                    double lat = 0, lon = 0;
                    try {
                        lat = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        lon = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
                    } catch (NumberFormatException ignored) {
                    }


                    TrainStop temp;
                    temp = new TrainStop(id, name, stop_location, lat, lon, "", -1);
                    stops.add(temp);
                } while (cursore.moveToNext());
            }
            cursore.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (a)
                close();
        }


        return stops;
    }

    /**
     * Routes that serve the stop on the current service date. From 00:00 to 01:59 the previous
     * date also counts, so departures that belong to the previous service day still list their
     * routes.
     */
    public ArrayList<Linea> getRoutesInStop(int stopId) throws SQLiteException {
        ArrayList<Linea> lines = new ArrayList<>();
        Linea temp;
        Date date = new Date();
        String today, yesterday;
        // The calendar starts from the current time in the default time zone, and both the date
        // and the hour are read from it.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Rebuilt from year, month and day only, so yesterdayCal sits at midnight. Subtracting one
        // day then crosses month and year boundaries correctly.
        Calendar yesterdayCal = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);
        sdf.setCalendar(calendar);
        today = sdf.format(calendar.getTime());
        sdf.setCalendar(yesterdayCal);
        yesterday = sdf.format(yesterdayCal.getTime());
        String queryCondition;
        Cursor cursore;
        // For example, at 01:30 the condition matches either date string, while at 02:00 or later
        // only today's date matches.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 2) {
            queryCondition = "(app_calendar_dates.date = \"" + today + "\" OR app_calendar_dates.date = \"" + yesterday + "\")";
        } else
            queryCondition = "app_calendar_dates.date = \"" + today + "\"";
        // Dates are spliced into the SQL as quoted yyyyMMdd strings and compared as text against
        // app_calendar_dates.date. Grouping by stop and route gives one row per route id at this
        // stop.
        cursore = database.rawQuery("SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes " +
                "WHERE " +
                "app_routes_stops.service_id = app_calendar_dates.service_id " +
                "AND (" + queryCondition + ") " +
                " AND app_routes_stops.stop_id = " + stopId +
                " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id " +
                "GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id", null);

        cursore.moveToFirst();

        if (cursore.getCount() > 0) {

            do {
                String route_id = cursore.getString(cursore.getColumnIndex("route_id"));
                String agency_id = cursore.getString(cursore.getColumnIndex("agency_id"));
                String route_short_name = cursore.getString(cursore.getColumnIndex("route_short_name"));
                String color = cursore.getString(cursore.getColumnIndex("route_background_color"));
                String textColor = cursore.getString(cursore.getColumnIndex("route_text_color"));
                String toColor = cursore.getString(cursore.getColumnIndex("route_border_color"));
                // the border falls back to the unformatted background value
                String rawColor = color;
                // An empty background or text colour becomes the literal "#ffffff". Any other
                // value goes through QuickUtils.formatColor before it reaches Linea.
                if (color.compareTo("") == 0)
                    color = "#ffffff";
                else
                    color = QuickUtils.formatColor(color);

                if (textColor.compareTo("") == 0)
                    textColor = "#ffffff";
                else
                    textColor = QuickUtils.formatColor(textColor);

                if (toColor == null || toColor.compareTo("") == 0)
                    toColor = QuickUtils.formatColor(rawColor);
                else
                    toColor = QuickUtils.formatColor(toColor);

                temp = new Linea(route_id, agency_id, route_short_name, color, textColor, toColor);

                lines.add(temp);
            } while (cursore.moveToNext());
        }
        cursore.close();

        return lines;
    }

    /**
     * Routes at the stop on the date held by calendar, ordered numerically by route id. The day
     * argument only matters when calendar is on the current date and its hour is 0 or 1.
     */
    public ArrayList<Linea> getRoutesInStopByDate(int stopId, Calendar calendar, int day) {
        ArrayList<Linea> lines = new ArrayList<>();
        Linea temp;
        String today, yesterday;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar yesterdayCal = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);
        sdf.setCalendar(calendar);
        today = sdf.format(calendar.getTime());
        sdf.setCalendar(yesterdayCal);
        yesterday = sdf.format(yesterdayCal.getTime());
        String queryCondition;
        Calendar now = new GregorianCalendar();
        // The date must match the current date in both year and day of year. Any other date, past
        // or future, uses only its own service date.
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            // In this window, NORMAL and any unknown value use today, TODAY_AND_YESTERDAY uses
            // both dates, and JUST_YESTERDAY uses only the previous date.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) < 2) {
                switch (day) {
                    case NORMAL:
                        queryCondition = "app_calendar_dates.date = \"" + today + "\"";
                        break;
                    case TODAY_AND_YESTERDAY:
                        queryCondition = "(app_calendar_dates.date = \"" + today + "\" OR app_calendar_dates.date = \"" + yesterday + "\")";
                        break;
                    case JUST_YESTERDAY:
                        queryCondition = "app_calendar_dates.date = \"" + yesterday + "\"";
                        break;
                    default:
                        queryCondition = "app_calendar_dates.date = \"" + today + "\"";
                        break;
                }
            } else
                queryCondition = "app_calendar_dates.date = \"" + today + "\"";
        } else
            queryCondition = "app_calendar_dates.date = \"" + today + "\"";

        // In SQLite, CAST to the type name "unsigned" gives numeric affinity. Ids that look like
        // numbers therefore sort by value, so route "2" comes before "10" instead of after it as
        // in text order.
        Cursor cursore = database.rawQuery("SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes " +
                "WHERE " +
                "app_routes_stops.service_id = app_calendar_dates.service_id " +
                "AND " + queryCondition +
                " AND app_routes_stops.stop_id = " + stopId +
                " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id " +
                "GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id ORDER BY CAST (app_routes_stops.route_id AS unsigned)", null);


        cursore.moveToFirst();

        if (cursore.getCount() > 0) {
            do {
                String route_id = cursore.getString(cursore.getColumnIndex("route_id"));
                String agency_id = cursore.getString(cursore.getColumnIndex("agency_id"));
                String route_short_name = cursore.getString(cursore.getColumnIndex("route_short_name"));
                String color = cursore.getString(cursore.getColumnIndex("route_background_color"));
                String textColor = cursore.getString(cursore.getColumnIndex("route_text_color"));
                String toColor = cursore.getString(cursore.getColumnIndex("route_border_color"));
                // the border falls back to the unformatted background value
                String rawColor = color;

                if (color.compareTo("") == 0)
                    color = "#ffffff";
                else
                    color = QuickUtils.formatColor(color);

                if (textColor.compareTo("") == 0)
                    textColor = "#ffffff";
                else
                    textColor = QuickUtils.formatColor(textColor);

                if (toColor == null || toColor.compareTo("") == 0)
                    toColor = QuickUtils.formatColor(rawColor);
                else
                    toColor = QuickUtils.formatColor(toColor);

                temp = new Linea(route_id, agency_id, route_short_name, color, textColor, toColor);

                lines.add(temp);
            } while (cursore.moveToNext());
        }
        cursore.close();

        return lines;
    }

    /**
     * Routes at the stop on calendar's date only, with no after-midnight rule, sorted like the
     * three-argument overload.
     */
    public ArrayList<Linea> getRoutesInStopByDate(int stopId, Calendar calendar) throws SQLiteException {
        ArrayList<Linea> lines = new ArrayList<>();
        Linea temp;
        String today, yesterday;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar yesterdayCal = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);
        sdf.setCalendar(calendar);
        today = sdf.format(calendar.getTime());
        sdf.setCalendar(yesterdayCal);
        yesterday = sdf.format(calendar.getTime());
        String queryCondition;
        // Only today is placed in the condition, so this method returns the same routes at any
        // hour of that date.
        queryCondition = "app_calendar_dates.date = \"" + today + "\"";

        Cursor cursore = database.rawQuery("SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes " +
                "WHERE " +
                "app_routes_stops.service_id = app_calendar_dates.service_id " +
                "AND " + queryCondition +
                " AND app_routes_stops.stop_id = " + stopId +
                " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id " +
                "GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id ORDER BY CAST (app_routes_stops.route_id AS unsigned)", null);


        cursore.moveToFirst();

        if (cursore.getCount() > 0) {
            do {
                String route_id = cursore.getString(cursore.getColumnIndex("route_id"));
                String agency_id = cursore.getString(cursore.getColumnIndex("agency_id"));
                String route_short_name = cursore.getString(cursore.getColumnIndex("route_short_name"));
                String color = cursore.getString(cursore.getColumnIndex("route_background_color"));
                String textColor = cursore.getString(cursore.getColumnIndex("route_text_color"));
                String toColor = cursore.getString(cursore.getColumnIndex("route_border_color"));
                // the border falls back to the unformatted background value
                String rawColor = color;

                if (color.compareTo("") == 0)
                    color = "#ffffff";
                else
                    color = QuickUtils.formatColor(color);

                if (textColor.compareTo("") == 0)
                    textColor = "#ffffff";
                else
                    textColor = QuickUtils.formatColor(textColor);

                if (toColor == null || toColor.compareTo("") == 0)
                    toColor = QuickUtils.formatColor(rawColor);
                else
                    toColor = QuickUtils.formatColor(toColor);

                temp = new Linea(route_id, agency_id, route_short_name, color, textColor, toColor);

                lines.add(temp);
            } while (cursore.moveToNext());
        }
        cursore.close();

        return lines;
    }

    /**
     * Up to five bus stops nearest to the point, then filtered to those less than 15000 metres
     * away by Location.distanceTo. An empty list means the five closest rows all lie farther away.
     */
    public ArrayList<BusStop> getNearbyStops(double lat, double lon) throws IllegalStateException, SQLiteException {

        ArrayList<BusStop> stops = new ArrayList<>();
        BusStop temp;
        Location actualLocation = new Location("Start"), stopLocation = new Location("End");
        actualLocation.setLatitude(lat);
        actualLocation.setLongitude(lon);
        // The squared cosine of the latitude scales longitude differences so the SQL ordering
        // approximates true distance. At latitude 60, cos is 0.5 and its square is 0.25, so one
        // degree of longitude counts like half a degree of latitude.
        double cosLat = Math.pow(Math.cos(Math.toRadians(lat)), 2);
        String[] params = {
                String.valueOf("app_stops"), String.valueOf(lat), String.valueOf("stop_lat"), String.valueOf(lat), String.valueOf("stop_lat"), String.valueOf(lon),
                String.valueOf("stop_lon"), String.valueOf(lon), String.valueOf("stop_lon"), String.valueOf(cosLat)
        };
        // The coordinates are written into the SQL as decimal text. SQLite sorts the whole table
        // by this squared, flattened distance and returns the first five rows.
        Cursor cursore = database.rawQuery("SELECT * FROM app_stops ORDER BY ((" + lat + " - stop_lat)*(" + lat + " - stop_lat) + (" + lon + " - stop_lon)*(" + lon + " - stop_lon)*" + cosLat + ") ASC LIMIT 0, 5", null);
        cursore.moveToFirst();

        if (cursore.getCount() > 0)
            do {
                int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
                String name = cursore.getString(cursore.getColumnIndex("stop_name"));

                String stop_location;
                if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                    stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));
                else stop_location = "";

                double la = 0, lo = 0;
                int zone = -1;
                try {
                    la = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
                } catch (NumberFormatException ignored) {
                }
                try {
                    lo = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
                } catch (NumberFormatException ignored) {
                }

                try {
                    zone = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_zone")));
                } catch (NumberFormatException ignored) {
                }

                temp = new BusStop(id, name, stop_location, la, lo, zone, -1);

                stopLocation.setLatitude(la);
                stopLocation.setLongitude(lo);
                // distanceTo gives the distance in metres, so the 15000 cut-off is 15 km from the
                // caller's point.
                double distance = actualLocation.distanceTo(stopLocation);
                if (distance < 15000)
                    stops.add(temp);

            } while (cursore.moveToNext());
        cursore.close();

        return stops;

    }

    /**
     * Train counterpart of getNearbyStops. It reads the same five-row ordering from
     * app_train_stops, keeps stations within 15000 metres, and returns them as GenericStop.
     */
    public ArrayList<GenericStop> getNearbyStations(double lat, double lon) throws SQLiteException {

        ArrayList<GenericStop> stops = new ArrayList<>();
        TrainStop temp;

        Location actualLocation = new Location("Start"), stopLocation = new Location("End");
        actualLocation.setLatitude(lat);
        actualLocation.setLongitude(lon);
        double cosLat = Math.pow(Math.cos(Math.toRadians(lat)), 2);
        String[] params = {
                String.valueOf("app_train_stops"), String.valueOf(lat), String.valueOf("stop_lat"), String.valueOf(lat), String.valueOf("stop_lat"), String.valueOf(lon),
                String.valueOf("stop_lon"), String.valueOf(lon), String.valueOf("stop_lon"), String.valueOf(cosLat)
        };
        Cursor cursore = database.rawQuery("SELECT * FROM app_train_stops ORDER BY ((" + lat + " - stop_lat)*(" + lat + " - stop_lat) + (" + lon + " - stop_lon)*(" + lon + " - stop_lon)*" + cosLat + ") ASC LIMIT 0, 5", null);
        cursore.moveToFirst();

        if (cursore.getCount() > 0)
            do {
                int id, zone;
                String name, location;
                double la, lo;
                String comune;
                // Unlike the bus readers, id and coordinates are read with getInt and getDouble.
                // SQLite converts a non-numeric text value to 0 instead of throwing.
                id = cursore.getInt(cursore.getColumnIndex("stop_id"));
                name = cursore.getString(cursore.getColumnIndex("stop_name"));

                if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                    location = cursore.getString(cursore.getColumnIndex("stop_location"));
                else location = "";

                // No zero check is applied, so a station stored without coordinates gets a point
                // at 0,0. Such a station passes the 15000 m filter only for a caller near that
                // point.
                la = cursore.getDouble(cursore.getColumnIndex("stop_lat"));
                lo = cursore.getDouble(cursore.getColumnIndex("stop_lon"));
                comune = cursore.getString(cursore.getColumnIndex("stop_comune"));
                zone = -1;

                temp = new TrainStop(id, name, location, la, lo, comune, zone);

                stopLocation.setLatitude(la);
                stopLocation.setLongitude(lo);
                double distance = actualLocation.distanceTo(stopLocation);
                if (distance < 15000)
                    stops.add(temp);

            } while (cursore.moveToNext());
        cursore.close();

        return stops;

    }

    /**
     * Colours for one route and agency pair. The hard-coded defaults stand when no row matches,
     * and when several rows match, the last one wins.
     */
    public RouteColor getRouteColor(String routeId, String agencyId) throws SQLiteException {

        // These defaults are returned as given. Values read from the table are passed through
        // unformatted, unlike in the route-list methods.
        String background = "#ac0202", border = "#ac0202", text = "#ffffff";
        RouteColor place;

        String query = " SELECT route_background_color, route_border_color, route_text_color FROM app_routes " +
                "WHERE " +
                "route_id = ?" +
                " AND agency_id = ?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(routeId), String.valueOf(agencyId)});
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {

            do {
                background = cursor.getString(cursor.getColumnIndex("route_background_color"));
                border = cursor.getString(cursor.getColumnIndex("route_border_color"));
                text = cursor.getString(cursor.getColumnIndex("route_text_color"));

                // An empty or null border takes the background value read from the same row.
                if (border == null || border.equals("")) {
                    border = background;
                }
            } while (cursor.moveToNext());

        }

        place = new RouteColor(background, border, text);
        cursor.close();
        return place;
    }

    /**
     * One marker per reseller whose latitude and longitude are both positive, carrying the
     * reseller id as data. A NullPointerException, such as a null handle, is printed and returns
     * the markers built so far.
     */
    public ArrayList<MarkerOptions> getAllTicketMarkers(Context context) throws SQLiteException {
        ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
        MarkerOptions temp;

        try {
            Cursor cursor = database.rawQuery(" SELECT reseller_id, reseller_name, reseller_location, reseller_lat, reseller_lon " +
                    "FROM app_resellers", null);

            cursor.moveToFirst();
            // The icon bitmap and descriptor are built once into the shared static fields. Every
            // marker from this call then reuses the same descriptor.
            bit = getTicketMarkerIcon(context, R.color.rossoWeBus);
            bitDesc = BitmapDescriptorFactory.fromBitmap(bit);
            if (cursor.getCount() > 0) {

                do {
                    int id = cursor.getInt(cursor.getColumnIndex("reseller_id"));
                    String reseller_name = cursor.getString(cursor.getColumnIndex("reseller_name"));
                    double lat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("reseller_lat")));
                    double lon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("reseller_lon")));
                    String reseller_location = cursor.getString(cursor.getColumnIndex("reseller_location"));

                    // lat > 0 and lon > 0 already excludes the 0,0 case, so resellers are kept
                    // only in the positive-latitude, positive-longitude quarter of the globe.
                    // Coordinates that do not parse throw NumberFormatException, which the catch
                    // below does not handle.
                    if (!(lat == 0 && lon == 0) && lat > 0 && lon > 0) {
                        temp = new MarkerOptions().position(new LatLng(lat, lon))
                                .title(reseller_name)
                                .snippet(reseller_location);
                        temp.icon(bitDesc);
                        temp.data(id);
                        markers.add(temp);
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return markers;
    }

    /**
     * The coordinate in the cursor's column, or 0 when it does not parse, as the stop readers
     * above take it. The marker readers here and in DatabaseAccessOld use it.
     */
    static double parseCoordinate(Cursor cursor, String column) {
        try {
            return Double.parseDouble(cursor.getString(cursor.getColumnIndex(column)));
        } catch (NumberFormatException exc) {
            return 0;
        }
    }

    /**
     * One red marker per bus stop, carrying the stop id as marker data. As in the stop readers
     * above, a coordinate that does not parse becomes 0.
     */
    public ArrayList<MarkerOptions> getAllStopMarkers(Context context) throws SQLiteException {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        MarkerOptions temp;

        Cursor cursor = database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon " +
                "FROM app_stops", null);

        cursor.moveToFirst();
        // The shared static icon fields are overwritten here, and the last marker builder to run
        // decides what they hold.
        bit = getBusMarkerIcon(context, R.color.rossoWeBus);
        bitDesc = BitmapDescriptorFactory.fromBitmap(bit);
        if (cursor.getCount() > 0) {
            do {
                int stopId = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stop_name = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stop_lat = parseCoordinate(cursor, "stop_lat");
                double stop_lon = parseCoordinate(cursor, "stop_lon");
                String stop_location = cursor.getString(cursor.getColumnIndex("stop_location"));

                temp = new MarkerOptions().position(new LatLng(stop_lat, stop_lon))
                        .title(stop_name)
                        .snippet(stop_location);

                temp.data(stopId);
                temp.icon(bitDesc);
                markers.add(temp);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return markers;
    }


    /**
     * One text-label marker per bus stop, all placed in cluster group 1. Each marker gets its own
     * bitmap from getTextForMarker, so cost grows with the number of stops.
     */
    public ArrayList<MarkerOptions> getAllStopTextMarkers(Context context) throws SQLiteException {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        MarkerOptions temp;
        Cursor cursor = database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon " +
                "FROM app_stops", null);

        cursor.moveToFirst();
        bit = getBusMarkerIcon(context, R.color.rossoWeBus);
        bitDesc = BitmapDescriptorFactory.fromBitmap(bit);
        if (cursor.getCount() > 0) {
            do {
                int stopId = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stop_name = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stop_lat = parseCoordinate(cursor, "stop_lat");
                double stop_lon = parseCoordinate(cursor, "stop_lon");
                String stop_location = cursor.getString(cursor.getColumnIndex("stop_location"));

                // The BusStop exists only to pass id and name to getTextForMarker, which reads
                // nothing else from it.
                BusStop s = new BusStop(stopId, stop_name, stop_location, stop_lat, stop_lon, 500, null);
                // An anchor of (0.5, 0) ties the top centre of the label to the stop position, so
                // the text hangs just below the point.
                temp = new MarkerOptions().position(new LatLng(stop_lat, stop_lon))
                        .title("#" + stopId + " " + stop_name)
                        .clusterGroup(1).icon(getTextForMarker(s, context)).anchor(0.5f, 0);

                markers.add(temp);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return markers;
    }


    /**
     * Pin marker for one stop, or null when the id has no row. Both the normal and the selected
     * icon are rebuilt into the static fields on every call, and selected chooses which one is
     * applied.
     */
    public MarkerOptions getStopMarkerById(Context context, int id, boolean selected) throws SQLiteException {
        MarkerOptions temp = null;

        Cursor cursor = database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon " +
                "FROM app_stops WHERE stop_id = " + id, null);

        cursor.moveToFirst();
        bit = getBusMarkerIcon(context, R.color.rossoWeBus);
        bitDesc = BitmapDescriptorFactory.fromBitmap(bit);
        // Selected markers use the second colour resource and all others the first. Both are
        // tinted with the same shape and glyph by getBusMarkerIcon.
        greenBit = getBusMarkerIcon(context, R.color.verdeWeBus);
        greenBitDesc = BitmapDescriptorFactory.fromBitmap(greenBit);

        if (cursor.getCount() > 0) {
            do {
                int id1 = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stop_name = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stop_lat = parseCoordinate(cursor, "stop_lat");
                double stop_lon = parseCoordinate(cursor, "stop_lon");
                String stop_location = cursor.getString(cursor.getColumnIndex("stop_location"));

                temp = new MarkerOptions().position(new LatLng(stop_lat, stop_lon))
                        .title(stop_name)
                        .snippet(stop_location);
                temp.data(id1);
                if (!selected) {
                    temp.icon(bitDesc);
                } else
                    temp.icon(greenBitDesc);


            } while (cursor.moveToNext());
        }
        cursor.close();
        return temp;
    }

    /**
     * Text-label version of getStopMarkerById. It returns null for an unknown id, and the selected
     * flag is accepted but not used to change the label.
     */
    public MarkerOptions getStopTextMarkerById(Context context, int id, boolean selected) throws SQLiteException {
        MarkerOptions temp = null;

        Cursor cursor = database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon " +
                "FROM app_stops WHERE stop_id = " + id, null);

        cursor.moveToFirst();


        if (cursor.getCount() > 0) {
            do {
                int id1 = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stop_name = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stop_lat = parseCoordinate(cursor, "stop_lat");
                double stop_lon = parseCoordinate(cursor, "stop_lon");
                String stop_location = cursor.getString(cursor.getColumnIndex("stop_location"));

                temp = new MarkerOptions().position(new LatLng(stop_lat, stop_lon))
                        .title("#" + id1 + " " + stop_name)
                        .clusterGroup(1)
                        .anchor(0.5f, 0);
                temp.data(id1);
                // The label is rendered fresh from the stop's id and name, using the same format
                // as the title.
                temp.icon(getTextForMarker(new BusStop(id1, stop_name, stop_location, stop_lat, stop_lon, 500, null), context));


            } while (cursor.moveToNext());
        }
        cursor.close();
        return temp;
    }

    /**
     * One pin per id in the given order. An id with no row adds null at that position, so callers
     * must skip nulls before adding markers to a map.
     */
    public ArrayList<MarkerOptions> getStopMarkersById(Context context, ArrayList<Integer> ids) throws SQLiteException {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        for (int i : ids) {
            markers.add(getStopMarkerById(context, i, false));
        }
        return markers;
    }

    public ArrayList<MarkerOptions> getStopTextMarkersById(Context context, ArrayList<Integer> ids) throws SQLiteException {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        for (int i : ids) {
            markers.add(getStopTextMarkerById(context, i, false));
        }
        return markers;
    }

    /**
     * Same as the two-argument form, except that only the id equal to selected gets the selected
     * icon. If selected is not in the list, every marker uses the normal icon.
     */
    public ArrayList<MarkerOptions> getStopMarkersById(Context context, ArrayList<Integer> ids, int selected) throws SQLiteException {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        boolean s = false;
        for (int i : ids) {
            // s is set on every pass, so one selected id never carries its state over to the next.
            if (selected == i)
                s = true;
            else
                s = false;
            markers.add(getStopMarkerById(context, i, s));
            Log.d("ROUTE", "Aggiunto marker " + i);
        }
        return markers;
    }

    /**
     * Station with exactly this id, or null when there is none. When rows repeat, the last one
     * wins. Coordinates that do not parse become 0, and the station keeps the zone -1.
     */
    public TrainStop getStationById(String stopId) throws SQLiteException {

        TrainStop stop = null;

        Cursor cursore = database.rawQuery("SELECT * FROM app_train_stops WHERE stop_id = ?",
                new String[]{String.valueOf(stopId)});
        cursore.moveToFirst();


        if (cursore.getCount() > 0) {
            do {
                int id = Integer.parseInt(cursore.getString(cursore.getColumnIndex("stop_id")));
                String name = cursore.getString(cursore.getColumnIndex("stop_name"));

                String stop_location;
                if (!cursore.isNull(cursore.getColumnIndex("stop_location")))
                    stop_location = cursore.getString(cursore.getColumnIndex("stop_location"));
                else stop_location = "";

                double lat = 0, lon = 0;
                try {
                    lat = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lat")));
                } catch (NumberFormatException ignored) {
                }
                try {
                    lon = Double.parseDouble(cursore.getString(cursore.getColumnIndex("stop_lon")));
                } catch (NumberFormatException ignored) {
                }

                // stop_comune is passed through as stored, including null.
                String stop_comune = cursore.getString(cursore.getColumnIndex("stop_comune"));

                stop = new TrainStop(id, name, stop_location, lat, lon, stop_comune, -1);

            }
            while (cursore.moveToNext());
        }
        cursore.close();
        return stop;
    }

    /**
     * One pin per train station, carrying the station id. Rows whose coordinates are both 0, which
     * includes both failing to parse, are left off the map.
     */
    public ArrayList<MarkerOptions> getAllStationMarkers(Context context) throws SQLiteException {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        MarkerOptions temp;

        Cursor cursor = database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon " +
                "FROM app_train_stops", null);

        cursor.moveToFirst();
        bit = getTrainMarkerIcon(context, R.color.rossoWeBus);
        bitDesc = BitmapDescriptorFactory.fromBitmap(bit);
        if (cursor.getCount() > 0) {

            do {
                int id = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stop_name = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stop_lat = parseCoordinate(cursor, "stop_lat");
                double stop_lon = parseCoordinate(cursor, "stop_lon");
                String stop_location = cursor.getString(cursor.getColumnIndex("stop_location"));

                // A station with only one coordinate at 0 is still shown. Only the exact 0,0 pair
                // is skipped.
                if (!(stop_lat == 0 && stop_lon == 0)) {
                    temp = new MarkerOptions().position(new LatLng(stop_lat, stop_lon))
                            .title(stop_name)
                            .snippet(stop_location);

                    temp.data(id);
                    temp.icon(bitDesc);
                    temp.data(id);
                    markers.add(temp);
                }

            } while (cursor.moveToNext());

        }
        cursor.close();
        return markers;
    }

    /**
     * Full reseller record for one id, or null when the id has no row. The id is concatenated into
     * the SQL as an integer.
     */
    public TicketReseller getTicketResellerById(int id) throws SQLiteException {
        TicketReseller reseller;
        reseller = null;
        Cursor cursor = database.rawQuery("SELECT * FROM app_resellers WHERE reseller_id = " + id, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                int resellerId = cursor.getInt(cursor.getColumnIndex("reseller_id"));
                // The name is trimmed here but not in getAllTicketResellers, so the two can return
                // differently spaced names for the same reseller.
                String resellerName = cursor.getString(cursor.getColumnIndex("reseller_name")).trim();
                String resellerClosingDay = cursor.getString(cursor.getColumnIndex("reseller_closing_day"));
                String resellerClosingAm = cursor.getString(cursor.getColumnIndex("reseller_time_am"));
                String resellerClosingPm = cursor.getString(cursor.getColumnIndex("reseller_time_pm"));
                String resellerLocation = cursor.getString(cursor.getColumnIndex("reseller_location"));
                String resellerCap = cursor.getString(cursor.getColumnIndex("reseller_cap"));
                String resellerComune = cursor.getString(cursor.getColumnIndex("reseller_comune"));
                String resellerProvincia = cursor.getString(cursor.getColumnIndex("reseller_provincia"));
                double lat = cursor.getDouble(cursor.getColumnIndex("reseller_lat"));
                double lon = cursor.getDouble(cursor.getColumnIndex("reseller_lon"));
                int reseller_zone = cursor.getInt(cursor.getColumnIndex("reseller_zone"));
                int index = cursor.getInt(cursor.getColumnIndex("reseller_parktickets"));
                boolean reseller_parktickets;
                // Only the stored value 1 means park tickets are sold. 0, other numbers and NULL,
                // which getInt reads as 0, all mean they are not.
                reseller_parktickets = index == 1;

                reseller = new TicketReseller(resellerId, resellerName, resellerClosingDay, resellerClosingAm, resellerClosingPm, resellerLocation, resellerCap, resellerComune, resellerProvincia, lat, lon, reseller_zone, reseller_parktickets);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return reseller;
    }

    /**
     * Every reseller in table order, including those without usable coordinates. The ticket marker
     * builder filters those out on its own.
     */
    public ArrayList<TicketReseller> getAllTicketResellers() throws SQLiteException {
        ArrayList<TicketReseller> list = new ArrayList<>();
        TicketReseller reseller;

        Cursor cursor = database.rawQuery("SELECT * FROM app_resellers", null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {

            do {
                int resellerId = cursor.getInt(cursor.getColumnIndex("reseller_id"));
                String resellerName = cursor.getString(cursor.getColumnIndex("reseller_name"));
                String resellerClosingDay = cursor.getString(cursor.getColumnIndex("reseller_closing_day"));
                String resellerClosingAm = cursor.getString(cursor.getColumnIndex("reseller_time_am"));
                String resellerClosingPm = cursor.getString(cursor.getColumnIndex("reseller_time_pm"));
                String resellerLocation = cursor.getString(cursor.getColumnIndex("reseller_location"));
                String resellerCap = cursor.getString(cursor.getColumnIndex("reseller_cap"));
                String resellerComune = cursor.getString(cursor.getColumnIndex("reseller_comune"));
                String resellerProvincia = cursor.getString(cursor.getColumnIndex("reseller_provincia"));
                double lat = cursor.getDouble(cursor.getColumnIndex("reseller_lat"));
                double lon = cursor.getDouble(cursor.getColumnIndex("reseller_lon"));
                int reseller_zone = cursor.getInt(cursor.getColumnIndex("reseller_zone"));
                int index = cursor.getInt(cursor.getColumnIndex("reseller_parktickets"));
                boolean reseller_parktickets;
                reseller_parktickets = index == 1;

                reseller = new TicketReseller(resellerId, resellerName, resellerClosingDay, resellerClosingAm, resellerClosingPm, resellerLocation, resellerCap, resellerComune, resellerProvincia, lat, lon, reseller_zone, reseller_parktickets);
                list.add(reseller);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Route by id alone. If several agencies share the id, the last row wins. Colours are returned
     * raw, with no default or border fallback.
     */
    public Linea getRouteById(String routeId) throws SQLiteException {
        Linea linea = null;
        try {
            Cursor cursore = database.rawQuery("SELECT * FROM app_routes WHERE route_id = ?",
                    new String[]{String.valueOf(routeId)});
            cursore.moveToFirst();

            if (cursore.getCount() > 0) {
                do {
                    String route_id;
                    String agency_id;
                    route_id = cursore.getString(cursore.getColumnIndex("route_id"));
                    agency_id = cursore.getString(cursore.getColumnIndex("agency_id"));

                    String route_short_name = cursore.getString(cursore.getColumnIndex("route_short_name"));
                    String color = cursore.getString(cursore.getColumnIndex("route_background_color"));
                    String textColor = cursore.getString(cursore.getColumnIndex("route_text_color"));
                    String toColor = cursore.getString(cursore.getColumnIndex("route_border_color"));
                    linea = new Linea(route_id, agency_id, route_short_name, color, textColor, toColor);
                }
                while (cursore.moveToNext());
            }
            cursore.close();
        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("Database Error")
                    .putCustomAttribute("Error message", e.getLocalizedMessage()));
        }
        return linea;
    }


    /**
     * Route for an exact id and agency pair, or null when no row matches.
     */
    public Linea getRouteByIdandAgencyId(String routeId, String agencyId) throws SQLiteException {
        Linea linea = null;
        Cursor cursore = database.rawQuery("SELECT * FROM app_routes WHERE route_id = ?" +
                " AND agency_id = ?", new String[]{String.valueOf(routeId), String.valueOf(agencyId)});
        cursore.moveToFirst();
        if (cursore.getCount() > 0) {
            do {
                String route_id, agency_id;
                route_id = cursore.getString(cursore.getColumnIndex("route_id"));
                agency_id = cursore.getString(cursore.getColumnIndex("agency_id"));
                String route_short_name = cursore.getString(cursore.getColumnIndex("route_short_name"));
                String color = cursore.getString(cursore.getColumnIndex("route_background_color"));
                String textColor = cursore.getString(cursore.getColumnIndex("route_text_color"));
                String toColor = cursore.getString(cursore.getColumnIndex("route_border_color"));

                // This is the only formatting applied: an empty border copies the raw background.
                // Background and text stay exactly as stored.
                if (toColor == null || toColor.equals("")) {
                    toColor = color;
                }
                linea = new Linea(route_id, agency_id, route_short_name, color, textColor, toColor);

            }
            while (cursore.moveToNext());
        }
        cursore.close();

        return linea;
    }

    /**
     * Static scratch fields shared by all instances and marker builders. Each builder overwrites
     * them before use, so their contents reflect only the most recent call.
     */
    private static Bitmap bit;
    private static BitmapDescriptor bitDesc;
    private static Bitmap greenBit;
    private static BitmapDescriptor greenBitDesc;

    /**
     * Shape drawable tinted with a fixed colour resource and converted to a bitmap with no glyph
     * on top. When the drawable cannot be loaded, null is passed on to drawableToBitmap.
     */
    public static Bitmap getBaseMarkerIcon(Context context) {
        Drawable markerShape = AppCompatResources.getDrawable(context, R.drawable.map_marker_ios_like);
        if (markerShape != null)
            markerShape.setColorFilter(ContextCompat.getColor(context, R.color.rossoWeBus), PorterDuff.Mode.SRC_ATOP);
        return QuickUtils.drawableToBitmap(markerShape);
    }

    /**
     * markerColor is a colour resource id, resolved through ContextCompat.getColor, not an ARGB
     * value. The shape takes that colour and the bus glyph is turned white with SRC_ATOP before
     * the two are combined.
     */
    public static Bitmap getBusMarkerIcon(Context context, int markerColor) throws SQLiteException {


        Drawable markerShape = AppCompatResources.getDrawable(context, R.drawable.map_marker_ios_like);

        if (markerShape != null)
            markerShape.setColorFilter(ContextCompat.getColor(context, markerColor), PorterDuff.Mode.SRC_ATOP);
        Drawable markerImage = AppCompatResources.getDrawable(context, R.drawable.ic_bus_small_for_marker);

        if (markerImage != null)
            markerImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // CENTER and the offsets 0 and minus 2 dp, converted to pixels for the device density, set
        // where QuickUtils.drawableToBitmap places the glyph on the shape.
        return QuickUtils.drawableToBitmap(markerImage, markerShape, QuickUtils.CENTER, 0, -(int) QuickUtils.pxFromDp(context, 2.0F), false, true);
    }

    /**
     * Large-size version of getBusMarkerIcon built from the big shape and big glyph, with the same
     * tinting and offsets.
     */
    public static Bitmap getBigBusMarkerIcon(Context context, int markerColor) {
        Drawable markerShape = AppCompatResources.getDrawable(context, R.drawable.map_marker_ios_like_big);

        if (markerShape != null)
            markerShape.setColorFilter(ContextCompat.getColor(context, markerColor), PorterDuff.Mode.SRC_ATOP);
        Drawable markerImage = AppCompatResources.getDrawable(context, R.drawable.ic_bus_big_for_marker);

        if (markerImage != null)
            markerImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        return QuickUtils.drawableToBitmap(markerImage, markerShape, QuickUtils.CENTER, 0, -(int) QuickUtils.pxFromDp(context, 2.0F), false, true);
    }


    /**
     * Renders "#id name" in black bold text at 9 sp into a transparent bitmap exactly as large as
     * the text bounds. Each call creates a new bitmap.
     */
    public static BitmapDescriptor getTextForMarker(GenericStop gStop, Context context) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // applyDimension turns 9 sp into pixels using the device's display metrics and font scale,
        // so labels grow with the user's text size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, context.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(190);
        String stopString = "#" + gStop.getId() + " " + gStop.getName();

        Rect bounds = new Rect();
        textPaint.getTextBounds(stopString, 0, stopString.length(), bounds);

        int width = bounds.width();
        int heigth = bounds.height();
        Log.d("LRU", "Height: " + heigth);
        Log.d("LRU", "Width: " + width);

        // Because the bitmap matches the measured bounds, a longer name gives a wider label. For
        // example, bounds of 120 by 14 pixels give a 120 by 14 bitmap.
        Bitmap bitToDraw = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitToDraw);

        // With centre alignment, x = width / 2 centres the text, and the baseline is placed at the
        // bottom edge. In the 120 by 14 example the text is drawn at (60, 14).
        canvas.drawText(stopString, width / 2, heigth, textPaint);
        Log.d("LRU", "Drawn " + stopString);

        return BitmapDescriptorFactory.fromBitmap(bitToDraw);
    }

    /**
     * Places the bus pin on top and the text below it in one bitmap wide enough for the wider of
     * the two. The local bit hides the static field of the same name.
     */
    public static Bitmap getBusMarkerIconWithText(Context context, int markerColor, String text) {


        Bitmap toReturn = getBusMarkerIcon(context, markerColor);
        int banca = 0;
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, context.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // For example, with a 60 by 80 pixel pin, a text 100 pixels wide and 12 tall, and 16 dp
        // equal to 32 pixels, the width is 100.
        int width = bounds.width() > toReturn.getWidth() ? bounds.width() : toReturn.getWidth();
        int textSize = QuickUtils.pxFromDp(context, 16);
        // Height is pin height plus text height plus 16 dp. In the example that is 80 + 12 + 32 =
        // 124 pixels.
        Bitmap bit = Bitmap.createBitmap(width, toReturn.getHeight() + bounds.height() + textSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);

        // The pin is centred horizontally, in the example at x = 50 - 30 = 20.
        canvas.drawBitmap(toReturn, canvas.getWidth() / 2 - toReturn.getWidth() / 2, 0, null);

        // The text starts at the left edge, since banca is 0 and the paint keeps its default left
        // alignment. Its baseline sits 16 dp below the pin, at y = 112 in the example.
        canvas.drawText(text, banca, toReturn.getHeight() + textSize, textPaint);

        return bit;
    }

    /**
     * Train version of getBusMarkerIcon. It uses the same shape, tinting and offsets with the
     * small train glyph.
     */
    public static Bitmap getTrainMarkerIcon(Context context, int markerColor) throws SQLiteException {


        Drawable markerShape = AppCompatResources.getDrawable(context, R.drawable.map_marker_ios_like);

        if (markerShape != null)
            markerShape.setColorFilter(ContextCompat.getColor(context, markerColor), PorterDuff.Mode.SRC_ATOP);
        Drawable markerImage = AppCompatResources.getDrawable(context, R.drawable.ic_train_small_for_marker);

        if (markerImage != null)
            markerImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        return QuickUtils.drawableToBitmap(markerImage, markerShape, QuickUtils.CENTER, 0, -(int) QuickUtils.pxFromDp(context, 2.0F), false, true);
    }

    /**
     * Large train icon built from the big shape and big train glyph, with the same white glyph and
     * offsets as the other icons.
     */
    public static Bitmap getBigTrainMarkerIcon(Context context, int markerColor) throws SQLiteException {
        Drawable markerShape = AppCompatResources.getDrawable(context, R.drawable.map_marker_ios_like_big);

        if (markerShape != null)
            markerShape.setColorFilter(ContextCompat.getColor(context, markerColor), PorterDuff.Mode.SRC_ATOP);
        Drawable markerImage = AppCompatResources.getDrawable(context, R.drawable.ic_train_big_for_marker);

        if (markerImage != null)
            markerImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        return QuickUtils.drawableToBitmap(markerImage, markerShape, QuickUtils.CENTER, 0, -(int) QuickUtils.pxFromDp(context, 2.0F), false, true);
    }


    /**
     * Ticket icon built like the bus icon. It returns null when context is null instead of
     * touching resources, so callers receive a null bitmap in that case.
     */
    public static Bitmap getTicketMarkerIcon(Context context, int markerColor) throws SQLiteException {

        if (context != null) {

            Drawable markerShape = AppCompatResources.getDrawable(context, R.drawable.map_marker_ios_like);

            if (markerShape != null)
                markerShape.setColorFilter(ContextCompat.getColor(context, markerColor), PorterDuff.Mode.SRC_ATOP);
            Drawable markerImage = AppCompatResources.getDrawable(context, R.drawable.ic_ticket_small_for_marker);

            if (markerImage != null)
                markerImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            return QuickUtils.drawableToBitmap(markerImage, markerShape, QuickUtils.CENTER, 0, -(int) QuickUtils.pxFromDp(context, 2.0F), false, true);
        } else return null;
    }

    public static Bitmap getBigTicketMarkerIcon(Context context, int markerColor) throws SQLiteException {
        Drawable markerShape = AppCompatResources.getDrawable(context, R.drawable.map_marker_ios_like_big);

        if (markerShape != null)
            markerShape.setColorFilter(ContextCompat.getColor(context, markerColor), PorterDuff.Mode.SRC_ATOP);
        Drawable markerImage = AppCompatResources.getDrawable(context, R.drawable.ic_ticket_big_for_marker);

        if (markerImage != null)
            markerImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        return QuickUtils.drawableToBitmap(markerImage, markerShape, QuickUtils.CENTER, 0, -(int) QuickUtils.pxFromDp(context, 2.0F), false, true);

    }

    /**
     * The three descriptor helpers wrap a freshly built icon on every call. Unlike the marker
     * builders, they do not touch the static icon fields.
     */
    public BitmapDescriptor getBusMarkerBitmap(Context context, int markerColor) throws SQLiteException {
        return BitmapDescriptorFactory.fromBitmap(getBusMarkerIcon(context, markerColor));
    }

    public BitmapDescriptor getTrainMarkerBitmap(Context context, int markerColor) throws SQLiteException {
        return BitmapDescriptorFactory.fromBitmap(getTrainMarkerIcon(context, markerColor));
    }

    public BitmapDescriptor getTicketMarkerBitmap(Context context, int markerColor) throws SQLiteException {
        return BitmapDescriptorFactory.fromBitmap(getTicketMarkerIcon(context, markerColor));
    }

    /**
     * Stops whose name exactly equals the argument, using the same row mapping as readBusStop. The
     * result is an empty list when nothing matches.
     */
    public ArrayList<BusStop> getStopsByName(String name) throws SQLiteException {
        ArrayList<BusStop> stops = new ArrayList<>();
        BusStop temp;

        Cursor cursor = database.rawQuery("SELECT * FROM app_stops WHERE stop_name = ?", new String[]{String.valueOf(name)});
        cursor.moveToFirst();

        if (cursor.getCount() > 0)
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                String nameString = cursor.getString(cursor.getColumnIndex("stop_name"));
                String location;
                if (!cursor.isNull(cursor.getColumnIndex("stop_location")))
                    location = cursor.getString(cursor.getColumnIndex("stop_location"));
                else location = "";
                double lat = 0, lon = 0;
                int zone = -1;
                try {
                    lat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                } catch (NumberFormatException ignored) {
                }
                try {
                    lon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                } catch (NumberFormatException ignored) {
                }

                try {
                    zone = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_zone")));
                } catch (NumberFormatException ignored) {
                }

                temp = new BusStop(id, nameString, location, lat, lon, zone, -1);
                stops.add(temp);

            } while (cursor.moveToNext());

        cursor.close();
        return stops;

    }


    /**
     * Collects every stop bearing the departure name and every stop bearing the arrival name. It
     * then looks up the routes serving each on the current service date through getRoutesInStop,
     * so the 02:00 rule applies.
     */
    public int getStopIdByDepartureArrivalAndShortName(String departure, String arrival, String shortName) throws SQLiteException {
        ArrayList<Integer> id = new ArrayList<>();
        HashMap<Integer, ArrayList<Linea>> departureLinesMap = new HashMap<>();
        HashMap<Integer, ArrayList<Linea>> arrivalLinesMap = new HashMap<>();
        ArrayList<Linea> linesTemp;
        ArrayList<BusStop> departureStops = getStopsByName(departure);
        ArrayList<BusStop> arrivalStops = getStopsByName(arrival);

        // Map keys run 1, 2, 3 and so on in stop order, because each key is the map's size plus
        // one at insertion time. The loop over departureLinesMap below relies on that numbering.
        for (BusStop bs : departureStops) {
            linesTemp = getRoutesInStop(bs.getId());
            departureLinesMap.put(departureLinesMap.size() + 1, linesTemp);
        }

        for (BusStop bs : arrivalStops) {
            linesTemp = getRoutesInStop(bs.getId());
            arrivalLinesMap.put(arrivalLinesMap.size() + 1, linesTemp);
        }

        for (int i = 1; i <= departureLinesMap.size(); i++) {
            for (Linea l : departureLinesMap.get(i)) {
                l.getShortName().equals(shortName);
            }
        }


        return 0;
    }

    /**
     * Draws the view into a new bitmap of its measured size after laying it out across the full
     * screen dimensions. The view gets wrap-content layout params, so its content decides the
     * measured size.
     */
    public Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Pixel sizes are passed directly as measure specs. The bitmap below uses whatever
        // measured width and height the view reports after this call.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }


    /**
     * Latest date in app_calendar_dates as a Calendar at midnight in the default time zone, or
     * null when the table is empty or the value does not parse.
     */
    public Calendar readLastAvailableDate() {
        // Ordering as text works because yyyyMMdd strings of equal length sort in the same order
        // as the dates they represent.
        Cursor cursor = database.rawQuery("SELECT date FROM app_calendar_dates ORDER BY date DESC LIMIT 1", null);
        String result = "";
        if (cursor.moveToFirst())
            result = cursor.getString(cursor.getColumnIndex("date"));
        cursor.close();
        Calendar date = null;

        // An empty table leaves result empty, so parse throws and the catch turns that into null.
        try {
            DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            date = Calendar.getInstance();
            date.setTime(formatter.parse(result));
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }

        return date;
    }

    /**
     * Earliest service date, read like readLastAvailableDate. It returns null when the handle has
     * never been set or the date cannot be parsed, and it closes the cursor in both branches.
     */
    public Calendar readFirstAvailableDate() {
        Cursor cursor = null;
        if (database != null) {
            cursor = database.rawQuery("SELECT date FROM app_calendar_dates ORDER BY date ASC LIMIT 1", null);
            String result = "";
            if (cursor.moveToFirst())
                result = cursor.getString(cursor.getColumnIndex("date"));
            Calendar date = null;

            try {
                DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                date = Calendar.getInstance();
                date.setTime(formatter.parse(result));
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                cursor.close();
                date = null;
            }

            return date;
        } else return null;
    }


    /**
     * Convenience wrapper that takes and releases one reference around the read. When another
     * caller already holds the database, the closing call leaves it open for them.
     */
    public static Calendar getLastAvailableDate(Context context) {
        DatabaseAccess dba = getInstance(context);
        dba.open();
        Calendar date = dba.readLastAvailableDate();
        dba.close();
        return date;
    }

    /**
     * Same open, read and close pairing as getLastAvailableDate, for the earliest date.
     */
    public static Calendar getFirstAvailableDate(Context context) {
        DatabaseAccess dba = getInstance(context);
        dba.open();
        Calendar date = dba.readFirstAvailableDate();
        dba.close();
        return date;
    }


}
