/*
 * Opens the pager from the single-play intent and follows the requests it sends to the test
 * server. A known video gets a detail call and a play-URL call with its vid, and its cover hides
 * once the shadow media player starts. An unknown vid shows the error page, whose back button
 * finishes the activity.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.colossus.ui.ColossusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** A video opened by link (garrimex://colossus) is fetched and played by the player. */
public class PagerPlayTest extends PagerTestBase {

    /**
     * Checks that the intent carries the link, builds the activity, then runs 300 ms of
     * main-looper time so its delayed startup work runs before the test polls.
     */
    private ColossusActivity open(String vid) {
        TDVideoInfo info = new TDVideoInfo();
        info.id = vid;
        Intent intent = PortraitPlay.buildSinglePlayIntent(info);
        assertEquals("garrimex://colossus", intent.getDataString());
        ColossusActivity pager = Robolectric.buildActivity(ColossusActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return pager;
    }

    @Test
    public void linkedVideoPlays() {
        ColossusActivity pager = open("v3001");
        // Waits for the play-URL request; once it is recorded, both it and the detail call must
        // carry the opened vid.
        waitFor(() -> server.lastCalls.containsKey("/ups/get.json"));
        assertEquals("v3001", server.lastCalls.get("/play/v1/detail").param("vid"));
        assertEquals("v3001", server.lastCalls.get("/ups/get.json").param("vid"));
        // the cover goes once the video really starts
        waitFor(() -> {
            // Advances the clock inside the poll, since the media player's preparation and start
            // are delayed work that only runs as time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pager.findViewById(R.id.thumbnail).getVisibility() == View.GONE;
        });
    }

    @Test
    public void unknownVideoShowsTheErrorPage() {
        ColossusActivity pager = open("v9999");
        // The error view may not exist yet, so the check guards against null before reading its
        // visibility.
        waitFor(() -> pager.findViewById(R.id.error) != null && pager.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        pager.findViewById(R.id.btn_back).performClick();
        // The back button should finish the activity; waitFor allows for that happening after the
        // click returns.
        waitFor(pager::isFinishing);
    }
}
