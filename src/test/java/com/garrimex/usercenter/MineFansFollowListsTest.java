/*
 * Follows back a fan from the mine page's fans list and checks the result everywhere it shows: the
 * row's button, the server's follow store, the mine page's counts and the follow list. The seeded
 * data gives the account one fan (u1002) and one followee (u1003). The home activity is paused and
 * stopped while the fans screen is in front, then started and resumed. The test waits for the mine
 * page's follow count to move after the resume.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.ui.widget.StatefulButton;
import com.garrimex.usercenter.activity.UserFansActivity;
import com.garrimex.usercenter.activity.UserFollowActivity;
import com.garrimex.usercenter.fragment.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MineFansFollowListsTest extends ScreenTestBase {

    @Test
    public void followingBackFromTheFansListShowsInTheFollowListAndTheCounts() {
        server.store.follows("u1002").add("u1001");
        server.store.follows("u1001").add("u1003");
        signIn("13800000001", "abc12345");
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        home.findViewById(R.id.home_tab_mine).performClick();
        UserCenterFragment mine = fragment(home.getSupportFragmentManager(), UserCenterFragment.class);
        // Waits for the follow count of 1 from the seeded followee, so later count checks start
        // from a known value.
        await(() -> mine.mUserInfo != null && "1".equals(mine.mUserFollowCount.getText().toString()));

        mine.getView().findViewById(R.id.uc_fans_count_layout).performClick();
        Intent fansIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), fansIntent.getComponent().getClassName());
        // Stops home as it would be while another screen covers it; the start and resume below
        // bring it back before the counts are checked.
        controller.pause().stop();
        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, fansIntent).setup().get();
        RecyclerView fansList = fans.findViewById(R.id.recycler_view);
        await(() -> row(fansList, R.id.uc_list_item_user_name, "阿杰") != null);
        StatefulButton followBack = row(fansList, R.id.uc_list_item_user_name, "阿杰").findViewById(R.id.user_item_btn_follow);
        // ACTIVE marks a fan the account does not follow yet, so the button offers to follow back.
        assertEquals(StatefulButton.State.ACTIVE, followBack.state);
        followBack.performClick();
        // Following back needs no confirm dialog, so the click alone sends it.
        await(() -> followBack.state == StatefulButton.State.INACTIVE);
        assertTrue(server.store.follows("u1001").contains("u1002"));

        // back on the mine page the count has grown, and its follow list has both
        controller.start().resume();
        // The follow count goes from 1 to 2 (u1003 plus u1002). The fan count stays 1, since only
        // the account's followees changed.
        await(() -> "2".equals(mine.mUserFollowCount.getText().toString()));
        assertEquals("1", mine.mUserFansCount.getText().toString());
        mine.getView().findViewById(R.id.uc_follow_count_layout).performClick();
        Intent followIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserFollowActivity.class.getName(), followIntent.getComponent().getClassName());
        UserFollowActivity follows = Robolectric.buildActivity(UserFollowActivity.class, followIntent).setup().get();
        RecyclerView followList = follows.findViewById(R.id.recycler_view);
        // Both followees must be listed: the seeded one and the one just followed back.
        await(() -> row(followList, R.id.uc_list_item_user_name, "阿杰") != null
                && row(followList, R.id.uc_list_item_user_name, "橙子") != null);
    }
}
