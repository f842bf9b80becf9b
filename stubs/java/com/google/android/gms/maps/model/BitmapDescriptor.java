/*
 * Stand-in for the Google Maps SDK, which needs Google Play services on the device:
 * a marker's icon, kept as the drawable resource it came from.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
