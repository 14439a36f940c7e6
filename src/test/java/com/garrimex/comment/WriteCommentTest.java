/*
 * Takes a comment from the pager's comment bar through the writer dialog while signed out. A blank
 * text is refused, a real one opens the password sign-in screen without posting, and signing in
 * then posts the waiting comment. The test then checks the server's stored comment, the pager's
 * count and the panel's list.
 */
package com.garrimex.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.R;
import com.garrimex.android.ui.activity.passport.PWDEntryActivity;
import com.garrimex.colossus.PagerScreen;

import org.junit.Test;

/** Writing a comment from the pager's comment bar; signs in on the way, so the class has it alone. */
public class WriteCommentTest extends CommentTestBase {

    private static final String ADD = "/comment/v1/addComment";

    @Test
    public void signedOutSendAsksToSignInThenPostsAndTheCommentIsListed() {
        Activity pager = PagerScreen.open("v3003");
        pager.findViewById(R.id.comment_bar).performClick();
        ReplyDialog writer = latestReplyDialog();
        EditText edit = writer.findViewById(R.id.edit_reply);
        // Text of only spaces counts as empty: the writer shows a toast and sends nothing.
        edit.setText("   ");
        writer.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "评论内容不能为空".equals(toastText()));

        edit.setText("第一条评论");
        writer.findViewById(R.id.btn_submit).performClick();
        // Sending while signed out starts the sign-in activity instead of posting, so no
        // addComment call has reached the server yet.
        Intent login = shadowOf(pager).getNextStartedActivity();
        assertEquals(PWDEntryActivity.class.getName(), login.getComponent().getClassName());
        assertNull(server.lastCalls.get(ADD));

        // signing in sends the waiting comment
        signIn("13800000001", "abc12345");
        waitFor(() -> !writer.isShowing());
        assertEquals("第一条评论", server.lastCalls.get(ADD).param("content"));
        assertEquals("v3003", server.lastCalls.get(ADD).param("objectCode"));
        // The pager's count button shows "1" once the post is done, without reopening the page.
        waitFor(() -> "1".equals(text(pager.getWindow().getDecorView(), R.id.tv_comment_count)));

        JSONObject listed = serverList("v3003").getJSONArray("comments").getJSONObject(0);
        assertEquals("第一条评论", listed.getString("content"));
        // The comment is stored under u1001, the account the sign-in above uses.
        assertEquals("u1001", listed.getJSONObject("user").getString("userId"));
        CommentDialog panel = openPanel(pager);
        RecyclerView list = list(panel);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("第一条评论,END", rows(list));
        // The panel's header count matches its single listed row.
        assertEquals("1", text(panel.getWindow().getDecorView(), R.id.top_count));
    }
}
