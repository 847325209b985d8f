/*
 * Orders BusStopOld values by delegating to their own compareTo.
 */
package it.solnolia.webus.model;

import java.util.Comparator;

public class BusStopComparator implements Comparator<BusStopOld>
{
    @Override
    public int compare(BusStopOld a, BusStopOld b)
    {
        return a.compareTo(b);
    }
}
