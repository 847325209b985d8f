/*
 * Represents one step of a leg: distance, duration, start and end locations, HTML instructions,
 * travel mode, optional transit details and a nested list of sub-steps. toString prints the
 * instructions, then duration and distance, then the travel mode, adding the transit details only
 * when the mode is TRANSIT; the nested steps are never printed.
 */
package it.solnolia.webus.model.PercorsoGoogle;

import java.util.List;

public class DirectionStep
{
    private DirectionSingleValue distance;
    private DirectionSingleValue duration;
    private DirectionLocation end_location;
    private String html_instructions;
    private DirectionLocation start_location;
    private List<DirectionStep> steps;
    private DirectionTransitDetails transit_details;
    private String travel_mode;

    public String getTravel_mode() {
        return travel_mode;
    }

    public DirectionSingleValue getDistance() {
        return distance;
    }

    public DirectionSingleValue getDuration() {
        return duration;
    }

    public DirectionLocation getStart_location() {
        return start_location;
    }

    public DirectionLocation getEnd_location() {
        return end_location;
    }

    public String getHtml_instructions() {
        return html_instructions;
    }

    public List<DirectionStep> getSteps() {
        return steps;
    }

    public DirectionTransitDetails getTransit_details() {
        return transit_details;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append( "Istruzioni: " ).append( getHtml_instructions() ).append( "\n" );
        // Duration is printed before distance here, the reverse of the order DirectionLeg uses.
        sb.append( "(" + getDuration() + ", " + getDistance() + ")\n\n" );
        sb.append( "Travel Mode: " ).append( getTravel_mode() ).append( "\n" );

        // travel_mode must be non-null because equals is called on it, and the match is
        // case-sensitive.
        if( getTravel_mode().equals( "TRANSIT" ) ) {
            sb.append( getTransit_details() ).append( "\n" );
        }

        return sb.toString();
    }
}
