/*
 * Checks the mine tab for a signed-in account with one fan, one followee and one liked video. It
 * covers the profile text and counts, the avatar fetch, the published grid and its tab count, and
 * the liked grid with each cell's author. Tapping a published video must start the video pager
 * over that same list. The videos and cell helpers read the encoded video id from each laid-out
 * cell's model; GuestPageTest also uses videos. Both see only the children RecyclerView has laid
 * out.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.model.Model;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.utils.ModelUtils;
import com.garrimex.usercenter.fragment.UserCenterFragment;
import com.garrimex.usercenter.fragment.UserCenterLikeFragment;
import com.garrimex.usercenter.fragment.UserCenterPublishFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MinePageTest extends ScreenTestBase {

    /** The ids of the videos on the grid's cells, in order. */
    static List<String> videos(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        // Only laid-out children are visited, so a grid longer than the screen gives a shorter
        // list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Model model = ModelUtils.getModel(grid.getChildAt(i));
            // Cells with no model, or a model with no video detail, add nothing.
            if (model != null && model.getVideoDetail() != null) {
                ids.add(model.getVideoDetail().videoIdEncoded);
            }
        }
        return ids;
    }

    /**
     * Returns the first laid-out cell whose model's encoded id equals videoId, or null when none
     * matches. videoId must not be null, since equals is called on it.
     */
    static View cell(RecyclerView grid, String videoId) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Model model = ModelUtils.getModel(grid.getChildAt(i));
            if (model != null && model.getVideoDetail() != null && videoId.equals(model.getVideoDetail().videoIdEncoded)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void mineTabShowsTheUserWithTheirVideosAndLikes() {
        // u1002 following the account and the account following u1003 give a fan count and a
        // follow count of 1 each. The like of v3002 fills the liked grid.
        server.store.follows("u1002").add("u1001");
        server.store.follows("u1001").add("u1003");
        server.store.likes("u1001").add("v3002");
        signIn("13800000001", "abc12345");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.home_tab_mine).performClick();

        UserCenterFragment mine = fragment(home.getSupportFragmentManager(), UserCenterFragment.class);
        await(() -> mine.mUserName != null && "小鹿".equals(mine.mUserName.getText().toString()));
        assertEquals("爱拍日常", mine.mUserDesc.getText().toString());
        assertEquals("1", mine.mUserFansCount.getText().toString());
        assertEquals("1", mine.mUserFollowCount.getText().toString());
        // The avatar path is served by the replacement server, so its recorded request shows the
        // avatar image was fetched.
        await(() -> server.lastCalls.containsKey("/static/avatar/a1.png"));

        RecyclerView published = ((UserCenterPublishFragment) mine.FRAGMENTS[0]).recyclerView;
        List<String> mineVideos = Arrays.asList("v3021", "v3017", "v3013", "v3009", "v3005", "v3001");
        // The account's videos are v3001 upward in steps of four, listed highest id first: six
        // videos, matching the tab count.
        await(() -> videos(published).equals(mineVideos));
        assertEquals("6", text(mine.getView(), R.id.uc_publish_tab_count));

        mine.getView().findViewById(R.id.uc_like_tab).performClick();
        // The tab tap moves the pager to page 1 at once, so this is asserted without waiting.
        assertEquals(1, mine.mViewPager.getCurrentItem());
        RecyclerView liked = ((UserCenterLikeFragment) mine.FRAGMENTS[1]).recyclerView;
        await(() -> videos(liked).equals(Arrays.asList("v3002")));
        // A liked cell names the video's author: v3002 is one of u1002's published videos, as
        // GuestPageTest shows.
        assertEquals("阿杰", text(cell(liked, "v3002"), R.id.uc_like_video_item_user_name));
        assertEquals("1", text(mine.getView(), R.id.uc_like_tab_count));

        // a video of the grid opens the pager over that list
        cell(published, "v3017").findViewById(R.id.uc_video_item_img).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The pager is started through its URI and gets the tapped video inside a serialized
        // PlayRequest.
        assertEquals("garrimex://colossus", intent.getDataString());
        PlayRequest request = (PlayRequest) intent.getSerializableExtra("request");
        assertEquals("v3017", request.entity.videoDetail.videoIdEncoded);
        // assertSame shows the pager is given the very page data object the publish fragment
        // holds, not a copy.
        assertSame(((UserCenterPublishFragment) mine.FRAGMENTS[0]).mPageData, PortraitPlay.getPageData());
    }
}
