/*
 * Names a stop and holds its location; toString returns just the name, which is how stops appear
 * in transit details text.
 */
package it.solnolia.webus.model.PercorsoGoogle;

public class DirectionStop
{
    private DirectionLocation location;
    private String name;

    public DirectionLocation getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
