/*
 * Single callback that receives a GoogleDirectionResult.
 */
package it.solnolia.webus.interfacce.requester;

import it.solnolia.webus.model.PercorsoGoogle.GoogleDirectionResult;

public interface PercorsoGoogleRequester {
    void setPercorsoGoogleResponse(GoogleDirectionResult googleDirectionResult);
}
