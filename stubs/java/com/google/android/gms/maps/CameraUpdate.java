/*
 * Stand-in for the Google Maps SDK, which needs Google Play services on the device:
 * a move of the camera to a position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
