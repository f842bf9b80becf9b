package com.pridatia.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Base64;

import com.pridatia.fixitmm.R;
import com.pridatia.fixitmm.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DialogBannerTest {

    @Test
    public void theBannerShowsOverTheMapAndCloseDismissesIt() throws Exception {
        Screens.startMap();
        Dialog banner = ShadowDialog.getShownDialogs().get(0);
        assertTrue(banner instanceof DialogBanner && banner.isShowing());

        banner.findViewById(R.id.btClose).performClick();

        assertFalse(banner.isShowing());
    }

    @Test
    public void loadsThePictureAtItsUrlOrGivesNull() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAE0lEQVR4XmN4ammKFTFgCg1mCQBJt1TBHg2LOwAAAABJRU5ErkJggg==", Base64.DEFAULT);
        // The JDK, unlike Android, makes image/* content an AWT image producer; sent as plain
        // bytes, the stream reaches the app as it does on a phone.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(png)));

        assertNotNull(DialogBanner.LoadImageFromWebOperations(server.url("/promo.png").toString()));
        server.shutdown();
        assertNull(DialogBanner.LoadImageFromWebOperations(server.url("/promo.png").toString()));
    }
}
