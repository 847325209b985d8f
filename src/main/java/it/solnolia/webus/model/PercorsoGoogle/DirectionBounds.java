/*
 * Holds the northeast and southwest corners of a bounding box; no setter or constructor here
 * assigns them, so they are only read.
 */
package it.solnolia.webus.model.PercorsoGoogle;

public class DirectionBounds
{
    private DirectionLocation northeast;
    private DirectionLocation southwest;

    public DirectionLocation getNortheast() {
        return northeast;
    }

    public DirectionLocation getSouthwest() {
        return southwest;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Southwest comes first; a null corner prints as the text null.
        sb.append( southwest ).append( " | " ).append( northeast );
        return sb.toString();
    }
}
