/*
 * Wraps one GeoJSON feature and turns its geometry into map overlays. getPolylines draws the whole
 * route as a single line coloured from the properties. getFreccePolylines converts the same
 * coordinates to Punto2D points, has Polilinea2D compute arrows, and emits each arrow as its own
 * polyline. Both methods read geometry on every call, and getPolylines also reads properties, so
 * neither may be null.
 */
package it.solnolia.webus.model.RealTime.GeoJSON;

import android.graphics.Color;

import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.frecce.arsal.Freccia2D;
import it.solnolia.webus.frecce.arsal.Polilinea2D;
import it.solnolia.webus.frecce.arsal.Punto2D;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;
import java.util.List;

public class GeoJsonResult {

    String type;

    MyGeometry geometry;
    GeoJsonProperties properties;

    public GeoJsonResult() {
    }

    public MyGeometry getGeometry() {
        return geometry;
    }

    public String getType() {
        return type;
    }

    public GeoJsonProperties getProperties() {
        return properties;
    }

    public PolylineOptions getPolylines() {
        ArrayList<LatLng> current=new ArrayList<>();
        ArrayList<LatLng> arrayList=geometry.getLatLngCoordinates();
        // Width is 15 pixels; the colour string is normalized by QuickUtils.formatColor and then
        // parsed, and Color.parseColor throws IllegalArgumentException if the result is not a
        // valid colour.
        return new PolylineOptions().addAll(arrayList).width(15).visible(true).color(Color.parseColor(QuickUtils.formatColor(properties.getRoute_color())));
    }
    private ArrayList<Punto2D> getPunti(){
        // Keeps point order and stores latitude as x and longitude as y; the arrow conversion
        // below relies on this order.
        ArrayList<LatLng> arrayList=geometry.getLatLngCoordinates();
        ArrayList<Punto2D> arrayListRet = new ArrayList<>();
        for (LatLng l:arrayList) {
            arrayListRet.add(
                    new Punto2D(l.latitude, l.longitude)
            );
        }
        return arrayListRet;
    }

    public ArrayList<PolylineOptions> getFreccePolylines(){
        ArrayList<PolylineOptions> arrayListRet = new ArrayList<>();

        Polilinea2D part = new Polilinea2D(getPunti());
        // The three numeric arguments are passed straight to Polilinea2D.disegnaFrecce.
        List<Freccia2D> arr = part.disegnaFrecce(0.0001, 1.57, 0.001);

        // Converting to Array Punti2D

        ArrayList<Punto2D[]> arStato1 = new ArrayList<>();
        for (Freccia2D f :
                arr) {
            arStato1.add(f.getPuntiFreccia());
        }
        for (Punto2D[] a:
                arStato1) {
            ArrayList<LatLng> listLatLng = new ArrayList<>();
            // Reads x back as latitude and y as longitude, matching getPunti. Each arrow needs at
            // least three points or this throws ArrayIndexOutOfBoundsException, and points past
            // the third are ignored.
            listLatLng.add(new LatLng(a[0].getX(), a[0].getY()));
            listLatLng.add(new LatLng(a[1].getX(), a[1].getY()));
            listLatLng.add(new LatLng(a[2].getX(), a[2].getY()));
            // Each arrow gets its own polyline with no width or colour set, unlike the route line
            // from getPolylines.
            arrayListRet.add(new PolylineOptions().addAll(listLatLng));
        }


        return arrayListRet;
    }
}
