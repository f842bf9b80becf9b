/*
 * Tests FixITMMActivity. Location fixes it receives are posted on EventBus as EventLocationChange.
 * LocationServicesApi reports a failure when no permission is held. nextActivity and
 * previousActivityAndFinish use opposite slide animations.
 */
package com.pridatia.fixitmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridatia.eventbus.EventLocationChange;
import com.pridatia.helper.LocationServicesApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FixITMMActivityTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity.
     */
    private final FixITMMActivity activity = Robolectric.buildActivity(FixITMMActivity.class).setup().get();
    /**
     * Filled by onEvent, which EventBus calls on the posting thread by default.
     */
    private final List<EventLocationChange> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventLocationChange event) {
        events.add(event);
    }

    @Test
    public void eachFixOfItsLocationFlowIsPostedOnEventBus() {
        EventBus.getDefault().register(this);
        Screens.grantLocation();
        // Granting first and then calling onPermissionLocationSuccess starts location updates, but
        // no event is posted until a fix arrives.
        activity.onPermissionLocationSuccess();
        assertTrue(events.isEmpty());

        Screens.fix(16.8, 96.1);
        Screens.idle();
        Screens.fix(16.9, 96.2);
        Screens.idle();
        // Unregistering before the asserts stops later posts from reaching this instance.
        EventBus.getDefault().unregister(this);

        // Two fixes give exactly two events. The second carries (16.9, 96.2) with isConnectIBacon
        // false.
        assertEquals(2, events.size());
        assertEquals(16.9, events.get(1).getLatLng().latitude, 1e-9);
        assertEquals(96.2, events.get(1).getLatLng().longitude, 1e-9);
        assertFalse(events.get(1).isConnectIBacon());
    }

    @Test
    public void withoutThePermissionLocationReportsTheFailure() {
        final List<String> calls = new ArrayList<>();
        // Recording calls as strings lets one comparison check both their order and their count.
        LocationServicesApi location = new LocationServicesApi(activity, new LocationServicesApi.LocationCallback() {
            @Override public void onLocationConnect(double lat, double lng) { calls.add("fix"); }
            @Override public void onLocationConnectionFailed() { calls.add("failed"); }
            @Override public void onSettingAllowLocationClick() { }
        });
        location.create();
        // No location permission is granted in this test, so connect() reports the failure and
        // registers nothing. The later fix then reaches no listener, leaving only "failed".
        location.connect();
        Screens.fix(16.8, 96.1);
        Screens.idle();

        assertEquals("[failed]", calls.toString());
    }

    @Test
    public void navigationSlidesForwardAndBack() {
        ShadowActivity shadow = shadowOf(activity);
        // nextActivity slides right and keeps the current activity open.
        activity.nextActivity(new Intent(activity, MainActivity.class), 7);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.pull_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_left, shadow.getPendingTransitionExitAnimationResourceId());
        assertFalse(activity.isFinishing());

        // previousActivityAndFinish sets the given result code (5), slides left and finishes.
        activity.previousActivityAndFinish(new Intent(), 5);
        assertEquals(5, shadow.getResultCode());
        assertEquals(R.anim.pull_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_right, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(activity.isFinishing());
    }
}
