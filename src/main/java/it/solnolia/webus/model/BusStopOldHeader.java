/*
 * Fixed BusStopOld: id -1, empty strings, zero coordinates and zone.
 */
package it.solnolia.webus.model;

public class BusStopOldHeader extends BusStopOld
{
    public BusStopOldHeader()
    {
        super(-1, "", "", 0.0, 0.0, 0);
    }
}
