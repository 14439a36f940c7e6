/*
 * Walks through a guest profile as seen by a signed-in account that already follows it. The
 * profile loads its name, description, fan count and published grid. The follow button unfollows
 * only after a confirm dialog, and follows again without one; each change reaches the replacement
 * server's follow store and the fan count. The follow is then checked from both sides, through the
 * guest's fans list and the account's own follow list. A final unfollow from a follow list row
 * updates the row button, the store and the still open guest page. Every asynchronous change is
 * awaited on a predicate rather than asserted at once.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.base.ui.widget.StatefulButton;
import com.garrimex.usercenter.activity.UserFansActivity;
import com.garrimex.usercenter.activity.UserFollowActivity;
import com.garrimex.usercenter.activity.UserGuestActivity;
import com.garrimex.usercenter.fragment.guest.UserGuestFragment;
import com.garrimex.usercenter.fragment.guest.UserGuestPublishFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class GuestPageTest extends ScreenTestBase {

    @Test
    public void guestPageUnfollowsAndFollowsThroughTheServer() {
        // Seeding the follow before sign-in makes the page open in the followed state, which the
        // INACTIVE button state stands for.
        server.store.follows("u1001").add("u1002");
        signIn("13800000001", "abc12345");
        UserGuestActivity activity = Robolectric.buildActivity(UserGuestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserGuestActivity.class).putExtra("uid", "u1002")).setup().get();
        UserGuestFragment guest = fragment(activity.getSupportFragmentManager(), UserGuestFragment.class);
        // Waits for both the user info and the follow state before asserting on either.
        await(() -> guest.mUserInfo != null && guest.mUserFollowBtn.state == StatefulButton.State.INACTIVE);
        assertEquals("阿杰", guest.mUserName.getText().toString());
        assertEquals("旅行和美食", guest.mUserDesc.getText().toString());
        // One fan: the seeded follow from u1001.
        assertEquals("1", guest.mUserFansCount.getText().toString());
        RecyclerView published = ((UserGuestPublishFragment) guest.FRAGMENTS[0]).recyclerView;
        // The guest's grid lists ids from v3022 down in steps of four (3022, 3018, … 3002).
        // MinePageTest.videos reads those ids off the laid-out cells.
        await(() -> MinePageTest.videos(published).equals(Arrays.asList("v3022", "v3018", "v3014", "v3010", "v3006", "v3002")));

        // unfollowing asks first
        guest.mUserFollowBtn.performClick();
        // The confirm dialog's sure button is what sends the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_root).performClick();
        // The count falls from 1 to 0 once the server takes the unfollow, and the button becomes
        // ACTIVE, offering to follow.
        await(() -> "0".equals(guest.mUserFansCount.getText().toString()));
        assertEquals(StatefulButton.State.ACTIVE, guest.mUserFollowBtn.state);
        assertFalse(server.store.follows("u1001").contains("u1002"));

        // Following again needs no confirm dialog, so no dialog tap follows this click.
        guest.mUserFollowBtn.performClick();
        await(() -> "1".equals(guest.mUserFansCount.getText().toString()));
        assertEquals(StatefulButton.State.INACTIVE, guest.mUserFollowBtn.state);
        assertTrue(server.store.follows("u1001").contains("u1002"));

        // the follow shows in their fans list and in mine
        guest.getView().findViewById(R.id.uc_guest_fans_layout).performClick();
        // The tap only records the started intent, so the fans screen is built from that intent by
        // hand.
        Intent fansIntent = shadowOf(activity).getNextStartedActivity();
        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, fansIntent).setup().get();
        RecyclerView fansList = fans.findViewById(R.id.recycler_view);
        // The signed-in account's own display name must appear among the guest's fans.
        await(() -> row(fansList, R.id.uc_list_item_user_name, "小鹿") != null);
        // Opened with the account's uid and isGuest false, so this is the account's own list
        // rather than a guest's.
        UserFollowActivity follows = Robolectric.buildActivity(UserFollowActivity.class,
                new Intent().putExtra("uid", "u1001").putExtra("isGuest", false)).setup().get();
        RecyclerView followList = follows.findViewById(R.id.recycler_view);
        await(() -> row(followList, R.id.uc_list_item_user_name, "阿杰") != null);

        // and a row's button unfollows, after asking
        StatefulButton rowButton = row(followList, R.id.uc_list_item_user_name, "阿杰").findViewById(R.id.user_item_btn_follow);
        // In the follow list the row starts INACTIVE, because the account follows that user again.
        assertEquals(StatefulButton.State.INACTIVE, rowButton.state);
        rowButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_root).performClick();
        await(() -> rowButton.state == StatefulButton.State.ACTIVE);
        assertFalse(server.store.follows("u1001").contains("u1002"));
        // The guest fragment is still alive, and its count drops back to 0, so an unfollow made on
        // another screen reaches the open profile.
        await(() -> "0".equals(guest.mUserFansCount.getText().toString()));
    }
}
