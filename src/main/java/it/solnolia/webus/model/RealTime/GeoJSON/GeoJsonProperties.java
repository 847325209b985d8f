/*
 * Read-only route attributes of a GeoJSON feature; GeoJsonResult reads route_color to colour the
 * route line, and route_id is an int here.
 */
package it.solnolia.webus.model.RealTime.GeoJSON;

public class GeoJsonProperties {

    private int route_id;
    private String route_short_name;
    private String route_agency_id;
    private String route_color;

    public GeoJsonProperties() {
    }

    public int getRoute_id() {
        return route_id;
    }

    public String getRoute_short_name() {
        return route_short_name;
    }

    public String getRoute_agency_id() {
        return route_agency_id;
    }

    public String getRoute_color() {
        return route_color;
    }
}
