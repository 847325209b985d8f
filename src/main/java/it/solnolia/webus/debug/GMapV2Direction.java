package it.solnolia.webus.debug;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import it.solnolia.webus.util.QuickUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Directions between two points from the Google Directions API's XML answer: only the members
 * ExpandedMappaActivity calls.
 */
public class GMapV2Direction {

    /**
     * The answer for the route from start to end in the given mode ("walking"), or null when it
     * can't be read.
     */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        String url = "https://maps.googleapis.com/maps/api/directions/xml?origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude + "&mode=" + mode + "&key=" + QuickUtils.browser_key;
        try (InputStream in = new URL(url).openStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The points of the first route's overview polyline; none without an answer or a route.
     */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<>();
        if (doc != null && doc.getElementsByTagName("overview_polyline").getLength() > 0) {
            Element polyline = (Element) doc.getElementsByTagName("overview_polyline").item(0);
            points.addAll(PolyUtil.decode(polyline.getElementsByTagName("points").item(0).getTextContent()));
        }
        return points;
    }
}
