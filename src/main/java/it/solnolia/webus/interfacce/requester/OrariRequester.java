/*
 * Request lifecycle callbacks: an error code, a requesting signal and a done signal.
 */
package it.solnolia.webus.interfacce.requester;

public interface OrariRequester {
    void settingsErrorManagement(int errorCode);
    void doneRequest();
    void requesting();
}
