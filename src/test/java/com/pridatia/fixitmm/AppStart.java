/*
 * Builds whatever activity the splash started and prints the visible, non-empty texts of its
 * window depth-first. It then does the same for each dialog still showing and waits for a banner
 * picture where a dialog has one. Results go to standard output; the only check that can fail is
 * waitFor's.
 */
package com.pridatia.fixitmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): runs the app under Robolectric from its launcher, with the stand-in agents
 * server behind the endpoint and banner settings, lets the splash's 3 s pass and prints what is
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Visits the view first and then its children in order, printing only TextViews that are shown
     * and non-empty, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The instanceof test in the loop condition skips views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        // The server must start first so its system properties are set before the app's service
        // classes load.
        Screens.serveAgents();
        Intent next = shadowOf(Screens.launch()).getNextStartedActivity();
        // The started activity is resolved by class name, so this follows whichever screen the
        // splash opens.
        Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        System.out.println("On screen: " + front.getClass().getSimpleName());
        printTexts(front.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Over it: " + dialog.getClass().getSimpleName());
                printTexts(dialog.getWindow().getDecorView());
                ImageView picture = dialog.findViewById(R.id.ivAds);
                // Dialogs without an ivAds view give null and are skipped.
                if (picture != null) {
                    Screens.waitFor(() -> picture.getDrawable() != null);
                    System.out.println("  picture: shown");
                }
            }
        }
    }
}
