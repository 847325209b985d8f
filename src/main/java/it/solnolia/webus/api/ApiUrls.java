/*
 * Builds the base address for API requests. A URL in the system property webus.apiBaseUrl takes
 * precedence; otherwise an https host is chosen by the dev-mode flag in the default shared
 * preferences. Each call reads the property and the preference again and returns a fresh builder.
 */
package it.solnolia.webus.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.solnolia.webus.model.AppMode;
import it.solnolia.webus.util.PreferenceKeys;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;

public final class ApiUrls {
    /**
     * When the property is set, useDev is ignored. A malformed property value makes HttpUrl.get
     * throw IllegalArgumentException.
     */
    public static final HttpUrl.Builder createBuilder(boolean useDev) {
        // The system property webus.apiBaseUrl (e.g. http://127.0.0.1:8080) points the app at a local server.
        String localBaseUrl = System.getProperty("webus.apiBaseUrl");
        if (localBaseUrl != null) return HttpUrl.get(localBaseUrl).newBuilder();
        return new HttpUrl.Builder().scheme("https").host(Intrinsics.stringPlus(useDev ? "api.dev" : "api", ".transit.example"));
    }

    public static final HttpUrl.Builder getUrlBuilder(Context $this$urlBuilder) {
        Intrinsics.checkNotNullParameter($this$urlBuilder, "<this>");
        return createBuilder(getServerMode($this$urlBuilder) == AppMode.DEV_MODE);
    }

    public static final AppMode getServerMode(Context $this$serverMode) {
        Intrinsics.checkNotNullParameter($this$serverMode, "<this>");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences($this$serverMode);
        Intrinsics.checkExpressionValueIsNotNull(pref, "PreferenceManager.getDef…ltSharedPreferences(this)");
        // A missing key reads as false, so release mode is the default.
        if (pref.getBoolean(PreferenceKeys.Companion.getApiDevModeKey(), false)) {
            return AppMode.DEV_MODE;
        }
        return AppMode.RELEASE_MODE;
    }

    public static final String getBaseUrl(Context $this$baseUrl) {
        Intrinsics.checkNotNullParameter($this$baseUrl, "<this>");
        String baseUrl = createBuilder(getServerMode($this$baseUrl) == AppMode.DEV_MODE).build().toString();
        return StringsKt.removeSuffix(baseUrl, "/");
    }
}
