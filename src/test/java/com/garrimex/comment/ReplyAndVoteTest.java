/*
 * Drives the pager's comment panel as a signed-in user, over comments another user put on the
 * server, and checks both the rows on screen and what the server keeps. Each test first posts its
 * own comment on its own video id, so the server's first listed comment is that test's comment.
 * The tests click inside the shown rows and then poll the server through serverList until it
 * agrees.
 */
package com.garrimex.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.colossus.PagerScreen;

import org.junit.Before;
import org.junit.Test;

/** Replying to and voting on another user's comment, signed in. */
public class ReplyAndVoteTest extends CommentTestBase {

    /**
     * Signs in only when the data source reports no login, so a session already present is kept.
     */
    @Before
    public void signedIn() {
        if (!GarrimexService.getService(IDataSource.class).isLogined()) {
            signIn("13800000001", "abc12345");
        }
    }

    @Test
    public void voteUpThenDownChangesTheRowAtOnceAndReachesTheServer() {
        // The comment is posted by another user before the panel opens, so the panel's first load
        // lists it at position 0.
        post("u1002", "v3007", 0, "晚霞真美");
        RecyclerView list = list(openPanel(PagerScreen.open("v3007")));
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View row = shown(list, 0);

        ((View) row.findViewById(R.id.up_icon).getParent()).performClick();
        // The row changes at once on the click, before the server is reached; the server's counts
        // are only polled afterwards.
        assertEquals("1", text(row, R.id.up_count));
        assertEquals(R.drawable.t7_tc_ic_up_clicked, icon(row, R.id.up_icon));
        // counts reads "upCount/downCount" of the first server comment: "1/0" after the up vote
        // and "0/1" once the down vote replaces it.
        waitFor(() -> counts("v3007").equals("1/0"));
        assertEquals("up", server.lastCalls.get("/comment/v1/updownComment").param("action"));

        // a down vote takes the up vote back
        ((View) row.findViewById(R.id.down_icon).getParent()).performClick();
        // Switching to down leaves the up count as empty text rather than "0", and the down icon
        // uses the same clicked drawable as the up icon.
        assertEquals("", text(row, R.id.up_count));
        assertEquals("1", text(row, R.id.down_count));
        assertEquals(R.drawable.t7_tc_ic_up, icon(row, R.id.up_icon));
        assertEquals(R.drawable.t7_tc_ic_up_clicked, icon(row, R.id.down_icon));
        waitFor(() -> counts("v3007").equals("0/1"));
    }

    @Test
    public void replyPostsUnderTheCommentAndBothItsRowsShowTheCount() {
        post("u1002", "v3008", 0, "地铁好挤");
        long id = idOf("v3008", "地铁好挤");
        voteUp("u1003", id); // hot now: listed twice
        RecyclerView list = list(openPanel(PagerScreen.open("v3008")));
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // rows lists the hot copy first with its HOT mark, then the same comment in the plain
        // list, then the END footer.
        assertEquals("HOT 地铁好挤,地铁好挤,END", rows(list));
        View hot = shown(list, 0);
        View plain = shown(list, 1);
        // Before any reply, the plain row hides its reply counter.
        assertEquals(View.GONE, plain.findViewById(R.id.more_reply).getVisibility());

        // Replying from the plain row opens a ReplyDialog whose hint addresses the comment's
        // author.
        plain.findViewById(R.id.ic_reply).performClick();
        ReplyDialog writer = latestReplyDialog();
        EditText edit = writer.findViewById(R.id.edit_reply);
        assertEquals("回复 @阿杰", edit.getHint().toString());
        edit.setText("同感");
        writer.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !writer.isShowing());
        // The reply is sent with the commented id rather than 0, so the server files it as a reply
        // and not as a new top-level comment.
        assertEquals(String.valueOf(id), server.lastCalls.get("/comment/v1/addComment").param("commentId"));
        // Both copies of the one comment, hot and plain, must show the new count.
        waitFor(() -> "1 条回复".equals(text(plain, R.id.more_reply)) && "1 条回复".equals(text(hot, R.id.more_reply)));

        JSONObject listed = serverList("v3008").getJSONArray("comments").getJSONObject(0);
        assertEquals(1, listed.getIntValue("replyCount"));
        assertEquals("同感", listed.getJSONArray("replyCommentList").getJSONObject(0).getString("content"));
    }

    private static int icon(View row, int id) {
        // The resource id the drawable was created from is read through the Robolectric shadow, so
        // the assertions compare ids rather than images.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** "up/down" of the video's first comment as the server keeps them. */
    private static String counts(String videoId) {
        JSONObject item = serverList(videoId).getJSONArray("comments").getJSONObject(0);
        return item.getIntValue("upCount") + "/" + item.getIntValue("downCount");
    }
}
