/*
 * Builds OkHttp requests for realtime train data, notices and a database download. Each public
 * function asks its private helper for an HttpUrl and, if one comes back, wraps it in a Request
 * with the token as a "token" header; otherwise it returns null. The realtime and download URLs
 * come as strings from ApiUtils, while the notices URL is put together here.
 */
package it.solnolia.webus

import it.solnolia.webus.api.ApiUtils
import okhttp3.HttpUrl
import okhttp3.Request

fun getTrainRealtimeRequest(token: String, stopId: String, mode: Int): Request?{
    val url = getTrainRealtimeUrl(token,stopId, mode)
    if (url != null) {
        return Request.Builder().url(url).addHeader("token", token).build()
    } else {
        return null
    }
}

/**
 * HttpUrl.parse yields null for a string that is not a well-formed http or https URL, and that
 * null is what makes the caller return null.
 */
private fun getTrainRealtimeUrl(token: String, stopId: String, mode: Int): HttpUrl?{
    val url: HttpUrl?
    val urlString = ApiUtils.getRealtimeTreniUrl(token, stopId, mode)
    url = HttpUrl.parse(urlString)
    return url
}

fun getAvvisiRequest(token: String, avvisiMode: Int): Request? {
    val url = getAvvisiUrl(avvisiMode)
    if (url != null) {
        return Request.Builder().url(url).addHeader("token", token).build()
    } else {
        return null
    }

}

private fun getAvvisiUrl(avvisiMode: Int): HttpUrl? {
    val url: HttpUrl?
    var urlBuilder = HttpUrl.Builder().scheme("https").host("api.transit.example")
        .addPathSegment("notices")
    // Mode 2 and any value not listed add no segment, so the path stays at notices alone.
    when (avvisiMode) {
        0 ->  urlBuilder.addPathSegment("bus")
        1 ->  urlBuilder.addPathSegment("treni")
        3 ->  urlBuilder.addPathSegment("fermate")
        4 ->  urlBuilder.addPathSegment("all")
    }
    url = urlBuilder.build()
    return url
}

fun getDatabaseDownloadRequest(token: String, dbVersion: String, mode: Int): Request? {
    val url = getDatabaseDownloadUrl(token, dbVersion, mode)
    if (url != null) {
        val request = Request.Builder().url(url).addHeader("token", token).build()
        return request
    } else {
        return null
    }
}

private fun getDatabaseDownloadUrl(token: String, dbVersion: String, mode: Int ): HttpUrl? {
    val url = ApiUtils.downloadDbUrl(token, dbVersion, mode)
    return HttpUrl.parse(url)
}
