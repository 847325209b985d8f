/*
 * Top-level result holding a status string and a list of routes, printed as the status, the route
 * count and each route's report in order.
 */
package it.solnolia.webus.model.PercorsoGoogle;

import java.util.List;

public class GoogleDirectionResult
{
    private List<DirectionRoute> routes;
    private String status;

    public String getStatus() {
        return status;
    }

    public List<DirectionRoute> getRoutes() {
        return routes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append( "Stato: " ).append( getStatus() ).append( "\n" );
        // routes must be non-null because size() is called unchecked; an empty list prints a count
        // of 0.
        sb.append( "Numero routes: " ).append( getRoutes().size() ).append( "\n\n" );

        if( getRoutes().size() > 0 ) {
            for (DirectionRoute route : getRoutes()) {
                sb.append( route ).append( "\n" );
            }
        }

        return sb.toString();
    }

}
