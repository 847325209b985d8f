/*
 * Pairs a route id with an agency id, both strings with plain getters.
 */
package it.solnolia.webus.model.RealTime;

public class NoticeRoute
{
    private String route_id;
    private String agency_id;

    public String getRoute_id() {
        return route_id;
    }

    public String getAgency_id() {
        return agency_id;
    }
}
