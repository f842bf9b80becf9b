/*
 * Starts the app from the launcher and checks that the splash screen, after 3 s, starts
 * MainActivity and finishes itself. It also checks that MainActivity's container then holds the
 * map fragment.
 */
package com.pridatia.fixitmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pridatia.fragment.FragmentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenTest {

    @Test
    public void opensTheMapAfterThreeSeconds() throws Exception {
        // launch() idles the main looper for 3 s, so anything the splash scheduled within that
        // time has already run.
        Activity splash = Screens.launch();

        assertTrue(splash instanceof ActivitySplashScreen);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentMap);
    }
}
