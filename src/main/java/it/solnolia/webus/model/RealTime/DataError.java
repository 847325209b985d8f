/*
 * Holds a reported data problem as raw text, a route id and a stop id, plus helpers that resolve
 * those ids to model objects through a DatabaseAccess. Each helper opens the access, runs one
 * lookup and closes it again; the same stop_id feeds both the bus stop and the train station
 * lookup.
 */
package it.solnolia.webus.model.RealTime;

import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.model.fermate.BusStop;
import it.solnolia.webus.model.fermate.TrainStop;

public class DataError
{
    private String data;
    private String route_id;
    private int stop_id;

    public int getStop_id() {
        return stop_id;
    }

    public String getRoute_id() {
        return route_id;
    }

    public String getData() {
        return data;
    }

    public Linea getRoute( DatabaseAccess access ) {
        access.open();
        // route_id is already a String, so valueOf passes it through unchanged, except that null
        // becomes the text null.
        Linea linea = access.getRouteById( String.valueOf( route_id ) );
        access.close();
        return linea;
    }

    public BusStop getBusStop( DatabaseAccess access ) {
        access.open();
        BusStop stop = access.getStopById( String.valueOf( stop_id ) );
        access.close();
        return stop;
    }

    public TrainStop getTrainStation( DatabaseAccess access ) {
        access.open();
        TrainStop trainStop = access.getStationById( String.valueOf( stop_id ) );
        access.close();
        return trainStop;
    }
}
