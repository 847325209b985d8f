/*
 * Receives either an error code or a GeoJsonResult to draw.
 */
package it.solnolia.webus.interfacce.requester;

import it.solnolia.webus.model.RealTime.GeoJSON.GeoJsonResult;

public interface GeoJsonRequester {

    void settingsErrorManagement(int errorCode);

    void drawGeoJson(GeoJsonResult geoJsonResult);
}
