/*
 * Tests FragmentMap inside MainActivity. Most tests start from Screens.mapWithAgents: permission
 * granted, a fix at (16.84, 96.17), and the dish agents loaded as markers. They cover the first
 * load, refusal of location, tab switching, the current-location button, and opening an agent from
 * a marker's info window.
 */
package com.pridatia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pridatia.fixitmm.ActivityAgentDetail;
import com.pridatia.fixitmm.R;
import com.pridatia.fixitmm.Screens;
import com.pridatia.helper.RequestPermission;
import com.pridatia.response.M_AgentNear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentMapTest {

    /**
     * Marker titles in the order getMarkers returns them.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void showsTheAgentsNearTheFirstFixOnceLocationIsGranted() throws Exception {
        FragmentMap fragment = Screens.mapWithAgents(16.84, 96.17);

        // The first start asked for location with the fragment's location request code.
        assertEquals(RequestPermission.REQUESTCODE_PERMISSION_LOCATION, shadowOf(fragment.getActivity()).getLastRequestedPermission().requestCode);
        Dialog loading = ShadowDialog.getLatestDialog();
        // A progress dialog was shown during the load and dismissed once the agents arrived: it is
        // among the shown dialogs but no longer showing.
        assertTrue(loading instanceof ProgressDialog && ShadowDialog.getShownDialogs().contains(loading));
        assertFalse(loading.isShowing());
        GoogleMap map = Screens.mapOf(fragment.getView());
        // The camera sits on the fix at zoom 13. The nearest agent, at latitude 16.85, is the
        // first marker.
        assertEquals(16.84, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(13, map.getCameraPosition().zoom, 0);
        Marker nearest = map.getMarkers().get(0);
        assertEquals("Aung Kyaw", nearest.getTitle());
        assertEquals("Shop : Kyaw Dish Service", nearest.getSnippet());
        assertEquals(16.85, nearest.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.button_dish_active_small, nearest.getIcon().getResourceId());
        // Each marker's tag holds its M_AgentNear, which is what lets the info window open that
        // agent.
        assertEquals("A001", ((M_AgentNear) nearest.getTag()).getAgentcode());
        assertEquals("[Aung Kyaw, Su Myat, Naing Lin]", titles(map).toString());
    }

    @Test
    public void offersTheLocationSettingsWhenLocationIsRefused() throws Exception {
        FragmentMap fragment = Screens.startMap();
        // -1 for both permissions means both were denied, which brings up the location settings
        // alert.
        fragment.getActivity().onRequestPermissionsResult(RequestPermission.REQUESTCODE_PERMISSION_LOCATION, Screens.LOCATION, new int[]{-1, -1});

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Earlier starts are cleared so only the settings intent is seen after the click.
        shadowOf(fragment.getActivity()).clearNextStartedActivities();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets what the button posted run before the started activity is read.
        Screens.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());
    }

    @Test
    public void switchingTabColoursItAndLoadsItsAgents() throws Exception {
        FragmentMap fragment = Screens.mapWithAgents(16.84, 96.17);
        GoogleMap map = Screens.mapOf(fragment.getView());

        // Switching tabs removes the markers at once, before the new tab's request returns.
        fragment.getView().findViewById(R.id.layout_tab_tv).performClick();

        assertTrue(map.getMarkers().isEmpty());
        fragment.getView().findViewById(R.id.ibAgent).performClick();
        // Until the tab's agents arrive, the list button lists none.
        assertTrue(((List<?>) shadowOf(fragment.getActivity()).getNextStartedActivity().getSerializableExtra("mAgentNearArrayList")).isEmpty());
        TextView water = fragment.getView().findViewById(R.id.txt_tab_tv);
        TextView dish = fragment.getView().findViewById(R.id.txt_tab_dish);
        // The selected tab's text turns purple and the previous tab's turns gray. Their icons swap
        // to the active and gray drawables.
        assertEquals(Color.parseColor("#92278F"), water.getCurrentTextColor());
        assertEquals(fragment.getResources().getColor(android.R.color.darker_gray), dish.getCurrentTextColor());
        assertEquals(R.drawable.button_water_active, shadowOf(((ImageView) fragment.getView().findViewById(R.id.iv_tab_water)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.button_dish_gray, shadowOf(((ImageView) fragment.getView().findViewById(R.id.iv_tab_dish)).getDrawable()).getCreatedFromResId());
        // The water tab's agents arrive off the main thread. Two are served, and one of them also
        // appears on the dish tab.
        Screens.waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals("[Min Htet, Naing Lin]", titles(map).toString());
        // Markers on the water tab use the small water icon.
        assertEquals(R.drawable.button_water_active_small, map.getMarkers().get(0).getIcon().getResourceId());
    }

    @Test
    public void theLocationButtonMovesTheCameraBackToTheFix() throws Exception {
        FragmentMap fragment = Screens.mapWithAgents(16.84, 96.17);
        GoogleMap map = Screens.mapOf(fragment.getView());
        // The camera is moved away to (1, 2) at zoom 5 so that the button's effect can be seen.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(1, 2)).zoom(5).build()));

        fragment.getView().findViewById(R.id.ibCurrentLocation).performClick();

        // The button restores both the fix and zoom 13, not only the position.
        assertEquals(16.84, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(96.17, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(13, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void tappingAMarkersInfoWindowOpensThatAgent() throws Exception {
        FragmentMap fragment = Screens.mapWithAgents(16.84, 96.17);
        GoogleMap map = Screens.mapOf(fragment.getView());

        // The second marker's info window opens the detail screen with agent A004 in the
        // "mAgentNear" extra.
        map.clickInfoWindow(map.getMarkers().get(1));

        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ActivityAgentDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("A004", ((M_AgentNear) intent.getSerializableExtra("mAgentNear")).getAgentcode());
    }
}
