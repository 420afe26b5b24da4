// Stand-in for AMap maps (com.amap.api.maps): makes map icons.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Keeps the bitmap or resource id; decodes nothing.
 */
public class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
