/*
 * Holds a GeoJSON geometry's type and raw coordinate positions and converts them for the map.
 * getCoordinates returns fresh copies of the nested lists. getLatLngCoordinates builds on those
 * copies and reorders each position into a LatLng. getCountCoordinates builds that whole list just
 * to count it.
 */
package it.solnolia.webus.model.RealTime.GeoJSON;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MyGeometry {

    private String type;
    private List<List<Double>> coordinates;

    public MyGeometry() {
    }

    public String getType() {
        return type;
    }

    /**
     * Copies each inner list, so changes by callers never reach the stored coordinates; null
     * coordinates throw NullPointerException.
     */
    public ArrayList<ArrayList<Double>> getCoordinates() {
        ArrayList<ArrayList<Double>> arrayList = new ArrayList<>();
        for (List<Double> d:coordinates) {
            arrayList.add(new ArrayList<>(d));
        }
        return arrayList;
    }

    public ArrayList<LatLng> getLatLngCoordinates(){
        ArrayList<ArrayList<Double>> arrayList=getCoordinates();
        ArrayList<LatLng> arrayListRet = new ArrayList<>();
        // GeoJSON positions are [longitude, latitude]
        for (ArrayList<Double> l:arrayList) {
            // Index 1 becomes latitude and index 0 longitude, so [11.34, 44.49] becomes
            // LatLng(44.49, 11.34). A third value such as altitude is ignored, and a position with
            // fewer than two values throws.
            arrayListRet.add(new LatLng(l.get(1),l.get(0)));
        }
        return arrayListRet;
    }

    public int getCountCoordinates() {
        // Equals the number of positions, but every call copies and converts all of them.
        return getLatLngCoordinates().size();
    }
}
