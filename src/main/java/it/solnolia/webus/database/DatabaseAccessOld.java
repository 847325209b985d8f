/*
 * Reads a SQLite transit database of bus stops, train stations, routes, service calendar dates and
 * ticket resellers, and turns its rows into model objects or map MarkerOptions. Callers get the
 * single shared instance from getInstance, call open() before any query, and call close() when
 * finished. Every query method reads through the one SQLiteDatabase field that open() sets. Each
 * query method walks its cursor row by row, fills defaults for missing or unparseable columns, and
 * closes the cursor when done. Marker methods build icon bitmaps with getMarkerIcon and keep the
 * latest ones in static fields shared by all callers. Route lookups by stop filter routes through
 * app_calendar_dates by yyyyMMdd date, and near midnight they can widen to the previous day.
 */
package it.solnolia.webus.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.location.Location;
import android.preference.PreferenceManager;

import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.WeBusFontIcons;
import it.solnolia.webus.model.BusStopOld;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.database.room.data.model.RouteColor;
import it.solnolia.webus.model.TicketReseller;
import it.solnolia.webus.model.TrainStation;
import it.solnolia.webus.util.QuickUtils;

import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Wraps one SQLiteOpenHelper and the database it opens, and exposes read-only lookups that build
 * models and markers straight from rows. Query methods assume open() has already succeeded,
 * because they use the database field directly.
 */
public class DatabaseAccessOld implements Closeable {

    /**
     * Context from the first getInstance call. open() uses it to reach default SharedPreferences.
     */
    private Context context;
    private SQLiteOpenHelper openHelper;
    /**
     * Stays null until open() succeeds. Any query method called before that dereferences this
     * field.
     */
    private SQLiteDatabase database;
    /**
     * Lazily created process-wide instance returned by getInstance.
     */
    private static DatabaseAccessOld instance;

    /**
     * Shared by every marker method. Each call replaces it with a newly built descriptor, so the
     * value always belongs to the most recent call.
     */
    private static BitmapDescriptor markerBitDesc;
    private static Bitmap markerBit;

    /**
     * Holds the green-variant icon. Only getStopMarkerById writes it, and that method rebuilds it
     * on every call.
     */
    private static BitmapDescriptor greenMarkerBitDesc;
    private static Bitmap greenMarkerBit;

    /**
     * Only builds the helper. No database is opened here, so a query made before open() fails.
     */
    private DatabaseAccessOld(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the instance. Contexts passed on later
     * calls are ignored.
     */
    public static DatabaseAccessOld getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccessOld(context);
        }
        return instance;
    }

    /**
     * Returns true when a writable database is obtained. On failure it resets the stored database
     * version preference and returns false. Only SQLiteAssetException is caught, so other
     * exceptions from the helper propagate to the caller.
     */
    public boolean open() {
        try {
            this.database = this.openHelper.getWritableDatabase();
            // Routes a null database into the same catch block as a helper failure, so both cases
            // reset the preference and return false.
            if (database == null) throw new SQLiteAssetHelper.SQLiteAssetException();
            return true;
        } catch (SQLiteAssetHelper.SQLiteAssetException excepiton) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Writes "0" under the database-version key. apply() persists the change
            // asynchronously, so the method returns without waiting for the write.
            editor.putString(SharedPreferenceUtils.Companion.getDatabaseCurrentVersionKey(),"0");
            editor.apply();
            return false;
        }
    }

    @Override
    public void close() {
        // The guard allows close() before open() or after a failed open().
        if (this.database != null) {
            this.database.close();
        }
    }


    /**
     * Loads every row of app_train_stops into TrainStation objects in cursor order. Coordinates
     * are parsed from the column text. If the text is not a number, that coordinate stays 0; for
     * example, a stop_lat of "n/a" yields latitude 0.
     */
    public ArrayList<TrainStation> readTrainStation() {
        ArrayList<TrainStation> stops = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_train_stops",null);
        cursor.moveToFirst();
        do {
            // stop_id is read as text and parsed to int. A non-numeric id is not caught here and
            // throws out of the method.
            int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
            String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
            String stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
            double stopLat = 0;
            double stopLon = 0;
            try {
                stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
            } catch (NumberFormatException exc) {
            }
            try {
                stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
            } catch (NumberFormatException exc) {
            }
            TrainStation trainStop = new TrainStation(stopId, stopName, stopLocation, stopLat, stopLon);
            stops.add(trainStop);
        } while (cursor.moveToNext());
        cursor.close();
        return stops;
    }


    /**
     * Loads every row of app_stops into BusStopOld objects. A NULL stop_location becomes "",
     * unparseable coordinates become 0, and an unparseable stop_zone becomes -1.
     */
    public ArrayList<BusStopOld> readBusStop() {
        ArrayList<BusStopOld> stops = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_stops",null);
        cursor.moveToFirst();
        do {
            int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
            String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
            // Starts as "" so the model never receives a NULL location from this method.
            String stopLocation = "";
            if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
            }
            double stopLat = 0;
            double stopLon = 0;
            try {
                stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
            } catch (NumberFormatException exc) {
            }
            try {
                stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
            } catch (NumberFormatException exc) {
            }
            // -1 is the zone value passed when stop_zone text does not parse as an integer.
            int zona = -1;
            try {
                zona = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_zone")));
            } catch (NumberFormatException exc) {
            }
            BusStopOld busStop = new BusStopOld(stopId, stopName, stopLocation, stopLat, stopLon, zona);
            stops.add(busStop);
        } while (cursor.moveToNext());
        cursor.close();
        return stops;
    }


    /**
     * Matches stop ids that contain the query anywhere. For example, "12" matches 12, 112 and
     * 1203. The query is bound as a parameter, so its text is never spliced into the SQL. When
     * nothing matches, the count check returns an empty list.
     */
    public ArrayList<BusStopOld> searchStopById(String query) {
        ArrayList<BusStopOld> stops = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_stops WHERE stop_id LIKE ?", new String[]{"%" + query + "%"});
        cursor.moveToFirst();
        // Guards the do-while, which would otherwise read the first row before checking that one
        // exists.
        if (cursor.getCount() > 0) {
            do {
                int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                String stopLocation = "";
                if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                    stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                }
                double stopLat = 0;
                double stopLon = 0;
                try {
                    stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                } catch (NumberFormatException exc) {
                }
                try {
                    stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                } catch (NumberFormatException exc) {
                }
                int zona = -1;
                try {
                    zona = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_zone")));
                } catch (NumberFormatException exc) {
                }
                BusStopOld busStop = new BusStopOld(stopId, stopName, stopLocation, stopLat, stopLon, zona);
                stops.add(busStop);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stops;
    }

    /**
     * Returns the stop whose stop_id equals id, or null when no row matches. If several rows
     * match, the last one read wins.
     */
    public BusStopOld getStopById(String id) {
        BusStopOld busStop = null;
        // id is placed into the SQL text unquoted, so callers must pass the id's numeric text.
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_stops WHERE stop_id = " + id, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                String stopLocation = "";
                if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                    stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                }
                double stopLat = 0;
                double stopLon = 0;
                try {
                    stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                } catch (NumberFormatException exc) {
                }
                try {
                    stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                } catch (NumberFormatException exc) {
                }
                int zona = -1;
                try {
                    zona = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_zone")));
                } catch (NumberFormatException exc) {
                }
                busStop = new BusStopOld(stopId, stopName, stopLocation, stopLat, stopLon, zona);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return busStop;
    }

    /**
     * Searches app_stops by id, name or location and returns at most 100 stops. For the input
     * "piazza roma", preparedQuery is "%piazza%roma%". That pattern is matched against stop_id,
     * while wrappedQuery, "%%piazza%roma%%", is matched against names and locations. An empty or
     * all-space query leaves preparedQuery as "%", which matches every row.
     */
    public ArrayList<BusStopOld> searchStopByNameOrId(String query) {
        ArrayList<BusStopOld> stops = new ArrayList<>();
        String preparedQuery = "%";

        // Turns "a b" into "%a%b%" so every word must appear in order
        StringTokenizer tok = new StringTokenizer(query);
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            preparedQuery += token+"%";
        }

        // The extra % on each side add no further restriction, since % already matches any run of
        // characters, including none.
        String wrappedQuery = "%" + preparedQuery + "%";
        // The first SELECT finds id or name matches. The second finds location matches but uses
        // NOT IN to exclude stops the first SELECT already returned, so UNION ALL never yields the
        // same stop twice. The limit of 100 applies to the combined result.
        Cursor cursor = this.database.rawQuery("SELECT *  FROM app_stops WHERE stop_id LIKE ? OR stop_name LIKE ? UNION ALL SELECT * FROM app_stops WHERE stop_location LIKE ? AND stop_id NOT IN (SELECT stop_id FROM app_stops WHERE stop_id LIKE ? OR stop_name LIKE ?) limit 100",
                new String[]{preparedQuery, wrappedQuery, wrappedQuery, preparedQuery, wrappedQuery});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                String stopLocation = "";
                if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                    stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                }
                double stopLat = 0;
                double stopLon = 0;
                try {
                    stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                } catch (NumberFormatException exc) {
                }
                try {
                    stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                } catch (NumberFormatException exc) {
                }
                int zona = -1;
                try {
                    zona = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_zone")));
                } catch (NumberFormatException exc) {
                }
                BusStopOld busStop = new BusStopOld(stopId, stopName, stopLocation, stopLat, stopLon, zona);
                stops.add(busStop);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stops;


    }

    /**
     * Like searchStopByNameOrId, but for app_train_stops, and the input is not split into words.
     * The query text must appear in the name or location as a single piece. A NullPointerException
     * anywhere in the block stops the read, and the list built so far is returned.
     */
    public ArrayList<TrainStation> searchStationByNameOrId(String query) {
        ArrayList<TrainStation> stops = new ArrayList<>();
        try {
            // exactQuery has no wildcards, so stop_id LIKE exactQuery matches only an id whose
            // text equals the input (ignoring ASCII case), unless the input itself contains % or
            // _.
            String exactQuery = String.valueOf(query);
            String wrappedQuery = "%" + query + "%";
            Cursor cursor = this.database.rawQuery("SELECT *  FROM app_train_stops WHERE stop_id LIKE ? OR stop_name LIKE ? UNION ALL SELECT * FROM app_train_stops WHERE stop_location LIKE ? AND stop_id NOT IN (SELECT stop_id FROM app_train_stops WHERE stop_id LIKE ? OR stop_name LIKE ?) limit 100",
                    new String[]{exactQuery, wrappedQuery, wrappedQuery, exactQuery, wrappedQuery});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                    String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                    String stopLocation = "";
                    if (!cursor.isNull(cursor.getColumnIndex("stop_location")))
                        stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                    double stopLat = 0;
                    double stopLon = 0;
                    try {
                        stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                    } catch (NumberFormatException exc) {
                    }
                    try {
                        stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                    } catch (NumberFormatException exc) {
                    }

                    TrainStation trainStop = new TrainStation(stopId, stopName, stopLocation, stopLat, stopLon);
                    stops.add(trainStop);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (NullPointerException exc) {
        }
        return stops;

    }

    /**
     * Returns the routes that serve stopId on the current service date. Tables are joined on
     * service_id (stop rows to calendar dates) and on route_id plus agency_id (to routes). GROUP
     * BY stop and route leaves one row per route. Colors are normalised through
     * QuickUtils.formatColor, and empty values fall back to defaults.
     */
    public ArrayList<Linea> getRoutesInStop(int stopId) {
        ArrayList<Linea> linee = new ArrayList<>();

        Calendar today = new GregorianCalendar();
        today.setTime(new Date());
        // yyyyMMdd is the date format compared with app_calendar_dates.date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        // Built from year, month and day only, so the time of day is dropped. Subtracting one day
        // then rolls correctly across month and year boundaries; for example, the first day of a
        // month becomes the last day of the previous month.
        Calendar yesterday = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        yesterday.add(Calendar.DAY_OF_MONTH,-1);

        // The formatter is pointed at each calendar before formatting with that calendar's time.
        sdf.setCalendar(today);
        String todayDateStr = sdf.format(today.getTime());

        sdf.setCalendar(yesterday);
        String yesterdayDateStr = sdf.format(yesterday.getTime());

        // Before 2 AM the services of the previous day are still running
        String query;
        // At 01:30, rows dated today or yesterday both qualify. From 02:00 onward, only today's
        // rows qualify.
        if (today.get(Calendar.HOUR_OF_DAY) < 2) {
            query = "SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND (app_calendar_dates.date = \""+todayDateStr+"\" OR app_calendar_dates.date = \""+yesterdayDateStr+"\") " + " AND app_routes_stops.stop_id = " + stopId + " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id";
        } else {
            query = "SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND app_calendar_dates.date = \""+todayDateStr+"\" " + " AND app_routes_stops.stop_id = " + stopId + " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id";
        }

        Cursor cursor = this.database.rawQuery(query, null);

        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String routeId = cursor.getString(cursor.getColumnIndex("route_id"));
                String agencyId = cursor.getString(cursor.getColumnIndex("agency_id"));
                String routeShortName = cursor.getString(cursor.getColumnIndex("route_short_name"));
                String routeColor = cursor.getString(cursor.getColumnIndex("route_background_color"));
                String routeTextColor = cursor.getString(cursor.getColumnIndex("route_text_color"));
                String routeBorderColor = cursor.getString(cursor.getColumnIndex("route_border_color"));

                // An empty background falls back to a fixed default. Otherwise the value is
                // normalised by QuickUtils.formatColor.
                String routeBgColor = (routeColor.compareTo("") == 0) ? "#ffffff" : QuickUtils.formatColor(routeColor);
                // A null or empty border falls back to the formatted background color, so a route
                // with no border color gets a border matching its fill.
                String routeBorderColorFormatted = (routeBorderColor == null || routeBorderColor.compareTo("") == 0) ? QuickUtils.formatColor(routeColor) : QuickUtils.formatColor(routeBorderColor);
                String routeTxtColor = (routeTextColor.compareTo("") == 0) ? "#ffffff" : QuickUtils.formatColor(routeTextColor);


                Linea linea = new Linea(routeId, agencyId, routeShortName, routeBgColor, routeTxtColor, routeBorderColorFormatted);

                linee.add(linea);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return linee;
    }

    /**
     * Mode values for getRoutesInStopByDate. NORMAL uses only the given day, TODAY_AND_YESTERDAY
     * uses both days, and JUST_YESTERDAY uses only the previous day. The mode is consulted only
     * when the given date is today and its hour is before 2.
     */
    public static final int NORMAL = 0;
    public static final int TODAY_AND_YESTERDAY = 1;
    public static final int JUST_YESTERDAY = -1;

    /**
     * Returns the routes serving stopId on the day of date, ordered by route_id. The mode takes
     * effect only when date is on the same calendar day as the device clock and its hour is 0 or
     * 1. In every other case, only the given day's calendar rows are used.
     */
    public ArrayList<Linea> getRoutesInStopByDate(int stopId, Calendar date, int mode) {
        ArrayList<Linea> linee = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        // This is the caller's calendar object itself, not a copy.
        Calendar givenDay = date;

        // Previous day at midnight. It is used only by the TODAY_AND_YESTERDAY and JUST_YESTERDAY
        // queries.
        Calendar givenPrevDay = new GregorianCalendar(givenDay.get(Calendar.YEAR), givenDay.get(Calendar.MONTH), givenDay.get(Calendar.DAY_OF_MONTH));
        givenPrevDay.add(Calendar.DAY_OF_MONTH,-1);

        sdf.setCalendar(givenDay);
        String todayDateStr = sdf.format(givenDay.getTime());

        sdf.setCalendar(givenPrevDay);
        String yesterdayDateStr = sdf.format(givenPrevDay.getTime());

        String query;
        Calendar currentTime = new GregorianCalendar();
        // Compares year and day-of-year with the current time to detect that date falls on today.
        if (currentTime.get(Calendar.YEAR) == date.get(Calendar.YEAR) && currentTime.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            if (date.get(Calendar.HOUR_OF_DAY) >= 0 && date.get(Calendar.HOUR_OF_DAY) < 2) {
                switch (mode) {
                    // An unknown mode value falls through to NORMAL.
                    default:
                    case NORMAL:
                        // In SQLite, a CAST to the type name unsigned gives numeric affinity.
                        // Numeric route ids therefore sort as numbers, so "2" comes before "10",
                        // and non-numeric ids sort after all numbers.
                        query = "SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND app_calendar_dates.date = \""+todayDateStr+"\" " + " AND app_routes_stops.stop_id = " + stopId + " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id ORDER BY CAST (app_routes_stops.route_id AS unsigned)";
                        break;
                    case TODAY_AND_YESTERDAY:
                        query = "SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND (app_calendar_dates.date = \""+todayDateStr+"\" OR app_calendar_dates.date = \""+yesterdayDateStr+"\") " + " AND app_routes_stops.stop_id = " + stopId + " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id ORDER BY CAST (app_routes_stops.route_id AS unsigned)";
                        break;
                    case JUST_YESTERDAY:
                        query = "SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND app_calendar_dates.date = \""+yesterdayDateStr+"\" " + " AND app_routes_stops.stop_id = " + stopId + " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id ORDER BY CAST (app_routes_stops.route_id AS unsigned)";
                        break;
                }
            } else {
                // Today at 02:00 or later: only the given day qualifies, whatever the mode.
                query = "SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND app_calendar_dates.date = \""+todayDateStr+"\" " + " AND app_routes_stops.stop_id = " + stopId + " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id ORDER BY CAST (app_routes_stops.route_id AS unsigned)";
            }
        } else {
            // A date on any other day: only that date's calendar rows are used, whatever the mode.
            query = "SELECT DISTINCT app_routes.* FROM app_routes_stops, app_calendar_dates, app_routes WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND app_calendar_dates.date = \""+todayDateStr+"\" " + " AND app_routes_stops.stop_id = " + stopId + " AND app_routes.route_id = app_routes_stops.route_id AND app_routes.agency_id = app_routes_stops.agency_id GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id ORDER BY CAST (app_routes_stops.route_id AS unsigned)";

        }

        Cursor cursor = this.database.rawQuery(query, null);

        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String routeId = cursor.getString(cursor.getColumnIndex("route_id"));
                String agencyId = cursor.getString(cursor.getColumnIndex("agency_id"));
                String routeShortName = cursor.getString(cursor.getColumnIndex("route_short_name"));
                String routeColor = cursor.getString(cursor.getColumnIndex("route_background_color"));
                String routeTextColor = cursor.getString(cursor.getColumnIndex("route_text_color"));
                String routeBorderColor = cursor.getString(cursor.getColumnIndex("route_border_color"));

                String routeBgColor = (routeColor.compareTo("") == 0) ? "#ffffff" : QuickUtils.formatColor(routeColor);
                // Unlike getRoutesInStop, there is no null test on the border here, only an
                // empty-string test before falling back to the background color.
                String routeBorderColorFormatted = (routeBorderColor.compareTo("") == 0) ? QuickUtils.formatColor(routeColor) : QuickUtils.formatColor(routeBorderColor);
                String routeTxtColor = (routeTextColor.compareTo("") == 0) ? "#ffffff" : QuickUtils.formatColor(routeTextColor);


                Linea linea = new Linea(routeId, agencyId, routeShortName, routeBgColor, routeTxtColor, routeBorderColorFormatted);

                linee.add(linea);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return linee;
    }

    /**
     * Returns up to five stops nearest to the given point, each also within 15 km. SQLite ranks
     * all stops by an approximate squared distance and keeps the first five. Location.distanceTo
     * then drops any of those five that lie 15 km or more away, so the result holds 0 to 5 stops
     * in ranking order.
     */
    public ArrayList<BusStopOld> getNearbyStops(double latitute, double longitude) {

        ArrayList<BusStopOld> stops = new ArrayList<>();

        // locationA is the fixed reference point. locationB is reused for each row, so only one
        // Location object is allocated per call.
        Location locationA = new Location("Start");
        Location locationB = new Location("End");
        locationA.setLatitude(latitute);
        locationA.setLongitude(longitude);

        // Longitude differences are scaled by cos^2(latitude) for an approximate distance ordering
        double cosCorrect = Math.pow(Math.cos(Math.toRadians(latitute)),2);

        // Coordinates are concatenated into the ORDER BY expression. At latitude 60°, cosCorrect
        // is 0.25, so a longitude gap of 1° counts like a latitude gap of 0.5°, matching how
        // meridians converge.
        String query = "SELECT * FROM " + "app_stops" + " ORDER BY ((" + latitute + " - " + "stop_lat" + ")*(" + latitute + " - " + "stop_lat" + ") + (" +  longitude + " - " + "stop_lon" + ")*(" +  longitude + " - " + "stop_lon" + ")*" + cosCorrect + ") ASC LIMIT 0, 5";
        String[] args = {String.valueOf("app_stops"), String.valueOf(latitute), String.valueOf("stop_lat"), String.valueOf(latitute), String.valueOf("stop_lat"), String.valueOf(longitude), String.valueOf("stop_lon"), String.valueOf(longitude), String.valueOf("stop_lon"), String.valueOf(cosCorrect)};

        // The query is self-contained, so no selection arguments are passed.
        Cursor cursor = this.database.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                String stopLocation = "";
                if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                    stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                }
                double stopLat = 0;
                double stopLon = 0;
                try {
                    stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                } catch (NumberFormatException exc) {
                }
                try {
                    stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                } catch (NumberFormatException exc) {
                }
                int zona = -1;
                try {
                    zona = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_zone")));
                } catch (NumberFormatException exc) {
                }
                BusStopOld busStop = new BusStopOld(stopId, stopName, stopLocation, stopLat, stopLon, zona);
                locationB.setLatitude(stopLat);
                locationB.setLongitude(stopLon);
                // distanceTo returns meters, so 15000f is 15 km. A stop at 0,0 from a failed
                // coordinate parse is usually far enough away to be dropped here.
                if (locationA.distanceTo(locationB) < 15000f)
                    stops.add(busStop);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return stops;
    }

    /**
     * Same ranking and 15 km filter as getNearbyStops, applied to app_train_stops. Each station
     * also carries the stop_comune value as its city.
     */
    public ArrayList<TrainStation> getNearbyStations(double latitute, double longitude) {

        ArrayList<TrainStation> stops = new ArrayList<>();

        Location locationA = new Location("Start");
        Location locationB = new Location("End");
        locationA.setLatitude(latitute);
        locationA.setLongitude(longitude);

        double cosCorrect = Math.pow(Math.cos(Math.toRadians(latitute)),2);

        String query = "SELECT * FROM " + "app_train_stops" + " ORDER BY ((" + latitute + " - " + "stop_lat" + ")*(" + latitute + " - " + "stop_lat" + ") + (" +  longitude + " - " + "stop_lon" + ")*(" +  longitude + " - " + "stop_lon" + ")*" + cosCorrect + ") ASC LIMIT 0, 5";
        String[] args = {String.valueOf("app_train_stops"), String.valueOf(latitute), String.valueOf("stop_lat"), String.valueOf(latitute), String.valueOf("stop_lat"), String.valueOf(longitude), String.valueOf("stop_lon"), String.valueOf(longitude), String.valueOf("stop_lon"), String.valueOf(cosCorrect)};

        Cursor cursor = this.database.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                // Typed getters are used here instead of parsing text, so an unparseable
                // coordinate is not turned into 0 by a catch block.
                int stopId = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                String stopLocation = "";
                if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                    stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                }
                double stopLat = cursor.getDouble(cursor.getColumnIndex("stop_lat"));
                double stopLon = cursor.getDouble(cursor.getColumnIndex("stop_lon"));
                // stop_comune is passed to the six-argument TrainStation constructor.
                // readTrainStation and searchStationByNameOrId use the five-argument form and do
                // not read this column.
                String city = cursor.getString(cursor.getColumnIndex("stop_comune"));

                TrainStation trainStop = new TrainStation(stopId, stopName, stopLocation, stopLat, stopLon, city);


                locationB.setLatitude(stopLat);
                locationB.setLongitude(stopLon);
                if (locationA.distanceTo(locationB) < 15000f)
                    stops.add(trainStop);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return stops;

    }

    /**
     * Returns the colors of one route of one agency. The fixed defaults are kept when no row
     * matches, and the last row read wins when several match. Values come back exactly as stored,
     * without QuickUtils.formatColor.
     */
    public RouteColor getRouteColor(String routeId, String agencyId) {
        String bgColor = "#ac0202";
        String borderColor = "#ac0202";
        String textColor = "#ffffff";
        // Both ids are wrapped in double quotes inside the SQL text, so they are compared as
        // literal values.
        Cursor cursor = this.database.rawQuery(" SELECT route_background_color, route_border_color, route_text_color FROM app_routes WHERE route_id = \"" + routeId+"\" AND agency_id = \"" + agencyId + "\"",null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                bgColor = cursor.getString(cursor.getColumnIndex("route_background_color"));
                String borderColorR = cursor.getString(cursor.getColumnIndex("route_border_color"));
                textColor = cursor.getString(cursor.getColumnIndex("route_text_color"));

                // A null or empty border falls back to this row's background color.
                if (borderColorR == null || borderColorR.equals(""))
                    borderColor = bgColor;
                else
                    borderColor = borderColorR;

            } while (cursor.moveToNext());
        }
        cursor.close();
        return new RouteColor(bgColor,borderColor,textColor);
    }

    /**
     * Builds one marker per reseller that has strictly positive coordinates. Each marker has the
     * reseller name as title, the location as snippet, and the reseller id as data. All markers
     * share the single icon descriptor built at the start of the call. A NullPointerException ends
     * the read, and the markers built so far are returned.
     */
    public ArrayList<MarkerOptions> getAllTicketMarkers(Context context) {
        ArrayList<MarkerOptions> stops = new ArrayList<>();
        try {
            Cursor cursor = this.database.rawQuery(" SELECT reseller_id, reseller_name, reseller_location, reseller_lat, reseller_lon FROM app_resellers", null);
            cursor.moveToFirst();

            // Rebuilds the shared static icon on every call, replacing whatever an earlier marker
            // method stored.
            markerBit = getMarkerIcon(context,R.color.rossoWeBus);
            markerBitDesc = BitmapDescriptorFactory.fromBitmap(markerBit);
            if (cursor.getCount() > 0) {
                    do {
                        int resellerId = cursor.getInt(cursor.getColumnIndex("reseller_id"));
                        String resellerName = cursor.getString(cursor.getColumnIndex("reseller_name"));
                        double resellerLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("reseller_lat")));
                        double resellerLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("reseller_lon")));
                        String resellerLocation = cursor.getString(cursor.getColumnIndex("reseller_location"));
                        // The > 0 tests already exclude 0. For example, a reseller at latitude
                        // 45.1 and longitude -0.5 is skipped, as is one whose coordinates were
                        // stored as 0.
                        if (resellerLat != 0 && resellerLon !=0 && resellerLat > 0 && resellerLon > 0) {
                            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(resellerLat, resellerLon)).title(resellerName).snippet(resellerLocation);
                            markerOptions.icon(markerBitDesc);
                            // The reseller id is attached as data so a tapped marker can be mapped
                            // back to its row, for example through getTicketResellerById.
                            markerOptions.data(resellerId);
                            stops.add(markerOptions);
                        }
                    } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (NullPointerException exc) {
        } return stops;
    }


    /**
     * Builds one marker for every row of app_stops, with no distance or coordinate filter. All
     * markers share one icon descriptor. Coordinates come from DatabaseAccess.parseCoordinate, and
     * each marker carries its stop_id as data.
     */
    public ArrayList<MarkerOptions> getAllStopMarkers(Context context) {
        ArrayList<MarkerOptions> stops;
        stops = new ArrayList<>();
        Cursor cursor = this.database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon FROM app_stops", null);
        cursor.moveToFirst();

        // These static fields are overwritten on each call, so markers built earlier keep their
        // own descriptor reference.
        markerBit = getMarkerIcon(context,R.color.rossoWeBus);
        markerBitDesc = BitmapDescriptorFactory.fromBitmap(markerBit);
        if (cursor.getCount() > 0) {
            do {
                int stopId = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stopLat = DatabaseAccess.parseCoordinate(cursor, "stop_lat");
                double stopLon = DatabaseAccess.parseCoordinate(cursor, "stop_lon");
                String stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));

                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(stopLat, stopLon)).title(stopName).snippet(stopLocation);
                markerOptions.data(stopId);
                markerOptions.icon(markerBitDesc);
                markerOptions.data(stopId);
                stops.add(markerOptions);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stops;
    }


    /**
     * Returns a marker for one stop, or null when stopId matches no row. The marker's icon uses
     * R.color.verdeWeBus when green is true, otherwise R.color.rossoWeBus. Both icons are built on
     * every call, whichever one is used.
     */
    public MarkerOptions getStopMarkerById(Context context, int stopId, boolean green) {
        MarkerOptions stop = null;
        Cursor cursor = this.database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon FROM app_stops WHERE stop_id = " + stopId, null);
        cursor.moveToFirst();

        markerBit = getMarkerIcon(context,R.color.rossoWeBus);
        markerBitDesc = BitmapDescriptorFactory.fromBitmap(markerBit);
        // Only this method writes the green icon fields.
        greenMarkerBit = getMarkerIcon(context,R.color.verdeWeBus);
        greenMarkerBitDesc = BitmapDescriptorFactory.fromBitmap(greenMarkerBit);

        if (cursor.getCount() > 0) {
            do {
                int sId = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stopLat = DatabaseAccess.parseCoordinate(cursor, "stop_lat");
                double stopLon = DatabaseAccess.parseCoordinate(cursor, "stop_lon");
                String stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));

                stop = new MarkerOptions().position(new LatLng(stopLat, stopLon)).title(stopName).snippet(stopLocation);
                stop.data(sId);
                if (!green)
                    stop.icon(markerBitDesc);
                else
                    stop.icon(greenMarkerBitDesc);
            } while (cursor.moveToNext());

        }
        cursor.close();
        // When several rows share the id, the marker for the last row read is returned.
        return stop;
    }

    /**
     * Runs one query per id and keeps the input order. An id with no matching stop adds a null
     * entry, because getStopMarkerById returns null in that case.
     */
    public ArrayList<MarkerOptions> getStopMarkersById(Context context, ArrayList<Integer> ids) {
        ArrayList<MarkerOptions> options = new ArrayList<>();
        for (Integer i : ids) {
            options.add(getStopMarkerById(context, i, false));
        }
        return options;
    }

    /**
     * Same as the two-argument form, except that every id equal to selected gets the green icon.
     */
    public ArrayList<MarkerOptions> getStopMarkersById(Context context, ArrayList<Integer> ids, int selected) {
        ArrayList<MarkerOptions> options = new ArrayList<>();
        for (Integer i : ids) {
            boolean green = false;
            // selected is an int, so the Integer is unboxed and compared by value, not by
            // reference.
            if (selected == i)
                green = true;
            options.add(getStopMarkerById(context, i, green));
        }
        return options;
    }




    /**
     * Returns the train station whose stop_id equals id, including its stop_comune city, or null
     * when none matches. id is placed into the SQL unquoted, like in getStopById.
     */
    public TrainStation getStationById(String id) {
        TrainStation stop = null;
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_train_stops WHERE stop_id = " + id, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                String stopLocation = "";
                if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                    stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                }
                double stopLat = 0;
                double stopLon = 0;
                try {
                    stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                } catch (NumberFormatException exc) {
                }
                try {
                    stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                } catch (NumberFormatException exc) {
                }

                // stop_comune is read as-is and may be null.
                String city = cursor.getString(cursor.getColumnIndex("stop_comune"));

                stop = new TrainStation(stopId, stopName, stopLocation, stopLat, stopLon, city);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return stop;
    }

    /**
     * Builds one marker for every row of app_train_stops, with the same shared-icon and data
     * layout as getAllStopMarkers.
     */
    public ArrayList<MarkerOptions> getAllStationMarkers(Context context) {
        ArrayList<MarkerOptions> stops;
        stops = new ArrayList<>();
        Cursor cursor = this.database.rawQuery(" SELECT stop_id, stop_name, stop_location, stop_lat, stop_lon FROM app_train_stops", null);
        cursor.moveToFirst();

        // Uses the same R.color.rossoWeBus icon as bus stops, and replaces the shared static
        // fields.
        markerBit = getMarkerIcon(context,R.color.rossoWeBus);
        markerBitDesc = BitmapDescriptorFactory.fromBitmap(markerBit);

        if (cursor.getCount() > 0) {
            do {
                int stopId = cursor.getInt(cursor.getColumnIndex("stop_id"));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                double stopLat = DatabaseAccess.parseCoordinate(cursor, "stop_lat");
                double stopLon = DatabaseAccess.parseCoordinate(cursor, "stop_lon");
                String stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));

                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(stopLat, stopLon)).title(stopName).snippet(stopLocation);
                markerOptions.data(stopId);
                markerOptions.icon(markerBitDesc);
                markerOptions.data(stopId);
                stops.add(markerOptions);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stops;
    }




    /**
     * Returns the reseller with the given id, or null when none matches. It reads every column the
     * TicketReseller constructor takes, including closing day, morning and afternoon hours,
     * address parts, zone and the park-ticket flag.
     */
    public TicketReseller getTicketResellerById(int id) {
        TicketReseller reseller = null;
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_resellers WHERE reseller_id = " + id, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int resellerId = cursor.getInt(cursor.getColumnIndex("reseller_id"));
                // The name is trimmed here, but getAllTicketResellers keeps it untrimmed.
                String resellerName = cursor.getString(cursor.getColumnIndex("reseller_name")).trim();
                String resellerClosingDay = cursor.getString(cursor.getColumnIndex("reseller_closing_day"));
                String resellerTimeAm = cursor.getString(cursor.getColumnIndex("reseller_time_am"));
                String resellerTimePm = cursor.getString(cursor.getColumnIndex("reseller_time_pm"));
                String resellerLocation = cursor.getString(cursor.getColumnIndex("reseller_location"));
                String resellerCap = cursor.getString(cursor.getColumnIndex("reseller_cap"));
                String resellerComune = cursor.getString(cursor.getColumnIndex("reseller_comune"));
                String resellerProvincia = cursor.getString(cursor.getColumnIndex("reseller_provincia"));
                double resellerLat = cursor.getDouble(cursor.getColumnIndex("reseller_lat"));
                double resellerLon = cursor.getDouble(cursor.getColumnIndex("reseller_lon"));
                int resellerZone = cursor.getInt(cursor.getColumnIndex("reseller_zone"));
                // Only a stored value of 1 counts as true. Any other integer gives false.
                boolean resellerPkt = cursor.getInt(cursor.getColumnIndex("reseller_parktickets")) == 1;


               reseller = new TicketReseller(resellerId,resellerName,resellerClosingDay,resellerTimeAm,resellerTimePm,resellerLocation,resellerCap,resellerComune,resellerProvincia,resellerLat,resellerLon,resellerZone, resellerPkt);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return reseller;
    }


    /**
     * Loads every reseller with the same column mapping as getTicketResellerById, except that
     * names are not trimmed.
     */
    public ArrayList<TicketReseller> getAllTicketResellers() {
        ArrayList<TicketReseller> resellers = new ArrayList<>();

        Cursor cursor = this.database.rawQuery("SELECT * FROM app_resellers", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int resellerId = cursor.getInt(cursor.getColumnIndex("reseller_id"));
                String resellerName = cursor.getString(cursor.getColumnIndex("reseller_name"));
                String resellerClosingDay = cursor.getString(cursor.getColumnIndex("reseller_closing_day"));
                String resellerTimeAm = cursor.getString(cursor.getColumnIndex("reseller_time_am"));
                String resellerTimePm = cursor.getString(cursor.getColumnIndex("reseller_time_pm"));
                String resellerLocation = cursor.getString(cursor.getColumnIndex("reseller_location"));
                String resellerCap = cursor.getString(cursor.getColumnIndex("reseller_cap"));
                String resellerComune = cursor.getString(cursor.getColumnIndex("reseller_comune"));
                String resellerProvincia = cursor.getString(cursor.getColumnIndex("reseller_provincia"));
                double resellerLat = cursor.getDouble(cursor.getColumnIndex("reseller_lat"));
                double resellerLon = cursor.getDouble(cursor.getColumnIndex("reseller_lon"));
                int resellerZone = cursor.getInt(cursor.getColumnIndex("reseller_zone"));
                boolean resellerPkt = cursor.getInt(cursor.getColumnIndex("reseller_parktickets")) == 1;


                TicketReseller reseller = new TicketReseller(resellerId,resellerName,resellerClosingDay,resellerTimeAm,resellerTimePm,resellerLocation,resellerCap,resellerComune,resellerProvincia,resellerLat,resellerLon,resellerZone, resellerPkt);
                resellers.add(reseller);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resellers;
    }


    /**
     * Returns the last app_routes row whose route_id equals id, or null when none matches. Colors
     * are passed to Linea raw, with no formatting and no empty-value fallback. A route_id shared
     * by several agencies yields whichever row is read last.
     */
    public Linea getRouteById(String id) {

        Linea route = null;
        // id is inserted unquoted, so it must already be valid SQL literal text.
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_routes WHERE route_id = " + id, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {

            do {
                String routeId = cursor.getString(cursor.getColumnIndex("route_id"));
                String agencyId = cursor.getString(cursor.getColumnIndex("agency_id"));
                String routeShortName = cursor.getString(cursor.getColumnIndex("route_short_name"));
                String routeColor = cursor.getString(cursor.getColumnIndex("route_background_color"));
                String routeTextColor = cursor.getString(cursor.getColumnIndex("route_text_color"));
                String routeBorderColor = cursor.getString(cursor.getColumnIndex("route_border_color"));

                route = new Linea(routeId,agencyId,routeShortName,routeColor,routeTextColor,routeBorderColor);


            } while (cursor.moveToNext());
        }
        cursor.close();
        return route;
    }


    /**
     * Like getRouteById, but also filters on agency. An empty or null border falls back to the raw
     * background color.
     */
    public Linea getRouteByIdandAgencyId(String id, String agency) {
        Linea route = null;
        // The route id is unquoted, while the agency id is wrapped in double quotes.
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_routes WHERE route_id = " + id + " AND agency_id = \"" + agency + "\"", null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {

            do {
                String routeId = cursor.getString(cursor.getColumnIndex("route_id"));
                String agencyId = cursor.getString(cursor.getColumnIndex("agency_id"));
                String routeShortName = cursor.getString(cursor.getColumnIndex("route_short_name"));
                String routeBgColor = cursor.getString(cursor.getColumnIndex("route_background_color"));
                String routeTextColor = cursor.getString(cursor.getColumnIndex("route_text_color"));
                String routeBorderColor = cursor.getString(cursor.getColumnIndex("route_border_color"));

                String borderColor;
                if (routeBorderColor == null || routeBorderColor.equals(""))
                    borderColor = routeBgColor;
                else
                    borderColor = routeBorderColor;

                route = new Linea(routeId,agencyId,routeShortName,routeBgColor,routeTextColor,borderColor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return route;
    }


    /**
     * color is a color resource id, not an ARGB value, because it is applied through colorRes.
     * Every call renders a new bitmap.
     */
    public Bitmap getMarkerIcon(Context context, int color) {
        IconDrawable drawable = new IconDrawable(context, WeBusFontIcons.wb_map_pin_2);
        // The pin glyph is drawn 40dp in the given color. The second drawable is a 20dp black
        // circle.
        drawable.sizeDp(40);
        drawable.colorRes(color);

        IconDrawable drawable2 = new IconDrawable(context, FontAwesomeIcons.fa_circle);
        drawable2.sizeDp(20);
        drawable2.colorRes(R.color.black);
        // The two drawables are combined by QuickUtils.drawableToBitmap using the CENTER constant
        // and a 10dp value converted to pixels.
        return QuickUtils.drawableToBitmap(drawable,drawable2, QuickUtils.CENTER, QuickUtils.pxFromDp(context,10), 0, true, false);
    }

    /**
     * Returns a fresh descriptor without touching the static marker fields used by the marker-list
     * methods.
     */
    public BitmapDescriptor getMarkerBitmap(Context context, int color) {
        return BitmapDescriptorFactory.fromBitmap(getMarkerIcon(context,color));
    }

    /**
     * Returns every stop whose name equals name exactly, using a bound parameter. SQLite's default
     * = comparison is case-sensitive, so "Roma" does not match "roma".
     */
    public ArrayList<BusStopOld> getStopsByName(String name) {
        ArrayList<BusStopOld> stops = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("SELECT * FROM app_stops WHERE stop_name = ?", new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                int stopId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_id")));
                String stopName = cursor.getString(cursor.getColumnIndex("stop_name"));
                String stopLocation = "";
                if (!cursor.isNull(cursor.getColumnIndex("stop_location"))) {
                    stopLocation = cursor.getString(cursor.getColumnIndex("stop_location"));
                }
                double stopLat = 0;
                double stopLon = 0;
                try {
                    stopLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lat")));
                } catch (NumberFormatException exc) {
                }
                try {
                    stopLon = Double.parseDouble(cursor.getString(cursor.getColumnIndex("stop_lon")));
                } catch (NumberFormatException exc) {
                }
                int zona = -1;
                try {
                    zona = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stop_zone")));
                } catch (NumberFormatException exc) {
                }

                BusStopOld busStop = new BusStopOld(stopId,stopName,stopLocation,stopLat,stopLon,zona);
                stops.add(busStop);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return stops;
    }

    /**
     * Looks up the stops named departureStopName and arrivalStopName, then collects the routes
     * serving each of them on the current service date or dates.
     */
    public int getStopIdByDepartureArrivalAndShortName(String departureStopName, String arrivalStopName, String shortName) {
        ArrayList<Integer> ids = new ArrayList<>();
        HashMap<Integer, ArrayList<Linea>> arrivalRoutes2 = new HashMap<>();
        HashMap<Integer, ArrayList<Linea>> departureRoutes2 = new HashMap<>();
        // Several stops can share one name, for example the two sides of a street, so each name
        // may return more than one stop.
        ArrayList<BusStopOld> departureStops = getStopsByName(departureStopName);
        ArrayList<BusStopOld> arrivalStops = getStopsByName(arrivalStopName);
        // Each getRoutesInStop call reads the device clock, so before 02:00 yesterday's services
        // are included too.
        for (BusStopOld b : departureStops) {
            ArrayList<Linea> routes = getRoutesInStop(b.getId());
            // Computing size() + 1 before each put assigns keys 1, 2, 3 and so on, in the order
            // getStopsByName returned the stops.
            departureRoutes2.put((departureRoutes2.size() + 1),routes);
        }
        for (BusStopOld b : arrivalStops) {
            ArrayList<Linea> routes = getRoutesInStop(b.getId());
            arrivalRoutes2.put((arrivalRoutes2.size() + 1),routes);
        }
        // Keys start at 1
        for (int x = 1; x <= departureRoutes2.size(); x++) {
            for (Linea l : departureRoutes2.get(x)) {
                l.getShortName().equals(shortName);
            }
        }
        return 0;
    }
}
