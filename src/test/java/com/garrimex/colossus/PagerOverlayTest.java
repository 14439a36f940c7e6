/*
 * Opens the pager under a chosen network or video state and checks the overlay drawn over the
 * playing page. On mobile data, playback must not be requested until "continue" is clicked. A
 * video whose server status is "reviewing" must show the reviewing message in the error overlay.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.colossus.play.handler.MobileNetworkTrafficHandler;
import com.garrimex.colossus.ui.ColossusActivity;

import org.junit.Test;

/** The overlays on the playing page: mobile data ("continue") and a playback error. */
public class PagerOverlayTest extends PagerTestBase {

    /**
     * The vid of the last /ups/get.json call the test server recorded, or null before any such
     * call. The tests use it to tell whether playback of a video was requested.
     */
    private static String upsVid() {
        return server.lastCalls.containsKey("/ups/get.json") ? server.lastCalls.get("/ups/get.json").param("vid") : null;
    }

    @Test
    public void noWifiShowsTheContinueOverlay() {
        network(ConnectivityManager.TYPE_MOBILE);
        // A static flag keeps its value across tests in the same process, so it is cleared before
        // opening the pager.
        MobileNetworkTrafficHandler.hasShowPluginOnPlay = false;
        View page = shownPage(openVideo("v3002").get());
        until(() -> page.findViewById(R.id.btn_continue) != null);
        // While the overlay stands, no play request carries v3002.
        assertNotEquals("v3002", upsVid());

        page.findViewById(R.id.btn_continue).performClick();
        // The click removes the overlay's button from the page at once, with no wait needed.
        assertNull(page.findViewById(R.id.btn_continue));
        until(() -> "v3002".equals(upsVid()));
        // it plays: the cover goes once the video really starts
        until(() -> page.findViewById(R.id.thumbnail).getVisibility() == View.GONE);
    }

    @Test
    public void playbackErrorShowsItsMessage() {
        // Changing the store's status before opening makes the server report the video as under
        // review.
        server.store.video("v3003").put("status", "reviewing");
        ColossusActivity pager = openVideo("v3003").get();
        View page = shownPage(pager);
        until(() -> page.findViewById(R.id.title) != null);
        assertEquals(pager.getString(R.string.t7_tw_video_reviewing),
                ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
