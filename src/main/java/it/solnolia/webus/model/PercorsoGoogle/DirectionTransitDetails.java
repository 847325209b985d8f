/*
 * Describes the transit part of a step: the line and headsign, departure and arrival stops with
 * their times, and the number of stops. toString assembles four lines, each built from the related
 * objects' own toString.
 */
package it.solnolia.webus.model.PercorsoGoogle;

public class DirectionTransitDetails
{
    private DirectionStop arrival_stop;
    private DirectionTime arrival_time;
    private DirectionStop departure_stop;
    private DirectionTime departure_time;
    private String headsign;
    private DirectionLine line;
    private int num_stops;

    public int getNum_stops() {
        return num_stops;
    }

    public String getHeadsign() {
        return headsign;
    }

    public DirectionStop getArrival_stop() {
        return arrival_stop;
    }

    public DirectionTime getArrival_time() {
        return arrival_time;
    }

    public DirectionStop getDeparture_stop() {
        return departure_stop;
    }

    public DirectionTime getDeparture_time() {
        return departure_time;
    }

    public DirectionLine getLine() {
        return line;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Example: a line printing as L with headsign H gives "L -> H" followed by a newline.
        String lineText = getLine() + " -> " + getHeadsign() + "\n";
        String departureText = "Partenza da " + getDeparture_stop() + " alle " + getDeparture_time() + "\n";
        String stopsText = "Numero fermate: " + getNum_stops() + "\n";
        // The arrival line ends with a blank line, and DirectionStep adds one more newline after
        // this text.
        String arrivalText = "Arrivo a " + getArrival_stop() + " alle " + getArrival_time() + "\n\n";

        sb.append( lineText ).append( departureText ).append( stopsText ).append( arrivalText );

        return sb.toString();
    }
}
