package it.solnolia.webus.model.PercorsoGoogle;

import java.util.List;

public class DirectionRoute
{
    private DirectionBounds bounds;
    private String copyrights;
    private List<DirectionLeg> legs;
    private DirectionPolyline overview_polyline;
    private String summary;

    public DirectionPolyline getOverview_polyline() {
        return overview_polyline;
    }

    public String getSummary() {
        return summary;
    }

    public List<DirectionLeg> getLegs()
    {
        return legs;
    }

    public DirectionBounds getBounds() {
        return bounds;
    }

    public String getCopyrights() {
        return copyrights;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append( "Route " ).append( getSummary() ).append( "\n" );
        sb.append( "Confini: " ).append( getBounds() ).append( "\n\n" );
        // legs must be non-null, as size() is called unchecked; each leg's report is followed by
        // one newline.
        sb.append( "Numero legs: " ).append( getLegs().size() ).append( "\n" );

        if( getLegs().size() > 0 ) {
            for (DirectionLeg leg : getLegs()) {
                sb.append(leg).append("\n");
            }
        }

        sb.append( getCopyrights() );

        return sb.toString();
    }
}
