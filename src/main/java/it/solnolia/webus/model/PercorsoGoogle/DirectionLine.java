/*
 * Describes a transit line by its agencies, short name and vehicle; toString prints the vehicle
 * then the short name and leaves the agencies out.
 */
package it.solnolia.webus.model.PercorsoGoogle;

import java.util.List;

public class DirectionLine
{
    private List<DirectionAgency> agencies;
    private String short_name;
    private DirectionVehicle vehicle;

    public String getShort_name() {
        return short_name;
    }

    public DirectionVehicle getVehicle() {
        return vehicle;
    }

    public List<DirectionAgency> getAgencies() {
        return agencies;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // With short_name "5" the output is the vehicle's text, a space, then 5.
        sb.append( getVehicle() ).append( " " ).append( getShort_name() );
        return sb.toString();
    }
}
