/*
 * Checks the message centre for a signed-in account with one new follower (u1002) and one new like
 * (by u1003, of v3001). The list shows three rows, the follow and like rows marked new. A second
 * opening shows the like row as read. The test then opens the aggregated follow message and checks
 * that its user list holds exactly the follower. The red-dot delete is made and awaited first, so
 * the new marks are shown to survive it.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.redpoint.IRedPointNotify;
import com.garrimex.usercenter.activity.AggregeMsgActivity;
import com.garrimex.usercenter.activity.MessageCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends ScreenTestBase {

    @Test
    public void messageCentreListsMessagesAndAnAggregatedOneOpensItsUsers() {
        // These two seeded events become the like and follow rows; v3001 is one of u1001's
        // published videos.
        server.store.follows("u1002").add("u1001");
        server.store.likes("u1003").add("v3001");
        signIn("13800000001", "abc12345");
        // the mine tab clears its dot as it opens the list: the list still shows what is new
        GarrimexService.getService(IRedPointNotify.class).removeMessageRedPoint();
        // Waits for the delete call to reach the server, so the list loads after the dot is
        // cleared, not in a race with it.
        waitFor(() -> server.lastCalls.containsKey("/status/redDot/delete"));
        MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.uc_message_list);
        // Three rows: the like, the follow, and a third row found later by its title.
        await(() -> list.getChildCount() == 3);
        assertEquals(View.VISIBLE, redPoint(list, "橙子赞了你的作品"));
        assertEquals(View.VISIBLE, redPoint(list, "阿杰关注了你"));
        assertNotNull(row(list, R.id.uc_message_item_title, "系统消息"));
        // read once, no longer new
        RecyclerView again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get().findViewById(R.id.uc_message_list);
        await(() -> again.getChildCount() == 3);
        assertEquals(View.GONE, redPoint(again, "橙子赞了你的作品"));

        // Tapping the follow row starts AggregeMsgActivity with an intent; the test builds that
        // activity from it.
        row(list, R.id.uc_message_item_content, "阿杰关注了你").performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(AggregeMsgActivity.class.getName(), intent.getComponent().getClassName());
        AggregeMsgActivity fans = Robolectric.buildActivity(AggregeMsgActivity.class, intent).setup().get();
        RecyclerView users = fans.findViewById(R.id.uc_aggrege_list);
        // One follower, so one row.
        await(() -> users.getChildCount() == 1);
        assertEquals("阿杰", text(users.getChildAt(0), R.id.uc_list_item_user_name));
    }

    /**
     * Gives the visibility of the new-message dot on the row whose content text matches.
     */
    private static int redPoint(RecyclerView list, String content) {
        return row(list, R.id.uc_message_item_content, content).findViewById(R.id.uc_message_item_red_point).getVisibility();
    }
}
