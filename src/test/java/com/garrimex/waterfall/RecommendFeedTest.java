/*
 * Opens the home screen under Robolectric on the recommend tab and checks that tab against the
 * test server's feed. The checks cover the first page of cards, loading older pages at the end of
 * the list, a pull refresh, the retry shown when the whole feed or one next page fails, and the
 * intents fired by tapping a video card or the subject card. Tests that make the feed fail replace
 * its handler on the server and re-register FeedApi in a finally block, so the normal feed comes
 * back even if an assertion fails.
 */
package com.garrimex.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.colossus.ui.ColossusActivity;
import com.garrimex.server.FeedApi;
import com.garrimex.subject.activity.SubjectMainActivity;
import com.garrimex.waterfall.fragment.WFRecommendFragment;
import com.garrimex.waterfall.fragment.WaterfallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommendFeedTest extends ScreenTestBase {

    /**
     * The gateway path of the feed request, used as the key for both server.route and
     * server.lastCalls.
     */
    private static final String FEED = "/mtop/mtop.garrimex.homepage.index/1.0";

    /**
     * Set by openRecommend; the tap tests read the intents this activity started.
     */
    private HomePageActivity home;
    private WFRecommendFragment recommend;

    /** The home as it opens: the feed page on its recommend tab, with the first page of cards shown. */
    private RecyclerView openRecommend() {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        WaterfallFragment page = fragment(home.getSupportFragmentManager(), WaterfallFragment.class);
        // The recommend fragment is created by the pager's child fragment manager, so the test
        // waits for it before looking it up.
        await(() -> fragment(page.getChildFragmentManager(), WFRecommendFragment.class) != null);
        // The pager opens on item 1, the recommend tab.
        assertEquals(1, page.mWFViewPager.getCurrentItem());
        recommend = fragment(page.getChildFragmentManager(), WFRecommendFragment.class);
        // The first page counts as shown once its first title "冬天的第一场雪" is bound in a row.
        await(() -> recommend.recyclerView != null && row(recommend.recyclerView, R.id.yc_wf_title, "冬天的第一场雪") != null);
        return recommend.recyclerView;
    }

    @Test
    public void recommendTabShowsCardsLoadsMoreAtTheEndAndRefreshesOnPull() {
        RecyclerView list = openRecommend();
        // the newest videos first, the subject card third
        assertNotNull(row(list, R.id.yc_wf_title, "图书馆"));
        assertNotNull(row(list, R.id.yc_wf_sub_title, "夏日街拍"));
        assertEquals(12, list.getAdapter().getItemCount()); // 10 videos, the subject, the footer

        // reaching the end loads the next pages, down to the oldest video
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return row(list, R.id.yc_wf_title, "清晨的湖边") != null;
        });
        // Pages after the first are asked for with method "his".
        assertEquals("his", server.lastCalls.get(FEED).param("method"));

        list.scrollToPosition(0);
        await(() -> row(list, R.id.yc_wf_title, "冬天的第一场雪") != null);
        pullDown(recommend.refreshLayout);
        // A pull refresh sends is_auto_reason "pullRefresh" and method "new".
        await(() -> "pullRefresh".equals(server.lastCalls.get(FEED).param("is_auto_reason")));
        assertEquals("new", server.lastCalls.get(FEED).param("method"));
        // The count falls back to 12, so a refresh replaces the loaded pages with one first page
        // instead of adding to them.
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aFailedFeedShowsTheRetryThatLoadsItAgain() {
        // Every feed request now throws, so the home's first load fails.
        server.route(FEED, call -> {
            throw new IllegalStateException("down");
        });
        try {
            home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            WaterfallFragment page = fragment(home.getSupportFragmentManager(), WaterfallFragment.class);
            await(() -> fragment(page.getChildFragmentManager(), WFRecommendFragment.class) != null);
            View root = fragment(page.getChildFragmentManager(), WFRecommendFragment.class).getView();
            // nothing came: the empty view with its retry
            await(() -> root.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
            // The normal handler goes back before the retry, so the retry's request succeeds.
            new FeedApi().register(server);
            root.findViewById(R.id.empty_view).findViewById(R.id.btn_retry).performClick();
            RecyclerView list = root.findViewById(R.id.recycler_view);
            await(() -> row(list, R.id.yc_wf_title, "冬天的第一场雪") != null);
            // A retry from the empty view is sent with is_auto_reason "emptyRefresh".
            assertEquals("emptyRefresh", server.lastCalls.get(FEED).param("is_auto_reason"));
        } finally {
            new FeedApi().register(server);
        }
    }

    @Test
    public void aFailedNextPageShowsTheRetryInTheFooter() {
        RecyclerView list = openRecommend();
        // The route is replaced only after the first page has loaded, so only the next-page
        // request fails.
        server.route(FEED, call -> {
            throw new IllegalStateException("down");
        });
        try {
            // reaching the end asks for the next page, which fails: the footer offers a retry
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The footer's loading image is hidden once the failed request has finished.
            await(() -> list.findViewById(R.id.loading_image) != null
                    && list.findViewById(R.id.loading_image).getVisibility() == View.GONE);
            assertEquals("his", server.lastCalls.get(FEED).param("method"));
            // The footer then shows its fail layout, which holds the retry.
            assertEquals(View.VISIBLE, list.findViewById(R.id.loading_refresh_fail_layout).getVisibility());
        } finally {
            new FeedApi().register(server);
        }
    }

    @Test
    public void tappingAVideoCardOpensThePagerOverTheFeed() {
        RecyclerView list = openRecommend();
        // "图书馆" is the second card, so its position is 1.
        row(list, R.id.yc_wf_title, "图书馆").findViewById(R.id.yc_wf_cover).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("garrimex://colossus", intent.getDataString());
        assertEquals(ColossusActivity.class.getName(),
                home.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        PlayRequest request = (PlayRequest) intent.getSerializableExtra("request");
        assertEquals(PlayRequest.DataType.LIST, request.dataType);
        // playAt is the tapped card's position in the list.
        assertEquals(1, request.playAt);
        assertEquals("v3023", request.entity.videoDetail.videoIdEncoded);
        assertEquals("推荐", request.tdVideoInfo.trackInfo.rTabName);
        // The request carries the very entity object that PortraitPlay's page data holds at
        // position 1.
        assertSame(PortraitPlay.getPageData().getItem(1).entity, request.entity);
    }

    @Test
    public void tappingTheSubjectCardOpensTheSubjectWithItsVideos() {
        RecyclerView list = openRecommend();
        row(list, R.id.yc_wf_sub_title, "夏日街拍").findViewById(R.id.yc_wf_sub_rootview).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubjectMainActivity.class.getName(), intent.getComponent().getClassName());
        // The subject's id is passed as the "sid" extra.
        assertEquals("s2001", intent.getStringExtra("sid"));
        // The captured intent is used to build the subject screen, so the screen reads the same
        // extras the feed sent.
        SubjectMainActivity subject = Robolectric.buildActivity(SubjectMainActivity.class, intent).setup().get();
        assertEquals("#夏日街拍", ((TextView) subject.findViewById(R.id.subject_title)).getText().toString());
        RecyclerView videos = subject.findViewById(R.id.recycler_view);
        await(() -> row(videos, R.id.yc_wf_title, "小狗学握手") != null);
        assertNotNull(row(videos, R.id.yc_wf_title, "清晨的湖边"));
        // A video that does not belong to the subject must not be listed.
        assertNull(row(videos, R.id.yc_wf_title, "冬天的第一场雪"));
        assertEquals(5, videos.getAdapter().getItemCount()); // v3019, v3013, v3007, v3001 and the footer
    }
}
