// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps 17.0.0), whose served class
// wraps a circle of Google Play services' map. This one is a circle of the stand-in GoogleMap: it keeps
// what its options and setters give it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/**
 * Unlike the library's Circle, whose setters redraw the circle on the map, each setter here only
 * stores its value and nothing is drawn. The tag starts null because it is not taken from the
 * options. remove hands the circle to its GoogleMap, and equals and hashCode go by the id alone.
 */
public final class Circle {

    private final GoogleMap map;
    private final String id;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private List<PatternItem> strokePattern;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean clickable;
    private Object tag;

    /** Made by GoogleMap.addCircle. */
    public Circle(GoogleMap map, String id, CircleOptions options) {
        this.map = map;
        this.id = id;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        strokePattern = options.getStrokePattern();
        fillColor = options.getFillColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        clickable = options.isClickable();
    }

    public final void remove() {
        map.remove(this);
    }

    public final String getId() {
        return id;
    }

    public final void setCenter(LatLng center) {
        this.center = center;
    }

    public final LatLng getCenter() {
        return center;
    }

    public final void setRadius(double radius) {
        this.radius = radius;
    }

    public final double getRadius() {
        return radius;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokePattern(List<PatternItem> strokePattern) {
        this.strokePattern = strokePattern;
    }

    public final List<PatternItem> getStrokePattern() {
        return strokePattern;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final int getFillColor() {
        return fillColor;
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
        return other instanceof Circle && ((Circle) other).id.equals(id);
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }
}
