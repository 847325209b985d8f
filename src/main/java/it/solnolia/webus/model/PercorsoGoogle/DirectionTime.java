/*
 * Holds a time as display text, time zone and integer value; toString returns only the text.
 */
package it.solnolia.webus.model.PercorsoGoogle;

public class DirectionTime
{
    private String text;
    private String time_zone;
    /**
     * Stays 0 when never assigned.
     */
    private int value;

    public String getText() {
        return text;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getText();
    }
}
