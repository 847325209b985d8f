/*
 * Request callbacks in which completion delivers a RealTimeTrainResult, next to hooks for the
 * requesting state and for error codes.
 */
package it.solnolia.webus.interfacce.requester;

import it.solnolia.webus.model.RealTime.Treni.RealTimeTrainResult;

public interface RealtimeTrainRequester {

    void settingsErrorManagement(int errorCode);
    void setDoneRequest(RealTimeTrainResult realTimeTrainResult);
    void setRequesting();
}
