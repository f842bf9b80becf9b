/*
 * Robolectric tests for the banner dialog that MainActivity shows over the map on start. They
 * check that its picture loads asynchronously, that Close dismisses it, and that the static image
 * loader gives null when the address cannot be reached.
 */
package com.pridatia.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.pridatia.fixitmm.R;
import com.pridatia.fixitmm.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DialogBannerTest {

    @Test
    public void theBannerShowsItsPictureOverTheMapAndCloseDismissesIt() throws Exception {
        Screens.startMap();
        // The banner is the first dialog shown, because MainActivity opens it in onCreate.
        Dialog banner = ShadowDialog.getShownDialogs().get(0);
        assertTrue(banner instanceof DialogBanner && banner.isShowing());
        ImageView picture = banner.findViewById(R.id.ivAds);
        // The picture is fetched off the main thread, so a banner just made has none yet.
        ImageView later = new DialogBanner(banner.getContext()).findViewById(R.id.ivAds);
        assertNull(later.getDrawable());
        // waitFor idles the main looper up to 1500 times with 10 ms sleeps in between, so both
        // pictures must arrive within about 15 s.
        Screens.waitFor(() -> picture.getDrawable() != null && later.getDrawable() != null);

        banner.findViewById(R.id.btClose).performClick();

        assertFalse(banner.isShowing());
    }

    @Test
    public void givesNullWhenThePictureCannotBeHad() throws Exception {
        MockWebServer server = new MockWebServer();
        String url = server.url("/promo.jpg").toString();
        // The server is shut down after its URL is taken, so the connection is refused and the
        // loader must return null instead of throwing.
        server.shutdown();
        assertNull(DialogBanner.LoadImageFromWebOperations(url));
    }
}
