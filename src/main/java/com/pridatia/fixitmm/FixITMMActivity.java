/*
 * Base activity that keeps the screen on and owns one RequestPermission and one
 * LocationServicesApi, built in onCreate. Permission results are forwarded to that
 * RequestPermission, and fragments such as FragmentMap fetch it through getRequestPermission. When
 * location permission is granted, the location API is created and then connected. Each location
 * fix is wrapped in an EventLocationChange and posted on the default EventBus. The navigation
 * helpers pair starting or finishing an activity with a left or right slide animation.
 */
package com.pridatia.fixitmm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.maps.model.LatLng;
import com.pridatia.eventbus.EventLocationChange;
import com.pridatia.helper.LocationServicesApi;
import com.pridatia.helper.RequestPermission;

import org.greenrobot.eventbus.EventBus;

public class FixITMMActivity extends AppCompatActivity implements RequestPermission.PermissionLocationListener, RequestPermission.PermissionBluetoothListener, LocationServicesApi.LocationCallback {
    /**
     * Built once in onCreate and shared with fragments through getRequestPermission;
     * onRequestPermissionsResult forwards every result to it.
     */
    private RequestPermission requestPermission;
    private LocationServicesApi locationServicesApi;
    /**
     * Returned by getDeviceToken; this class only sets the initial empty value.
     */
    private String device_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        requestPermission = new RequestPermission(this);

        // The activity is passed for both arguments, so its onLocationConnect and
        // onLocationConnectionFailed receive this instance's callbacks.
        locationServicesApi = new LocationServicesApi(this, this);

    }

    /**
     * Forward navigation: the new screen slides in from the right while this one slides out to the
     * left.
     */
    public void nextActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Finishing right after the start drops this activity from the back stack, so pressing back in
     * the new screen does not return here.
     */
    public void nextActivityAndFinish(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }

    public void previousActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Hands the intent back to the caller with requestCode used as the result code, then closes
     * with the reverse slide.
     */
    public void previousActivityAndFinish(Intent intent, int requestCode) {
        setResult(requestCode, intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * overridePendingTransition after finish still applies, because Android uses it for the
     * pending finish transition.
     */
    public void previousActivity(int resultCode) {
        setResult(resultCode);
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    public void previousActivity() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionLocationSuccess() {
        // create runs before connect, and onLocationConnectionFailed keeps the same order.
        locationServicesApi.create();
        locationServicesApi.connect();
    }

    @Override
    public void onPermissionLocationError() {
        // Asks RequestPermission to check location permission again with this activity as the
        // listener, and also shows the location settings alert.
        requestPermission.checkPermissionLocation(this);
        locationServicesApi.showSettingsAlert();
    }

    public RequestPermission getRequestPermission() {
        return requestPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then the shared RequestPermission gets the same arguments so it can
        // report to its listener.
        requestPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public String getDeviceToken() {
        return device_token;
    }


    @Override
    public void onLocationConnect(double lat, double lon) {
        // Each fix is posted with connectIBacon set to false; subscribers elsewhere receive it
        // through the default EventBus.
        LatLng latLng = new LatLng(lat, lon);
        EventLocationChange eventLocationChange = new EventLocationChange();
        eventLocationChange.setLatLng(latLng);
        eventLocationChange.setConnectIBacon(false);
        EventBus.getDefault().post(eventLocationChange);

    }

    @Override
    public void onLocationConnectionFailed() {
        // Retries by building and connecting the location API again, in the same order used on
        // grant.
        locationServicesApi.create();
        locationServicesApi.connect();
    }


    @Override
    public void onSettingAllowLocationClick() {

    }

    @Override
    public void onPermissionBluetoothSuccess() {

    }

    @Override
    public void onPermissionBluetoothError() {
        // Re-runs the Bluetooth permission check with this activity as the listener.
        requestPermission.checkPermissionBluetooth(this);
    }
}
