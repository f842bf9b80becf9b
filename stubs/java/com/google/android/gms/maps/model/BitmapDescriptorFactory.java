/*
 * Stand-in for the Google Maps SDK, which needs Google Play services on the device:
 * makes marker icons.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
