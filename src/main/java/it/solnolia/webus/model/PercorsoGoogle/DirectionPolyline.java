/*
 * Holds one points string, returned unchanged by its single getter.
 */
package it.solnolia.webus.model.PercorsoGoogle;

public class DirectionPolyline
{
    private String points;

    public String getPoints() {
        return points;
    }
}
