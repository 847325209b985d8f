/*
 * Builds SQL query strings for bus stops, train stations, ticket resellers and routes, and returns
 * them as text for a caller to run. The id lookups put the id in a single-quoted literal through
 * quoteLiteral. The two search queries double any double quote and put the text into double-quoted
 * LIKE patterns. getRoutesInStop inserts its caller's condition and the numeric stop id as given.
 */
package it.solnolia.webus.database

object SQLQueries {
    /**
     * SQL per prendere fermate di tipo quali treni e bus
     */

    private fun quoteLiteral(value: String): String {
        // Doubling each single quote keeps the value inside one literal, so O'Hare becomes
        // 'O''Hare'.
        return "'" + value.replace("'", "''") + "'"
    }

    fun getStopById(id: String) : String{
        return "SELECT * FROM app_stops WHERE stop_id = ${quoteLiteral(id)}"
    }

    fun getStationById(id: String): String{
        return "SELECT * FROM app_train_stops WHERE stop_id = ${quoteLiteral(id)}"
    }

    fun getTicketResellerById(id: String) : String {
        return "SELECT * FROM app_resellers WHERE stop_id = ${quoteLiteral(id)}"
    }

    fun searchStopByNameOrId(nameOrId: String) : String{
        // Double quotes are doubled so the search text stays inside its string literal
        val escaped = nameOrId.replace("\"", "\"\"")
        // The first branch matches the whole id (no % is added around it) or any name containing
        // the text. The second branch adds stops whose location contains the text, but only ids
        // the first branch did not return, so no stop appears twice. The limit caps the combined
        // result at 100 rows.
        return "SELECT * FROM app_stops WHERE " +
                "stop_id LIKE \"$escaped\" " +
                "OR stop_name LIKE \"%$escaped%\" " +
                "UNION ALL " +
                "SELECT * " +
                "FROM app_stops " +
                "WHERE stop_location LIKE \"%$escaped%\" AND " +
                "stop_id NOT IN " +
                "(SELECT stop_id " +
                "FROM app_stops " +
                "WHERE stop_id LIKE \"$escaped\" OR " +
                "stop_name LIKE \"%$escaped%\") limit 100"
    }

    fun searchStationByNameOrId(nameOrId: String): String{
        // Double quotes are doubled so the search text stays inside its string literal
        val escaped = nameOrId.replace("\"", "\"\"")
        // Same two-branch search as searchStopByNameOrId, run against app_train_stops.
        return "SELECT * FROM app_train_stops WHERE " +
                "stop_id LIKE \"$escaped\" " +
                "OR stop_name LIKE \"%$escaped%\" " +
                "UNION ALL " +
                "SELECT * " +
                "FROM app_train_stops " +
                "WHERE stop_location LIKE \"%$escaped%\" AND " +
                "stop_id NOT IN " +
                "(SELECT stop_id " +
                "FROM app_train_stops " +
                "WHERE stop_id LIKE \"$escaped\" OR " +
                "stop_name LIKE \"%$escaped%\") limit 100"
    }

    fun getRoutesInStop(stopId: Int, queryComponent: String) : String{
        // Joins route-stops to calendar dates on service_id and to routes on route_id plus
        // agency_id. queryComponent is wrapped in parentheses so any OR inside it stays grouped
        // and cannot break the surrounding AND chain. DISTINCT with the GROUP BY on stop and route
        // leaves one row per route serving the stop.
        return "SELECT DISTINCT app_routes.* FROM " +
                "app_routes_stops, " +
                "app_calendar_dates, " +
                "app_routes " +
                "WHERE app_routes_stops.service_id = app_calendar_dates.service_id AND " +
                "($queryComponent) " +
                " AND app_routes_stops.stop_id = ${stopId} " +
                "AND app_routes.route_id = app_routes_stops.route_id AND " +
                "app_routes.agency_id = app_routes_stops.agency_id " +
                "GROUP BY app_routes_stops.stop_id, app_routes_stops.route_id"

    }
}
