/*
 * Follows the red dots for a new follower. A follow seeded before sign-in lights both the tab dot
 * on the home screen and the remind dot inside the mine page. Opening the message centre from the
 * remind control hides the remind dot at once and sends a red-dot delete with type 1. The next
 * red-dot check, made on signing in again, turns the tab dot off.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.server.Call;
import com.garrimex.usercenter.activity.MessageCenterActivity;
import com.garrimex.usercenter.fragment.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineRedPointTest extends ScreenTestBase {

    @Test
    public void aNewFollowerLightsTheMineDotsAndOpeningMessagesClearsItOnTheServer() {
        server.store.follows("u1002").add("u1001");
        // Home is built before sign-in, so the tab dot is seen turning on after the session
        // starts.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View tabDot = home.findViewById(R.id.tab_mine_red);
        signIn("13800000001", "abc12345");
        await(() -> tabDot.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.home_tab_mine).performClick();
        UserCenterFragment mine = fragment(home.getSupportFragmentManager(), UserCenterFragment.class);
        View remindDot = mine.getView().findViewById(R.id.user_center_remind_red_dot);
        await(() -> remindDot.getVisibility() == View.VISIBLE);

        mine.getView().findViewById(R.id.user_center_remind).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The dot hides on the client as the activity starts, before the server call is seen.
        assertEquals(View.GONE, remindDot.getVisibility());
        await(() -> server.lastCalls.containsKey("/status/redDot/delete"));
        assertEquals("1", server.lastCalls.get("/status/redDot/delete").param("redDotType"));

        // the next check (on the next sign-in) finds nothing new and takes the tab's dot away
        Call check = server.lastCalls.get("/status/redDot/get");
        signIn("13800000001", "abc12345");
        // Comparing with the call captured before signing in again ensures the dot state comes
        // from a fresh check, not the earlier one.
        await(() -> server.lastCalls.get("/status/redDot/get") != check && tabDot.getVisibility() == View.GONE);
    }
}
