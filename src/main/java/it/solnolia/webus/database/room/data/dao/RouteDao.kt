package it.solnolia.webus.database.room.data.dao

import androidx.room.Dao
import androidx.room.Query
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.model.RouteColor

/**
 * Routes of the timetable database (app_routes, joined with app_routes_stops and
 * app_calendar_dates). RouteDaoImpl is its room-compiler implementation.
 */
@Dao
interface RouteDao {

    @Query("""
        SELECT * from app_routes
        WHERE route_id = :routeId
        AND agency_id = :agencyId
    """)
    suspend fun getRouteByIdAndAgency(routeId: String, agencyId: String): Route?

    @Query("""
        SELECT DISTINCT app_routes.*
        FROM app_routes_stops, app_calendar_dates, app_routes
        WHERE app_routes_stops.service_id = app_calendar_dates.service_id
        AND app_calendar_dates.date IN (:dates)
        AND app_routes_stops.stop_id = :stopId
        AND app_routes.route_id = app_routes_stops.route_id
        AND app_routes.agency_id = app_routes_stops.agency_id
        GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id
        ORDER BY CAST (app_routes_stops.route_id AS unsigned)
    """)
    suspend fun getRoutesByStopAndDates(stopId: Int, dates: List<String>): List<Route>

    @Query("""
        SELECT route_background_color, route_border_color, route_text_color
        FROM app_routes
        WHERE route_id = :routeId
        AND agency_id = :agencyId
    """)
    suspend fun getRouteColors(routeId: String, agencyId: String): RouteColor?

    /** The ids of all routes (DatabaseCheckJob counts them to tell whether the timetable holds any). */
    @Query("SELECT route_id FROM app_routes")
    suspend fun getAllIds(): List<String>
}
