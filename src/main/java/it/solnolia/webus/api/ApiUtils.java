/*
 * Builds the HTTPS URLs of the transit API, along with a few request helpers. Every URL starts
 * from getBaseUrl, which joins the protocol, a release or development subdomain and the domain,
 * and then appends a path. The int mode passed through each builder picks the subdomain, and
 * getDevMode and getIntMode turn a stored preference or a boolean into that int. getPostDataString
 * form-encodes parameters for a request body, and getNotices picks the notices path for buses or
 * trains.
 */
package it.solnolia.webus.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiUtils {

    public static final String urlProtocol = "https://";
    public static final String urlDomain = "transit-app.example/";

    public static final String apiSubDomain = "api.";
    public static final String devSubDomain = "api.dev.";

    /**
     * Of these codes, getNotices distinguishes only SELECT_BUS; every other code maps to the train
     * notices.
     */
    public static final int SELECT_BUS = 0;
    public static final int SELECT_TRENI = 1;
    public static final int SELECT_VIEW = 2;
    public static final int SELECT_FERMATE = 3;
    public static final int SELECT_ALL = 4;
    public static final int MODE_RELEASE = 0;
    public static final int MODE_DEV = 1;

    /**
     * The no-argument getBaseUrl uses this value, so it always targets the release host.
     */
    public static final int CUR_MODE = MODE_RELEASE;

    public static String getBaseUrl() {
        return getBaseUrl(CUR_MODE);
    }

    public static String getBaseUrl(int mode) {
        // MODE_RELEASE picks the api. subdomain and any other value picks api.dev. The base ends
        // in a slash, so the paths appended below begin without one.
        switch (mode) {
            case MODE_RELEASE:
                return urlProtocol + apiSubDomain + urlDomain;
            default:
                return urlProtocol + devSubDomain + urlDomain;
        }
    }

    /** Restituisce l'intero corrispondente al vero o falso
     * dell'argomento dato.
     * @param devMode argomento che indica la modalità di sviluppo
     * **/
    public static int getIntMode(boolean devMode) {
        return devMode ? MODE_DEV : MODE_RELEASE;
    }

    // ---------------------------------------------------------------
    // --------------- Metodi per la generazione degli URL -----------
    // ---------------------------------------------------------------

    //-----------------------------------------------------//
    //------------------- Database Update -----------------//
    //-----------------------------------------------------//

    public static String downloadDbUrl(String city, String location, int mode) {
        // Only location and mode shape this URL; city is not used. For example, location x gives
        // the base followed by db/x.
        return getBaseUrl(mode) + "db/"+location;
    }

    public static String checkDbUrl(String city, String version, int mode){
        // Gives the base followed by db/check/android/, then the city, a slash and the version.
        return getBaseUrl(mode) + "db/check/android/"+city+"/"+version;
    }

    public static String newUserDev(int mode) {
        return getBaseUrl(mode) + "settings/";
    }

    public static String getRealtimeBusUrl(String city, String stop, int mode) {
        // city is not part of the path; the overload below adds the line after the stop.
        return getBaseUrl(mode) + "realtime/bus/"+stop;
    }

    public static String getRealtimeBusUrl(String city, String stop, String line, int mode) {
        return getBaseUrl(mode) + "realtime/bus/"+stop+"/"+line;
    }
    public static String getRealtimeTreniUrl(String city, String stop, int mode) {
        return getBaseUrl(mode) + "realtime/treni/"+stop;
    }
    /** Restituisce un URL completo per interrogare l'API relativamente alle fermate
     * @param city non utilizzato
     * @param loc codice del database di riferimento (Es. : <b>mobi24</b>)
     * @param stopCode codice della fermata richiesta
     * @param now data in cui si vogliono sapere gli orari
     * formato URL completo: <b>getBaseUrl(mode)+"times/bus/"+loc+"/"+stopCode+"/"+now</b>
     *
     */
    public static String getOrariBusUrl(String city, String loc, String stopCode, String now, int mode) {
        return getBaseUrl(mode) + "times/bus/"+loc+"/"+stopCode+"/"+now;
    }

    public static String getPercorsiBusUrl(String city, String loc, int mode) {
        return getBaseUrl(mode) + "trip/bus/"+loc;
    }

    public static String getPercorsiBusUrl(String city, String loc, String tripCode, int mode) {
        return getBaseUrl(mode) + "trip/bus/"+loc+"/"+tripCode;
    }

    public static String getPercorsiBusUrl(String city, String loc, String tripCode, boolean now, int mode) {
        // When now is true, the /all suffix is added; when it is false, the result is the same URL
        // as the three-part overload.
        if (now) {
            return getBaseUrl(mode) + "trip/bus/"+loc+"/"+tripCode+"/all";
        } else
            return getPercorsiBusUrl(city, loc, tripCode, mode);
    }

    public static String getGeoJsonUrl(String city, String loc, int mode) {
        return getBaseUrl(mode) + "geojson/bus/"+loc;
    }

    public static String getPostDataString(HashMap<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Pairs come out in HashMap iteration order, not insertion order; an empty map gives an
        // empty string.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            // URLEncoder applies form encoding, so a key "a b" with the value "c&d" becomes
            // a+b=c%26d.
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    public static int getDevMode(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isDevMode = sharedPreferences.getBoolean("apiDevMode", false);
        // Returns the same ints as MODE_DEV and MODE_RELEASE, ready to pass as mode to the URL
        // builders.
        if (isDevMode) {
            return 1;
        } else {
            return 0;
        }
    }

    public static String getNotices(int requestCode, int mode) {
        String param = null;
        switch (requestCode) {
            // Only SELECT_BUS selects bus notices; SELECT_TRENI, SELECT_ALL and any other code
            // fall through to /treni.
            case SELECT_BUS: {
                param = "/bus";
                break;
            }
            default: {
                param = "/treni";
                break;
            }
        }
        // Mode 1 means MODE_DEV, and any other value uses release. For example, SELECT_BUS with
        // mode 0 gives the release base followed by notices/bus.
        if (mode == 1) {
            return getBaseUrl(MODE_DEV) + "notices" + param;
        } else
            return getBaseUrl(MODE_RELEASE) + "notices" + param;
    }
}
