/*
 * Represents one leg of a route: start and end addresses and locations, departure and arrival
 * times, distance, duration and ordered steps. toString builds a multi-line report by calling each
 * part's own toString in turn.
 */
package it.solnolia.webus.model.PercorsoGoogle;

import java.util.List;

public class DirectionLeg
{
    private DirectionTime arrival_time;
    private DirectionTime departure_time;
    private DirectionSingleValue distance;
    private DirectionSingleValue duration;
    private String end_address;
    private DirectionLocation end_location;
    private String start_address;
    private DirectionLocation start_location;
    private List<DirectionStep> steps;

    public DirectionTime getArrival_time() {
        return arrival_time;
    }

    public DirectionTime getDeparture_time() {
        return departure_time;
    }

    public DirectionSingleValue getDistance() {
        return distance;
    }

    public DirectionSingleValue getDuration() {
        return duration;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getStart_address() {
        return start_address;
    }

    public DirectionLocation getStart_location() {
        return start_location;
    }

    public DirectionLocation getEnd_location() {
        return end_location;
    }

    public List<DirectionStep> getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Times print through DirectionTime.toString, so only their text form appears, not the
        // numeric value or the time zone.
        sb.append( "Partenza: " + getStart_address() + " alle " + getDeparture_time() + "\n" +
                "Arrivo: " + getEnd_address() + " alle " + getArrival_time() + "\n\n");

        sb.append( "Distanza e durata: " + getDistance() + ", " + getDuration() + "\n\n" );

        // steps must be non-null here, since size() is called without a check; an empty list
        // prints 0 and no step lines.
        sb.append( "Numero di steps: " + getSteps().size() + "\n\n" );

        if( getSteps().size() > 0 ) {
            for (DirectionStep step : getSteps()) {
                // Each step's text already ends in a newline, so this extra one leaves a blank
                // line between consecutive steps.
                sb.append(step).append("\n");
            }
        }

        return sb.toString();
    }
}
