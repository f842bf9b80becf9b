/*
 * Tests the agent detail screen as it is reached from the map. Setup builds the map with agents
 * near a fix, clicks the second marker's info window, and starts ActivityAgentDetail with the
 * intent the map fragment sent, so the screen gets the same agent extra as in real use. The tests
 * check the shown text and photo, the camera and marker after the first fix, and the call flow
 * with and without CALL_PHONE.
 */
package com.pridatia.fixitmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pridatia.fragment.FragmentMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityAgentDetailTest {

    /**
     * openFromTheMap builds a fresh activity before every test.
     */
    private ActivityAgentDetail activity;

    /**
     * The detail of the second dish agent, opened from its marker's info window.
     */
    @Before
    public void openFromTheMap() throws Exception {
        FragmentMap fragment = Screens.mapWithAgents(16.84, 96.17);
        GoogleMap map = Screens.mapOf(fragment.getView());
        // The second marker carries agent A004, the same agent the list screen shows in its second
        // row.
        map.clickInfoWindow(map.getMarkers().get(1));
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // setup() runs create, start and resume, so the views and map exist before the assertions.
        activity = Robolectric.buildActivity(ActivityAgentDetail.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the phone button, checks that the confirmation names the agent's number, confirms it,
     * then returns the next started activity. That value is null when no call was started.
     */
    private Intent tapCall() {
        activity.findViewById(R.id.btnPhone).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Call 094444444", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work that the confirmation posted to the main looper run before the started
        // activity is read.
        Screens.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheAgentAndCentresTheMapOnItAtTheFirstFix() throws Exception {
        assertEquals("Su Myat", text(R.id.tvName));
        assertEquals("Number : A004", text(R.id.tvIDNo));
        assertEquals("Shop : Myat OCS Repair", text(R.id.tvShop));
        ImageView photo = activity.findViewById(R.id.ivAgent);
        // The photo is fetched off the main thread, so the test waits for it. The top-left pixel
        // is then compared with the colour the served image has there.
        Screens.waitFor(() -> photo.getDrawable() != null);
        assertEquals(Color.parseColor("#FDD835"), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));

        // The fix (16.9, 96.3) differs from the camera target checked below (16.82, 96.16). So the
        // camera centres on the agent's position, and the fix only triggers it.
        Screens.fix(16.9, 96.3);
        Screens.idle();

        GoogleMap map = Screens.mapOf(activity.getWindow().getDecorView());
        assertEquals(16.82, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(96.16, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(13, map.getCameraPosition().zoom, 0);
        Marker marker = map.getMarkers().get(0);
        assertEquals("Su Myat", marker.getTitle());
        assertEquals("Shop : Myat OCS Repair", marker.getSnippet());
        // The agent's marker uses the small active dish icon, the same one the map screen uses for
        // dish agents.
        assertEquals(R.drawable.button_dish_active_small, marker.getIcon().getResourceId());
    }

    @Test
    public void callsTheAgentWhenCallPhoneIsHeld() {
        // With CALL_PHONE already held, confirming goes straight to an ACTION_CALL intent with no
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        Intent call = tapCall();

        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:094444444", call.getDataString());
    }

    @Test
    public void asksForCallPhoneThenCallsOnceGranted() {
        // Without CALL_PHONE, confirming records a permission request instead of calling.
        tapCall();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        int requestCode = request.requestCode;
        // Earlier started activities are cleared so the next check sees only what the permission
        // result starts.
        shadowOf(activity).clearNextStartedActivities();

        // -1 is PackageManager.PERMISSION_DENIED. A denial must start nothing.
        activity.onRequestPermissionsResult(requestCode, new String[1], new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted before the result reports 0 (PERMISSION_GRANTED), so any
        // permission check inside the handler also passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(requestCode, new String[1], new int[]{0});
        assertEquals("tel:094444444", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
