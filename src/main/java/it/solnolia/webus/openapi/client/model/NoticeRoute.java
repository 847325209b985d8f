/*
 * Pairs a route id with its agency id, read by Gson from the snake_case keys route_id and
 * agency_id and exposed through getters.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * A route a notice applies to.
 */
public class NoticeRoute {
    @SerializedName("route_id")
    private String routeId;

    @SerializedName("agency_id")
    private String agencyId;

    public String getRouteId() {
        return routeId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NoticeRoute other = (NoticeRoute) o;
        // The same route id under a different agency id counts as a different route; hashCode uses
        // both fields, so this stays consistent.
        return Objects.equals(this.routeId, other.routeId) && Objects.equals(this.agencyId, other.agencyId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(routeId, agencyId);
    }

    @Override
    public String toString() {
        return "class NoticeRoute {" + " routeId: " + routeId + " agencyId: " + agencyId + " }";
    }
}
