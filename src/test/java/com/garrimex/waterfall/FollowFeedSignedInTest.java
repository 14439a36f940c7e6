/*
 * Drives the home screen under Robolectric with a signed-in user who follows one other user. The
 * test server's store is seeded, then the follow tab's list, a pull refresh that finds one newly
 * added video, and a recorder deep link that puts a fresh video at the top of the follow list are
 * each checked through the views.
 */
package com.garrimex.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.waterfall.fragment.WFFollowFragment;
import com.garrimex.waterfall.fragment.WaterfallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class FollowFeedSignedInTest extends ScreenTestBase {

    @Test
    public void followTabShowsFollowedVideosCountsUpdatesAndTakesAPublish() {
        // The follow relation is stored before the activity is built, so the follow feed's first
        // load already includes u1002's videos.
        server.store.follows("u1001").add("u1002");
        signIn("13800000001", "abc12345");
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        WaterfallFragment page = fragment(home.getSupportFragmentManager(), WaterfallFragment.class);
        // Waits until the follow fragment exists and is attached, because the test clicks the
        // follow tab and then reads the fragment's fields.
        await(() -> page.mWFFollowFragment != null && page.mWFFollowFragment.isAdded());
        page.getView().findViewById(R.id.yc_wf_tv_follow).performClick();

        WFFollowFragment follow = page.mWFFollowFragment;
        await(() -> follow.recyclerView != null && row(follow.recyclerView, R.id.yc_wf_title, "操场跑步") != null);
        RecyclerView list = follow.recyclerView;
        assertNotNull(row(list, R.id.yc_wf_title, "看日出"));
        assertNull(row(list, R.id.yc_wf_title, "图书馆")); // u1003's, not followed
        // The sign-in prompt stays hidden because a user is signed in.
        assertEquals(View.GONE, follow.getView().findViewById(R.id.login_follow_view).getVisibility());

        // the followed user publishes; a pull shows it and says how many are new
        JSONObject video = JSONObject.parseObject(server.store.video("v3022").toJSONString());
        // The copy is made through a JSON round trip, so changing its id, title and time leaves
        // the stored v3022 unchanged.
        video.put("videoId", "v3099");
        video.put("title", "新的一天");
        video.put("publishedTime", "2026-11-30 08:00:00");
        // The video is added under the store's lock because the server answers requests on its own
        // threads, which may be reading the list.
        synchronized (server.store) {
            server.store.videos.add(video);
        }
        pullDown(follow.refreshLayout);
        // The toast must count exactly one update, which is the video just added.
        await(() -> "为你刷到1条更新".equals(toastText()));
        await(() -> row(list, R.id.yc_wf_title, "新的一天") != null);

        // later (the pull's header has closed) a publish hands its video to the home, shown first on the follow tab
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Switching to the recommend tab first means that only the deep link can bring the pager
        // back to item 0, as checked below.
        page.getView().findViewById(R.id.yc_wf_tv_recommend).performClick();
        // newIntent delivers the "recorder" extras to the running activity. Tab 0 selects the
        // follow tab, and the id, title, cover URI and size describe the new video.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home")).putExtra("source", "recorder")
                .putExtra("tab", 0).putExtra("videoId", "v5000").putExtra("title", "刚拍的视频")
                .putExtra("img_uri", "file:///sdcard/cover.jpg").putExtra("img_width", 360).putExtra("img_height", 640));
        assertEquals(0, page.mWFViewPager.getCurrentItem());
        // Position 0 must show the new title, so the video is inserted at the top of the follow
        // list rather than appended.
        await(() -> list.getLayoutManager().findViewByPosition(0) != null
                && "刚拍的视频".equals(text(list.getLayoutManager().findViewByPosition(0), R.id.yc_wf_title)));
    }
}
