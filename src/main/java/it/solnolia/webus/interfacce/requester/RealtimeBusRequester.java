/*
 * Request lifecycle callbacks: an error code, a requesting signal and a done signal.
 */
package it.solnolia.webus.interfacce.requester;

public interface RealtimeBusRequester {

    void settingsErrorManagement(int errorCode);
    void setDoneRequest();
    void setRequesting();
}
