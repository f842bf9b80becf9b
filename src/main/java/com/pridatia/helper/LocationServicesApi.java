/*
 * Turns platform location fixes into calls on a LocationCallback. create() has to run before
 * connect(), because connect() reads the LocationManager that create() stores; without it,
 * connect() fails with a NullPointerException. connect() either reports a failure at once or
 * registers this object as the listener. Each later fix reaches onLocationChanged on the main
 * looper and is passed on as a latitude and longitude pair. showSettingsAlert is separate: it lets
 * the user open the system location settings and tells the callback when they choose to.
 */
package com.pridatia.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Location updates from the platform's LocationManager, handed to a LocationCallback. Fixes arrive
 * through the main looper, never inside connect().
 */
public class LocationServicesApi implements LocationListener {

    /**
     * onLocationConnect gets every fix from onLocationChanged. onLocationConnectionFailed is
     * called only by connect() when both location permissions are missing.
     * onSettingAllowLocationClick fires after the settings screen has been started.
     */
    public interface LocationCallback {
        void onLocationConnect(double lat, double lng);
        void onLocationConnectionFailed();
        void onSettingAllowLocationClick();
    }

    private Activity activity;
    private LocationCallback callback;
    private LocationManager locationManager;

    public LocationServicesApi(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void create() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks every enabled provider but the passive one for updates; without the location
     * permission it reports onLocationConnectionFailed instead.
     */
    public void connect() {
        // Either permission is enough: with only coarse granted, the check passes and updates are
        // requested. Failure is reported only when fine and coarse are both refused.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onLocationConnectionFailed();
            return;
        }
        // Only enabled providers are listed. If none are enabled, nothing is registered and the
        // callback hears nothing: no fix and no failure.
        for (String provider : locationManager.getProviders(true)) {
            if (!provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                // A minimum time of 0 and a minimum distance of 0 ask for every fix. Passing the
                // main looper makes onLocationChanged run on the main thread even when connect()
                // is called from another thread.
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Offers the location settings; Settings opens them and tells the callback.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(activity)
                .setTitle("Location")
                .setMessage("Location is off. Open the location settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is told as soon as the settings screen is started, whatever
                        // the user then changes there.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        callback.onSettingAllowLocationClick();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes from every registered provider come through here. With both GPS and network
        // enabled, the callback can get interleaved fixes from both.
        callback.onLocationConnect(location.getLatitude(), location.getLongitude());
    }

    /**
     * Status and provider on/off events are ignored, so a provider switched off after connect()
     * does not notify the callback.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
