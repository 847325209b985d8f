/*
 * Converts an Android Location into a maps LatLng, keeping only latitude and longitude.
 */
@file:JvmName("ConvertionUtilsKt")
@file:JvmMultifileClass

package it.solnolia.webus.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)
