/*
 * Checks that RequestPermission asks for the two permissions of each kind under that kind's
 * request code, and that it sends each result to the matching listener method. The test class is
 * the listener for all three kinds. Each callback it receives is added to calls as a string, so
 * the order and number of outcomes can be compared as one list. Robolectric's ShadowActivity
 * records the last permission request, which assertAsked reads. The second test grants one
 * permission of each pair up front and expects success callbacks with no request made at all.
 */
package com.pridatia.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionTest implements RequestPermission.PermissionLocationListener,
        RequestPermission.PermissionStorageListener, RequestPermission.PermissionBluetoothListener {

    /**
     * JUnit 4 builds a new instance for each test method, so every test starts with its own
     * activity, helper and empty call list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RequestPermission requestPermission = new RequestPermission(activity);
    private final List<String> calls = new ArrayList<>();

    @Override public void onPermissionLocationSuccess() { calls.add("location granted"); }
    @Override public void onPermissionLocationError() { calls.add("location refused"); }
    @Override public void onPermissionStorageSuccess() { calls.add("storage granted"); }
    @Override public void onPermissionStorageError() { calls.add("storage refused"); }
    @Override public void onPermissionBluetoothSuccess() { calls.add("bluetooth granted"); }
    @Override public void onPermissionBluetoothError() { calls.add("bluetooth refused"); }

    /**
     * Reads only the latest request, so it has to run right after each check, before the next
     * check replaces that request.
     */
    private void assertAsked(int requestCode, String... permissions) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    @Test
    public void asksForEachKindAndHandsItsResultToItsListener() {
        requestPermission.checkPermissionLocation(this);
        // Location, storage and bluetooth use the codes 4000, 4001 and 4002, and each asks for
        // both permissions of its pair in the order shown.
        assertAsked(4000, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        requestPermission.checkPermissionStorage(this);
        assertAsked(4001, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        requestPermission.checkPermissionBluetooth(this);
        assertAsked(4002, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // Making a request must not call any listener; an outcome comes only through
        // onRequestPermissionsResult.
        assertEquals(0, calls.size());

        // Grant results use 0 for PERMISSION_GRANTED and -1 for PERMISSION_DENIED. Both {0,-1} and
        // {-1,0} are expected to give location granted, so one grant in the pair is enough for
        // location.
        requestPermission.onRequestPermissionsResult(4000, new String[2], new int[]{0, -1});
        requestPermission.onRequestPermissionsResult(4000, new String[2], new int[]{-1, 0});
        // For storage, {-1,0} is expected to give storage refused.
        requestPermission.onRequestPermissionsResult(4001, new String[2], new int[]{-1, 0});
        // Empty arrays for bluetooth give bluetooth refused, and {0,0} then gives bluetooth
        // granted.
        requestPermission.onRequestPermissionsResult(4002, new String[0], new int[0]);
        requestPermission.onRequestPermissionsResult(4002, new String[2], new int[]{0, 0});
        // Code 1 matches no kind and is expected to add nothing, so six results give five entries.
        requestPermission.onRequestPermissionsResult(1, new String[1], new int[]{0});

        assertEquals("[location granted, location granted, storage refused, bluetooth refused, bluetooth granted]", calls.toString());
    }

    @Test
    public void eitherPermissionOfAKindHeldSucceedsWithoutAsking() {
        // Only one permission of each pair is granted: coarse location, read storage and bluetooth
        // admin.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_ADMIN);

        requestPermission.checkPermissionLocation(this);
        requestPermission.checkPermissionStorage(this);
        requestPermission.checkPermissionBluetooth(this);

        // Null means no permission dialog was requested for any kind.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("[location granted, storage granted, bluetooth granted]", calls.toString());
    }
}
