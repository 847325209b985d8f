/*
 * Groups BusStopOld items into list sections titled by their type's string form.
 */
package it.solnolia.webus.model;

import com.mobsandgeeks.adapters.Sectionizer;

public class StopsSectionizer implements Sectionizer<BusStopOld>
{
    @Override
    public String getSectionTitleForItem( BusStopOld aux )
    {
        return ( aux.getTipo().toString() );
    }
}
