/*
 * Declares the app_routes_stops FTS4 entity; the class itself maps no columns.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.Fts4;

@androidx.room.Entity(tableName = "app_routes_stops")
@Fts4
public final class RouteStop {}
