// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps 17.0.0),
// whose served class fails until Google Play services initializes it. This one needs no initialization:
// the served BitmapDescriptor it returns wraps the icon's source, the resource id (an Integer) or the
// Bitmap, which ObjectWrapper.unwrap(descriptor.zzb()) gives back. Only the members this app calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(ObjectWrapper.wrap(image));
    }
}
