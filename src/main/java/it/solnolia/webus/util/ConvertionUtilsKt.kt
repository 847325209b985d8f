/*
 * Converts Pelias geocoding features, stored stop entities and map items into display strings and
 * SearchItem rows. Each Feature layer selects a title function and a subtitle function. Subtitles
 * join the non-blank address parts with ", " and fall back to the label only when none are
 * present. placeTitle and placeSubtitle feed geocodeToSearchItem. Stops become SearchItems
 * carrying a BusStopEntry or TrainStopEntry action, and stop markers are first looked up in the
 * Room database, blocking the calling thread during the lookup.
 */
@file:JvmName("ConvertionUtilsKt")
@file:JvmMultifileClass

package it.solnolia.webus.util

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.R
import it.solnolia.webus.database.room.data.WeBusRoomDatabase
import it.solnolia.webus.database.room.data.dao.getStopById
import it.solnolia.webus.database.room.data.dao.getTrainStopById
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.StopBase
import it.solnolia.webus.database.room.data.model.TrainStop
import it.solnolia.webus.model.Action
import it.solnolia.webus.model.BusStopEntry
import it.solnolia.webus.model.FeatureAction
import it.solnolia.webus.model.MapItem
import it.solnolia.webus.model.ResetAction
import it.solnolia.webus.model.TrainStopEntry
import it.solnolia.webus.model.TransportType
import it.solnolia.webus.pelias.feature.Feature
import it.solnolia.webus.pelias.feature.Layer
import it.solnolia.webus.search.SearchItem
import kotlinx.coroutines.runBlocking

/**
 * Joins house number and street. For example, housenumber "12" and street "Via Roma" give "12, Via
 * Roma". With no house number only the street is returned, and with both missing the result is "".
 */
fun Feature.addressTitle(): String {
    var text = this.properties.housenumber ?: ""
    if (!this.properties.street.isNullOrBlank()) text += (if (text.isNotEmpty()) ", " else "") + this.properties.street
    return text
}

/**
 * Builds "locality, region", adding the separator only when a locality was written first. The
 * label is used only when both are blank. The function returns null rather than "" so callers can
 * drop the subtitle entirely.
 */
private fun addressSubtitle(feature: Feature): String? {
    var text = ""
    if (!feature.properties.locality.isNullOrBlank()) {
        text += feature.properties.locality
    }
    if (!feature.properties.region.isNullOrBlank()) {
        text += (if (!feature.properties.locality.isNullOrBlank()) ", " else "") + feature.properties.region
    }
    if (!feature.properties.label.isNullOrBlank() && text.isBlank()) text =
        feature.properties.label
    if (text.isBlank()) return null
    return text
}

/**
 * The name-based title functions return "" instead of null when name is missing, so placeTitle
 * never yields null.
 */
fun Feature.countryName(): String = this.properties.name ?: ""

/**
 * Country results show countryA as their subtitle, and a blank value becomes null.
 */
private fun countryCode(feature: Feature): String? =
    if (!feature.properties.countryA.isNullOrBlank())
        feature.properties.countryA
    else null

fun Feature.countyName(): String = this.properties.name ?: ""

/**
 * Region comes first, then county. For example, region "Lazio" and county "Roma" give "Lazio,
 * Roma", and county alone gives "Roma" with no leading comma.
 */
private fun countySubtitle(feature: Feature): String? {
    var text = ""
    if (!feature.properties.region.isNullOrBlank()) {
        text += feature.properties.region
    }
    if (!feature.properties.county.isNullOrBlank()) {
        text += (if (!feature.properties.region.isNullOrBlank()) ", " else "") + feature.properties.county
    }
    if (!feature.properties.label.isNullOrBlank() && text.isBlank()) text = feature.properties.label
    if (text.isBlank()) return null
    return text
}

fun Feature.localityName(): String = this.properties.name ?: ""

/**
 * Locality results show only the region, or the label when the region is blank.
 */
private fun localitySubtitle(feature: Feature): String? {
    var text = ""
    if (!feature.properties.region.isNullOrBlank()) {
        text += feature.properties.region
    }
    if (!feature.properties.label.isNullOrBlank() && text.isBlank()) text = feature.properties.label
    if (text.isBlank()) return null
    return text
}

fun Feature.macroregionName(): String = this.properties.name ?: ""

/**
 * Macroregion results use the whole label as their subtitle rather than composing it from parts.
 */
private fun macroregionCode(feature: Feature): String? =
    if (!feature.properties.label.isNullOrBlank())
        feature.properties.label
    else null

fun Feature.neighbourhoodName(): String = this.properties.name ?: ""

/**
 * Neighbourhood is preferred over locality, and only one of the two is written before the region.
 */
private fun neighbourhoodSubtitle(feature: Feature): String? {
    var text = ""
    if (!feature.properties.neighbourhood.isNullOrBlank()) {
        text += feature.properties.neighbourhood
    } else if (!feature.properties.locality.isNullOrBlank()) {
        text += feature.properties.locality
    }
    if (!feature.properties.region.isNullOrBlank()) {
        // The separator test matches whichever of neighbourhood or locality was appended above, so
        // a lone region gets no leading comma.
        text += (if (!feature.properties.neighbourhood.isNullOrBlank() || !feature.properties.locality.isNullOrBlank()) ", " else "") + feature.properties.region
    }
    if (!feature.properties.label.isNullOrBlank() && text.isBlank()) text = feature.properties.label
    if (text.isBlank()) return null
    return text
}

fun Feature.regionName(): String = this.properties.name ?: ""

/**
 * Uses the same region-then-county order and label fallback as countySubtitle.
 */
private fun regionSubtitle(feature: Feature): String? {
    var text = ""
    if (!feature.properties.region.isNullOrBlank()) {
        text += feature.properties.region
    }
    if (!feature.properties.county.isNullOrBlank()) {
        text += (if (!feature.properties.region.isNullOrBlank()) ", " else "") + feature.properties.county
    }
    if (!feature.properties.label.isNullOrBlank() && text.isBlank()) text = feature.properties.label
    if (text.isBlank()) return null
    return text
}

fun Feature.streetName(): String = this.properties.name ?: ""

private fun streetSubtitle(feature: Feature): String? {
    var text = ""
    if (!feature.properties.locality.isNullOrBlank()) {
        text += feature.properties.locality
    }
    if (!feature.properties.region.isNullOrBlank()) {
        text += (if (!feature.properties.locality.isNullOrBlank()) ", " else "") + feature.properties.region
    }
    if (!feature.properties.label.isNullOrBlank() && text.isBlank()) text = feature.properties.label
    if (text.isBlank()) return null
    return text
}

fun Feature.venueName(): String = this.properties.name ?: ""

/**
 * Street is appended only after a house number. With no house number the street is skipped. For
 * example, "5", "Via Po", "Torino", "Piemonte" give "5 Via Po, Torino, Piemonte", while a blank
 * house number gives "Torino, Piemonte".
 */
private fun venueSubtitle(feature: Feature): String? {
    var text = ""
    if (!feature.properties.housenumber.isNullOrBlank()) {
        text += feature.properties.housenumber
        if (!feature.properties.street.isNullOrBlank()) text += " ${feature.properties.street}"
    }
    if (!feature.properties.locality.isNullOrBlank()) {
        text += (if (!feature.properties.housenumber.isNullOrBlank()) ", " else "") + feature.properties.locality
    }
    if (!feature.properties.region.isNullOrBlank()) {
        text += (if (!feature.properties.housenumber.isNullOrBlank() || !feature.properties.locality.isNullOrBlank()) ", " else "") + feature.properties.region
    }
    if (!feature.properties.label.isNullOrBlank() && text.isBlank()) text = feature.properties.label
    if (text.isBlank()) return null
    return text
}

/**
 * Layers without a dedicated formatter, and a null layer, fall back to fallbackName, or to "" when
 * that is missing too.
 */
fun Feature.placeTitle(): String = when (this.properties.layer) {
    Layer.VENUE -> venueName()
    Layer.ADDRESS -> addressTitle()
    Layer.STREET -> streetName()
    Layer.COUNTRY -> countryName()
    Layer.MACROREGION -> macroregionName()
    Layer.REGION -> regionName()
    Layer.COUNTY -> countyName()
    Layer.LOCALITY -> localityName()
    Layer.NEIGHBOURHOOD -> neighbourhoodName()
    Layer.MACROCOUNTY,
    Layer.LOCALADMIN,
    Layer.BOROUGH,
    Layer.COARSE,
    Layer.POSTALCODE,
    null -> this.properties.fallbackName
        ?: ""
}


/**
 * Mirrors the layer split in placeTitle. Layers without a dedicated formatter get no subtitle.
 */
fun Feature.placeSubtitle(): String? = when (this.properties.layer) {
    Layer.VENUE -> venueSubtitle(this)
    Layer.ADDRESS -> addressSubtitle(this)
    Layer.STREET -> streetSubtitle(this)
    Layer.COUNTRY -> countryCode(this)
    Layer.MACROREGION -> macroregionCode(this)
    Layer.REGION -> regionSubtitle(this)
    Layer.COUNTY -> countySubtitle(this)
    Layer.LOCALITY -> localitySubtitle(this)
    Layer.NEIGHBOURHOOD -> neighbourhoodSubtitle(this)
    Layer.MACROCOUNTY,
    Layer.LOCALADMIN,
    Layer.BOROUGH,
    Layer.COARSE,
    Layer.POSTALCODE,
    null -> null
}

/**
 * Only BusStop and TrainStop produce an entry; any other StopBase subtype returns null. The item
 * id is the stop id as a string, and a blank location becomes null so no empty subtitle is shown.
 */
fun StopBase.placeEntityToSearchItem(): SearchItem? {
    val action = when (this) {
        is BusStop -> BusStopEntry(this, ArrayList())
        is TrainStop -> TrainStopEntry(this, ArrayList())
        else -> null
    }

    if (action == null) return null

    return SearchItem(
        name,
        nullIfBlank(location),
        LatLng(latitude, longitude),
        id.toString(),
        action
    )
}

/**
 * Each subtype gets its own action: the current position sets the position, named markers reset,
 * and position markers clear. None carry an id. The title!! calls throw if a marker has no title.
 */
fun MapItem.toSearchItem(context: Context): SearchItem? = when (this) {
    is MapItem.CurrentPositionItem -> SearchItem(
        context.getString(R.string.webus_currentLocation),
        subtitle,
        position,
        null,
        Action.PositionAction.SetPositionAction(position),
    )

    is MapItem.MapMarker.NamedMarker -> SearchItem(
        title!!,
        subtitle,
        position,
        null,
        ResetAction.INSTANCE,
    )

    is MapItem.MapMarker.PositionMarker -> SearchItem(
        title!!,
        null,
        position,
        null,
        Action.ClearAction.INSTANCE,
    )

    is MapItem.MapMarker.FeatureMarker -> position?.let {
        // A FeatureMarker whose position is null yields null instead of an item.
        SearchItem(
            title!!,
            subtitle,
            it,
            null,
            FeatureAction(feature, ArrayList()),
        )
    }

    is MapItem.StopMarker -> runBlocking {
        // runBlocking holds the calling thread until the database lookup finishes. Every type
        // other than TYPE_BUS is looked up as a train stop. A missing database, DAO or stop
        // returns null.
        if (this@toSearchItem.type == TransportType.TYPE_BUS) {
            val db = WeBusRoomDatabase.getDatabase(context) ?: return@runBlocking null
            val dao = db.stopDao() ?: return@runBlocking null

            // The marker's index is used as the stop id. The item's text and position come from
            // the marker, and only the action wraps the stored stop.
            dao.getStopById(this@toSearchItem.index).let {
                if (it != null)
                    SearchItem(
                        this@toSearchItem.title!!,
                        this@toSearchItem.subtitle,
                        this@toSearchItem.position,
                        null,
                        BusStopEntry(it, ArrayList()),
                    )
                else
                    null
            }
        } else {
            val db = WeBusRoomDatabase.getDatabase(context) ?: return@runBlocking null
            val dao = db.trainStopDao() ?: return@runBlocking null

            dao.getTrainStopById(this@toSearchItem.index).let {
                if (it != null)
                    SearchItem(
                        this@toSearchItem.title!!,
                        this@toSearchItem.subtitle,
                        this@toSearchItem.position,
                        null,
                        TrainStopEntry(it, ArrayList()),
                    )
                else
                    null
            }
        }
    }

    // MapItem is a Java class, so the compiler cannot see that the branches above are all of it.
    else -> null
}

/**
 * GeoJSON coordinates are ordered longitude then latitude, so index 1 is passed as latitude and
 * index 0 as longitude.
 */
fun Feature.geocodeToSearchItem(): SearchItem = SearchItem(
    this.placeTitle(),
    this.placeSubtitle(),
    LatLng(this.geometry.coordinates[1], this.geometry.coordinates[0]),
    null,
    FeatureAction(this, ArrayList()),
)

/**
 * Treats null, "" and whitespace-only strings alike, returning null for all three.
 */
fun nullIfBlank(string: String?): String? {
    return if(string == null || string.isBlank()) null else string
}
