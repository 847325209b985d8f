/*
 * Keeps nine bitmap slots in static fields so that any part of the app can store a bitmap and read
 * it back later through the single INSTANCE. Each setter writes one field and the matching getter
 * reads it, with no copying, checks or synchronisation. A slot reads null until it is first set,
 * and a stored bitmap stays reachable until its slot is overwritten.
 */
package it.solnolia.webus.util;

import android.graphics.Bitmap;

public final class BitmapHolder {
    private BitmapHolder() {}

    public final static BitmapHolder INSTANCE = new BitmapHolder();

    /**
     * The fields are static, so they belong to the class rather than to INSTANCE. With a private
     * constructor this changes nothing for callers, but a bitmap stays referenced here until its
     * setter is called with null or another bitmap.
     */
    private static Bitmap primaryBitmap, secondaryBitmap, tertiaryBitmap, quaternaryBitmap, quinaryBitmap, senaryBitmap, septenaryBitmap, octonaryBitmap, nonaryBitmap;


    public final Bitmap getPrimaryBitmap() {
        return primaryBitmap;
    }

    public final Bitmap getTertiaryBitmap() {
        return tertiaryBitmap;
    }

    public final Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }

    public final Bitmap getNonaryBitmap() {
        return nonaryBitmap;
    }

    public final Bitmap getOctonaryBitmap() {
        return octonaryBitmap;
    }

    public final Bitmap getSeptenaryBitmap() {
        return septenaryBitmap;
    }

    public final Bitmap getSenaryBitmap() {
        return senaryBitmap;
    }

    public final Bitmap getQuinaryBitmap() {
        return quinaryBitmap;
    }

    public final Bitmap getQuaternaryBitmap() {
        return quaternaryBitmap;
    }

    public final void setPrimaryBitmap(Bitmap primaryBitmap) {
        BitmapHolder.primaryBitmap = primaryBitmap;
    }

    public final void setTertiaryBitmap(Bitmap tertiaryBitmap) {
        BitmapHolder.tertiaryBitmap = tertiaryBitmap;
    }

    public final void setSecondaryBitmap(Bitmap secondaryBitmap) {
        BitmapHolder.secondaryBitmap = secondaryBitmap;

    }

    public final void setNonaryBitmap(Bitmap nonaryBitmap) {
        BitmapHolder.nonaryBitmap = nonaryBitmap;
    }

    public final void setOctonaryBitmap(Bitmap octonaryBitmap) {
        BitmapHolder.octonaryBitmap = octonaryBitmap;
    }

    public final void setSeptenaryBitmap(Bitmap septenaryBitmap) {
        BitmapHolder.septenaryBitmap = septenaryBitmap;
    }

    public final void setSenaryBitmap(Bitmap senaryBitmap) {
        BitmapHolder.senaryBitmap = senaryBitmap;
    }

    public final void setQuinaryBitmap(Bitmap quinaryBitmap) {
        BitmapHolder.quinaryBitmap = quinaryBitmap;
    }

    public final void setQuaternaryBitmap(Bitmap quaternaryBitmap) {
        BitmapHolder.quaternaryBitmap = quaternaryBitmap;
    }

}
