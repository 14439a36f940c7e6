/*
 * Checks the follow tab while no one is signed in. Its sign-in prompt opens the password entry
 * screen. After signing in as a user who follows nobody, the prompt is replaced by an empty view
 * whose button moves the pager to the recommend tab.
 */
package com.garrimex.waterfall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.android.ui.activity.passport.PWDEntryActivity;
import com.garrimex.waterfall.fragment.WFFollowFragment;
import com.garrimex.waterfall.fragment.WaterfallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FollowFeedSignedOutTest extends ScreenTestBase {

    @Test
    public void followTabAsksToSignInThenToFollowSomeone() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        WaterfallFragment page = fragment(home.getSupportFragmentManager(), WaterfallFragment.class);
        await(() -> page.mWFFollowFragment != null && page.mWFFollowFragment.isAdded());
        page.getView().findViewById(R.id.yc_wf_tv_follow).performClick();
        // Item 0 of the pager is the follow tab.
        assertEquals(0, page.mWFViewPager.getCurrentItem());

        WFFollowFragment follow = page.mWFFollowFragment;
        // Waits for the sign-in prompt, since the follow fragment shows it only after it has
        // checked the sign-in state.
        await(() -> follow.getView() != null
                && follow.getView().findViewById(R.id.login_follow_view).getVisibility() == View.VISIBLE);
        follow.getView().findViewById(R.id.login_follow_view).findViewById(R.id.btn_retry).performClick();
        // The prompt's button starts PWDEntryActivity, which Robolectric records instead of
        // opening.
        assertEquals(PWDEntryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // signed in as a user who follows nobody: the empty prompt, whose button goes to recommend
        signIn("13800000003", "abc12345");
        // The view is looked up once and then polled, because signing in changes its visibility on
        // the already shown fragment.
        View empty = follow.getView().findViewById(R.id.empty_follow_view);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, follow.getView().findViewById(R.id.login_follow_view).getVisibility());
        empty.findViewById(R.id.btn_retry).performClick();
        // The empty view's button moves the pager to item 1, the recommend tab.
        assertEquals(1, page.mWFViewPager.getCurrentItem());
    }
}
