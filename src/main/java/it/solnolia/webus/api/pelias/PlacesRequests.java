/*
 * Builds GET requests for the places API: autocomplete of a text query and reverse geocoding of a
 * map point. Each request method calls the matching URL method and adds a token header read from
 * the default shared preferences of the same Context. ApiUrls supplies the base URL builder, and
 * path segments and query parameters are appended to it in order.
 */
package it.solnolia.webus.api.pelias;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.api.ApiUrls;
import it.solnolia.webus.util.SharedPreferencesExtensionsKt;
import it.solnolia.webus.util.Utils;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class PlacesRequests {
    public static final Request autocompleteRequest(
            Context context,
            String query,
            LatLng focus) {
        return (new Request.Builder())
                .url(autocompleteUrl(context, query, focus))
                .addHeader("token", SharedPreferencesExtensionsKt.getToken(PreferenceManager.getDefaultSharedPreferences(context)))
                .get()
                .build();
    }

    public static final HttpUrl autocompleteUrl(
            Context context,
            String query,
            LatLng focus) {
        // Autocomplete always asks for Italian results, whereas reverse geocoding asks for the
        // language of the app's locale.
        HttpUrl.Builder builder = ApiUrls.getUrlBuilder(context)
                .addPathSegment("places")
                .addPathSegment("autocomplete")
                .addQueryParameter("text", query)
                .addQueryParameter("lang", "it");
        // Without a focus, only text and lang are sent. With a focus such as 45.46, 9.19, the
        // query also gets focus.point.lat=45.46 and focus.point.lon=9.19.
        if (focus != null) {
            builder.addQueryParameter("focus.point.lat", String.valueOf(focus.latitude));
            builder.addQueryParameter("focus.point.lon", String.valueOf(focus.longitude));
        }

        return builder.build();
    }

    public static final Request reverseGeocodeRequest(
            Context context,
            LatLng position) {
        return (new Request.Builder())
                .url(reverseGeocodeUrl(context, position))
                .addHeader("token", SharedPreferencesExtensionsKt.getToken(PreferenceManager.getDefaultSharedPreferences(context)))
                .get()
                .build();
    }

    public static final HttpUrl reverseGeocodeUrl(
            Context context,
            LatLng position) {
        // position must not be null, because its latitude and longitude fields are read directly.
        HttpUrl url = ApiUrls.getUrlBuilder(context)
                .addPathSegment("places")
                .addPathSegment("reverse")
                .addQueryParameter("point.lat", String.valueOf(position.latitude))
                .addQueryParameter("point.lon", String.valueOf(position.longitude))
                .addQueryParameter("lang", Utils.getLocale(context).getLanguage())
                .build();

        return url;
    }
}
