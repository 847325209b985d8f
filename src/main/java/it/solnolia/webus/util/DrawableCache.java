/*
 * Holds six shared marker drawables in static fields behind a single instance, so code that goes
 * through the instance and code that touches the public fields directly read and write the same
 * values. Each getter returns its static field and each setter replaces it. Nothing here fills
 * them, so each one reads null until its setter or a direct assignment runs. There is no locking
 * between threads.
 */
package it.solnolia.webus.util;

import android.graphics.drawable.Drawable;

public final class DrawableCache {

    /**
     * The constructor is private, so this is the only instance. Its accessors touch only static
     * state, so the instance carries no data of its own.
     */
    public static final DrawableCache instance = new DrawableCache();

    public static Drawable iosMarker;
    public static Drawable bigBusMarker;
    public static Drawable smallBusMarker;
    public static Drawable pinRed;
    public static Drawable pinGreen;
    public static Drawable bigTicketMarker;

    private DrawableCache() {

    }

    public final Drawable getIosMarker() {
        return iosMarker;
    }

    public final Drawable getBigBusMarker() {
        return bigBusMarker;
    }

    public final Drawable getSmallBusMarker() {
        return smallBusMarker;
    }

    public final Drawable getPinRed() {
        return pinRed;
    }

    public final Drawable getPinGreen() {
        return pinGreen;
    }

    public final Drawable getBigTicketMarker() {
        return bigTicketMarker;
    }

    public final void setIosMarker(Drawable drawable1) {
        iosMarker = drawable1;
    }

    public final void setBigBusMarker(Drawable drawable1) {
        bigBusMarker = drawable1;
    }

    public final void setSmallBusMarker(Drawable drawable1) {
        smallBusMarker = drawable1;
    }

    public final void setPinRed(Drawable drawable1) {
        pinRed = drawable1;
    }

    public final void setPinGreen(Drawable drawable1) {
        pinGreen = drawable1;
    }

    public final void setBigTicketMarker(Drawable drawable1) {
        bigTicketMarker = drawable1;
    }
}
