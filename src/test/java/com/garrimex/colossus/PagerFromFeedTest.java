/*
 * Runs the path from feed to pager against the test server. It signs in, waits for the home feed's
 * first card, clicks its cover and builds the pager from the intent that click started. In the
 * pager it likes the opening video with a double tap, then swipes one page and checks the new
 * fetch and the scroll listener.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.play.portrait.OnPortraitScroll;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.colossus.ui.ColossusActivity;
import com.garrimex.colossus.widget.FreezableViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A feed card opens the pager at its video; a double tap likes it; the feed follows the swipes. */
public class PagerFromFeedTest extends PagerTestBase {

    /**
     * Depth-first search for the first shown RecyclerView that already has children; it returns
     * null while the feed is hidden or empty.
     */
    private static RecyclerView visibleList(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = visibleList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedCardOpensThePagerWhereLikesAndSwipesWork() {
        signIn("13800000001", "abc12345");

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // the list may first show only its loading footer, until the first page arrives
        waitFor(() -> visibleList(home.getWindow().getDecorView()) != null
                && visibleList(home.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.yc_wf_cover) != null);
        RecyclerView feed = visibleList(home.getWindow().getDecorView());
        // The intent started by the cover click is read back from the home activity's shadow and
        // then used to build the pager.
        feed.getChildAt(0).findViewById(R.id.yc_wf_cover).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("garrimex://colossus", intent.getDataString());

        List<Integer> scrolls = new ArrayList<>();
        // Records each position PortraitPlay reports; it is registered before the pager is built
        // so that no early scroll is missed.
        OnPortraitScroll listener = scrolls::add;
        PortraitPlay.addOnPortraitScroll(listener);
        ColossusActivity pager = Robolectric.buildActivity(ColossusActivity.class, intent).setup().get();
        FreezableViewPager pages = pager.findViewById(R.id.t7_wf_pager);
        // containsKey guards the polls made before any /ups/get.json call exists; v3024 is the
        // video the pager opens at.
        waitFor(() -> "v3024".equals(server.lastCalls.containsKey("/ups/get.json")
                ? server.lastCalls.get("/ups/get.json").param("vid") : null));

        // past the first-use guide, and once the page has its like state, a double tap likes the video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> server.lastCalls.containsKey("/like/v1/batch_is_like"));
        // The clock is read once the like-state request has been seen, so the next wait gives its
        // reply 500 ms of real time before the taps.
        long asked = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - asked > 500);
        View page = shownPage(pager);
        // Two clicks in a row make the double tap, checked on the server's likes for u1001 and on
        // the fav button's selected state.
        page.performClick();
        page.performClick();
        waitFor(() -> server.store.likes("u1001").contains("v3024"));
        waitFor(() -> shownPage(pager).findViewById(R.id.btn_fav).isSelected());

        // Moving to page 1 should fetch v3023 and report position 1 to the listener.
        pages.setCurrentItem(1);
        waitFor(() -> "v3023".equals(server.lastCalls.get("/ups/get.json").param("vid")));
        assertTrue(scrolls.contains(1));
    }
}
