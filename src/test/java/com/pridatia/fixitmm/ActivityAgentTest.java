/*
 * Tests the agent list that the map's list button opens. Setup builds the map with agents near a
 * fix, clicks the list button, and starts ActivityAgent with the resulting intent, so the list
 * gets the agents the map loaded. The tests check row text, service icons and photos, that tapping
 * a row opens that agent's detail, and that the back control finishes with a slide.
 */
package com.pridatia.fixitmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatia.fragment.FragmentMap;
import com.pridatia.response.M_AgentNear;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityAgentTest {

    private ActivityAgent activity;
    private RecyclerView list;

    /**
     * The list as the map's list button opens it, with the dish agents near a fix.
     */
    @Before
    public void openTheListFromTheMap() throws Exception {
        FragmentMap fragment = Screens.mapWithAgents(16.84, 96.17);
        // The list button starts ActivityAgent with the loaded agents as an extra.
        fragment.getView().findViewById(R.id.ibAgent).performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        activity = Robolectric.buildActivity(ActivityAgent.class, intent).setup().get();
        list = activity.findViewById(R.id.rvAgent);
        // Idling lets the RecyclerView lay out its rows. Before that,
        // findViewHolderForAdapterPosition returns null.
        Screens.idle();
    }

    private View row(int position) {
        // This works only for laid-out rows. A position with no holder gives null and the
        // .itemView access throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int photoColour(View row) {
        // Reads the photo's top-left pixel, assuming the drawable is a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivAgent)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void showsEachAgentWithItsServicesAndPhoto() throws Exception {
        // The served data holds three dish agents near (16.84, 96.17).
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(0);
        assertEquals("1. Aung Kyaw", text(first, R.id.tvName));
        assertEquals("Number : A001", text(first, R.id.tvIDNo));
        assertEquals("Shop : Kyaw Dish Service", text(first, R.id.tvShop));
        // Distance is shown in kilometres with two decimals. "Distanct" is spelled as the row text
        // has it.
        assertEquals("Distanct : 1.11 KM.", text(first, R.id.tvDistanct));
        int[] icons = {R.id.ivDish, R.id.ivOCS, R.id.ivAir, R.id.ivElec, R.id.ivWater};
        // The first agent offers dish and air only, so the other three icons are GONE rather than
        // INVISIBLE.
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(shown[i], first.findViewById(icons[i]).getVisibility());
        }
        assertEquals(Color.parseColor("#E53935"), photoColour(first));
        // The second agent's row has no photo, so it is fetched by agent code, off the main thread.
        assertEquals("2. Su Myat", text(row(1), R.id.tvName));
        ImageView photo = row(1).findViewById(R.id.ivAgent);
        // Clearing the drawable and rebinding row 1 starts a new fetch. Right after the bind the
        // photo is still null, which shows the fetch does not finish on the main thread.
        photo.setImageDrawable(null);
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 1);
        assertNull(photo.getDrawable());
        Screens.waitFor(() -> photo.getDrawable() != null);
        assertEquals(Color.parseColor("#FDD835"), photoColour(row(1)));
    }

    @Test
    public void tappingARowOpensThatAgent() {
        // Row 1 carries agent A004, the same agent as the map's second marker.
        row(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAgentDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("A004", ((M_AgentNear) intent.getSerializableExtra("mAgentNear")).getAgentcode());
    }

    @Test
    public void theHeadersBackControlClosesTheList() {
        activity.findViewById(R.id.ibBack).performClick();

        assertTrue(activity.isFinishing());
        // Back uses the left-slide pair, as FixITMMActivity.previousActivityAndFinish does.
        assertEquals(R.anim.pull_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
