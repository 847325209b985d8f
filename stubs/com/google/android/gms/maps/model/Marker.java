// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps 17.0.0), whose served class
// wraps a marker of Google Play services' map. This one is a marker of the stand-in GoogleMap: it keeps
// what its options and setters give it; the map handles its info window and removal.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Unlike the library's Marker, whose setters move, restyle or fade the drawn marker, each setter
 * here only stores its value and nothing is drawn. The anchors are kept but never read back. The
 * info-window calls and remove go to the owning GoogleMap, and isInfoWindowShown is true only
 * while that map reports this very object.
 */
public final class Marker {

    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private float zIndex;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoWindowAnchorU;
    private float infoWindowAnchorV;
    private String title;
    private String snippet;
    private boolean draggable;
    private boolean visible;
    private boolean flat;
    private float rotation;
    private float alpha;
    private Object tag;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        position = options.getPosition();
        zIndex = options.getZIndex();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        infoWindowAnchorU = options.getInfoWindowAnchorU();
        infoWindowAnchorV = options.getInfoWindowAnchorV();
        title = options.getTitle();
        snippet = options.getSnippet();
        draggable = options.isDraggable();
        visible = options.isVisible();
        flat = options.isFlat();
        rotation = options.getRotation();
        alpha = options.getAlpha();
    }

    public final void remove() {
        map.remove(this);
    }

    public final String getId() {
        return id;
    }

    public final void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public final float getZIndex() {
        return zIndex;
    }

    public final void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public final void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public final void setInfoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public final String getSnippet() {
        return snippet;
    }

    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public final boolean isDraggable() {
        return draggable;
    }

    public final void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public final void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public final boolean isInfoWindowShown() {
        return map.getMarkerShowingInfoWindow() == this;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setFlat(boolean flat) {
        this.flat = flat;
    }

    public final boolean isFlat() {
        return flat;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    /** Stand-in only, for tests: the icon last given (null: the default marker). */
    public final BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Marker && ((Marker) other).id.equals(id);
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }
}
