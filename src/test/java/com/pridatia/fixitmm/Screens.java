package com.pridatia.fixitmm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.pridatia.fragment.FragmentMap;

import com.sun.net.httpserver.HttpServer;

import com.pridatia.helper.RequestPermission;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import agentsserver.AgentsServer;

/**
 * What the tests and the start share: the stand-in agents server, the launch from the launcher,
 * and waiting for requests that run off the main thread.
 */
public final class Screens {

    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static HttpServer server;

    /**
     * Starts the stand-in agents server once and points the endpoint and banner settings at it;
     * call it before the app's service classes load.
     */
    public static void serveAgents() throws IOException {
        if (server == null) {
            server = AgentsServer.start(0, AgentsServer.DATA);
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("fixitmm.endpoint", host + "/FixITApiService/");
            System.setProperty("fixitmm.banner", host + "/images/promo_mm.jpg");
        }
    }

    /**
     * Starts the launcher activity as a phone's launcher does and lets its 3 s pass.
     */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /**
     * MainActivity's map on a first start, location not yet granted, with the agents served.
     */
    public static FragmentMap startMap() throws IOException {
        serveAgents();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (FragmentMap) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The map that a screen's MapView hands over.
     */
    public static GoogleMap mapOf(View screen) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) screen.findViewById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        return map[0];
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /**
     * The map with the agents near a fix: the location permission granted, as a user grants it
     * on a first start, then a fix.
     */
    public static FragmentMap mapWithAgents(double lat, double lng) throws Exception {
        FragmentMap fragment = startMap();
        grantLocation();
        fragment.getActivity().onRequestPermissionsResult(RequestPermission.REQUESTCODE_PERMISSION_LOCATION, LOCATION, new int[]{0, 0});
        fix(lat, lng);
        GoogleMap map = mapOf(fragment.getView());
        waitFor(() -> !map.getMarkers().isEmpty());
        return fragment;
    }

    public static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs what the main looper holds until the condition holds, as results of requests made
     * off the main thread arrive.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
