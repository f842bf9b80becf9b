/*
 * A mutable event object that carries a position and the isConnectIBacon flag. latLng stays null
 * and the flag stays false until their setters are called.
 */
package com.pridatia.eventbus;

import com.google.android.gms.maps.model.LatLng;

public class EventLocationChange {

    private LatLng latLng;
    private boolean isConnectIBacon = false;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public boolean isConnectIBacon() {
        return isConnectIBacon;
    }

    public void setConnectIBacon(boolean connectIBacon) {
        isConnectIBacon = connectIBacon;
    }
}
