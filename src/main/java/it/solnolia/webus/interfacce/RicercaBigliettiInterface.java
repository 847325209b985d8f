/*
 * Declares the setup steps for map, GPS and markers, the start and stop of localization, and a
 * hook that receives MarkerOptions for clustering.
 */
package it.solnolia.webus.interfacce;

import com.androidmapsextensions.MarkerOptions;

import java.util.ArrayList;

public interface RicercaBigliettiInterface {
    void setupMap();
    void setupGPS();
    void startLocalization();
    void stopLocalization();
    void setupMarkers();
    void setUpTicketsClusterer(ArrayList<MarkerOptions> fermate);

}
