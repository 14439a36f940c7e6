/*
 * Posts comments and replies on the test server, then opens CommentDetailActivity on a top-level
 * comment and checks its rows as rendered by the CommentTestBase helpers. The first test reaches
 * the detail from the comment panel's "more replies" link and pages through 25 replies by
 * scrolling. The second builds the detail intent directly from a comment loaded through the
 * comment manager and expects its list to end at once.
 */
package com.garrimex.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garrimex.android.R;
import com.garrimex.colossus.PagerScreen;
import com.garrimex.comment.data.CommentModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests of the reply list screen opened for a single comment.
 */
public class CommentDetailTest extends CommentTestBase {

    @Test
    public void repliesLinkOpensTheDetailWithTheParentAndItsRepliesPaged() {
        // A parent id of 0 makes a top-level comment; idOf then looks up its id so the replies can
        // hang under it.
        post("u1002", "v3009", 0, "主楼");
        long id = idOf("v3009", "主楼");
        // Posts 25 replies, more than the first page shows, so the rest must be paged in.
        for (int i = 1; i <= 25; i++) {
            post("u1003", "v3009", id, "r" + i);
        }
        Activity pager = PagerScreen.open("v3009");
        RecyclerView panelList = list(openPanel(pager));
        waitFor(() -> panelList.getAdapter().getItemCount() > 0);
        shown(panelList, 0).findViewById(R.id.more_reply).performClick();
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), intent.getComponent().getClassName());

        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        RecyclerView list = list(detail);
        // More than 2 rows means the parent and its footer plus at least one reply have arrived.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        StringBuilder firstPage = new StringBuilder("主楼");
        // Expected first page: the parent, then replies r25 down to r6 (20 replies, newest first),
        // then a LOADING footer; r5 to r1 come only after scrolling.
        for (int i = 25; i >= 6; i--) {
            firstPage.append(",橙子 : r").append(i);
        }
        assertEquals(firstPage + ",LOADING", rows(list));
        assertEquals("25 回复", text(detail.getWindow().getDecorView(), R.id.title));

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // until advances the clock so the scroll and the next page's load can run.
        until(() -> rows(list).endsWith("END"));
        assertEquals(firstPage + ",橙子 : r5,橙子 : r4,橙子 : r3,橙子 : r2,橙子 : r1,END", rows(list));
    }

    @Test
    public void detailOfACommentWithoutRepliesEndsItsList() {
        post("u1002", "v3010", 0, "没人回");
        // Builds a group for v3010 and lets the comment manager fetch its comments, so the intent
        // carries the same objects the panel would pass.
        CommentGroup group = CommentGroup.create();
        group.setVideoId("v3010");
        CommentModel comments = CommentGroup.getCommentManager(group).getDataModel().commentModel;
        waitFor(() -> !comments.comments.isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("comment_body", comments.comments.get(0)).putExtra("comment_group", group);

        RecyclerView list = list(Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get());
        waitFor(() -> rows(list).endsWith("END"));
        // Without replies, the parent row is followed straight by END, with no LOADING row.
        assertEquals("没人回,END", rows(list));
    }
}
