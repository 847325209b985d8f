/*
 * Route request callbacks: an error code, requesting and done signals, adding markers for a list
 * of integer codes, and receiving a BusRouteResultSuccess.
 */
package it.solnolia.webus.interfacce.requester;

import it.solnolia.webus.model.RealTime.Percorsi.BusRouteResultSuccess;

import java.util.ArrayList;

public interface RouteRequester {

    void settingsErrorManagement(int errorCode);
    void requesting();
    void doneRequest();
    void aggiungiMarker(ArrayList<Integer> reqCode);
    void setBusSuccess(BusRouteResultSuccess busRouteResultSuccess);
}
