// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps 17.0.0), whose served class
// wraps a line of Google Play services' map. This one is a line of the stand-in GoogleMap: it keeps
// what its options and setters give it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Polyline, whose setters redraw the line, each setter here only stores its
 * value and nothing is drawn. Points live in a list of the line's own: the constructor and
 * setPoints copy the list given, and getPoints returns a fresh copy, so editing a returned list
 * leaves the line unchanged.
 */
public final class Polyline {

    private final GoogleMap map;
    private final String id;
    private List<LatLng> points;
    private float width;
    private int color;
    private Cap startCap;
    private Cap endCap;
    private int jointType;
    private List<PatternItem> pattern;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private Object tag;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(GoogleMap map, String id, PolylineOptions options) {
        this.map = map;
        this.id = id;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        startCap = options.getStartCap();
        endCap = options.getEndCap();
        jointType = options.getJointType();
        pattern = options.getPattern();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        geodesic = options.isGeodesic();
        clickable = options.isClickable();
    }

    public final void remove() {
        map.remove(this);
    }

    public final String getId() {
        return id;
    }

    public final void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public final List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final float getWidth() {
        return width;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }

    public final void setStartCap(Cap startCap) {
        this.startCap = startCap;
    }

    public final Cap getStartCap() {
        return startCap;
    }

    public final void setEndCap(Cap endCap) {
        this.endCap = endCap;
    }

    public final Cap getEndCap() {
        return endCap;
    }

    public final void setJointType(int jointType) {
        this.jointType = jointType;
    }

    public final int getJointType() {
        return jointType;
    }

    public final void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
    }

    public final List<PatternItem> getPattern() {
        return pattern;
    }

    public final void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public final float getZIndex() {
        return zIndex;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public final boolean isGeodesic() {
        return geodesic;
    }

    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final boolean isClickable() {
        return clickable;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Polyline && ((Polyline) other).id.equals(id);
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }
}
