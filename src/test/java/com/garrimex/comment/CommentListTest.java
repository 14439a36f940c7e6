/*
 * Posts comments for a video on the test server, opens the comment panel over PagerScreen's pager,
 * and checks its rows, counts and state views. One test covers ordering and paging with a cursor.
 * A second covers a failed next page, by pointing the garrimex.server property at a closed port
 * and retrying from the footer. A third covers the empty state and the error state of a first
 * request that fails.
 */
package com.garrimex.comment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.colossus.PagerScreen;

import org.junit.Test;

/**
 * Tests of the comment panel shown over the video pager.
 */
public class CommentListTest extends CommentTestBase {

    @Test
    public void panelListsHotCommentsFirstThenTheRestAndPagesAtTheEnd() {
        for (int i = 1; i <= 25; i++) {
            post("u1002", "v3005", 0, "c" + i);
        }
        // c3 gets two up-votes and c10 gets one, and the panel is expected to list them as HOT c3
        // then HOT c10 above the rest.
        voteUp("u1003", idOf("v3005", "c3"));
        voteUp("u1004", idOf("v3005", "c3"));
        voteUp("u1003", idOf("v3005", "c10"));
        // c25 down to c6 is the first page of 20, so c6 is the last comment shown and its id is
        // the cursor the next request must send.
        long lastShown = idOf("v3005", "c6");

        CommentDialog panel = openPanel(PagerScreen.open("v3005"));
        View root = panel.getWindow().getDecorView();
        RecyclerView list = list(panel);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The hot comments also keep their places in the main list: c10 appears among c25..c6 and
        // c3 among c5..c1.
        StringBuilder firstPage = new StringBuilder("HOT c3,HOT c10");
        for (int i = 25; i >= 6; i--) {
            firstPage.append(",c").append(i);
        }
        assertEquals(firstPage + ",LOADING", rows(list));
        assertEquals("25", text(root, R.id.top_count));
        assertEquals("已有25条评论，说说你的看法", text(root, R.id.tv_hint));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tc_refresh_layout).getVisibility());

        // scrolling to the end asks for the comments after the last one shown
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> rows(list).endsWith("END"));
        // The next-page request is expected to carry c6's id as lastCommentId.
        assertEquals(String.valueOf(lastShown), server.lastCalls.get("/comment/v1/commentList").param("lastCommentId"));
        assertEquals(firstPage + ",c5,c4,c3,c2,c1,END", rows(list));
    }

    @Test
    public void aFailedPageKeepsTheListAndItsFooterRetries() {
        // 21 comments: the first page shows 20 plus a footer, leaving d1 for the next page.
        for (int i = 1; i <= 21; i++) {
            post("u1002", "v3011", 0, "d" + i);
        }
        CommentDialog panel = openPanel(PagerScreen.open("v3011"));
        RecyclerView list = list(panel);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The last adapter position, which is the footer row.
        int footer = list.getAdapter().getItemCount() - 1;

        // Saves the server address so the finally block can restore it, letting the retry and
        // later tests reach the test server again.
        String up = System.getProperty("garrimex.server");
        System.setProperty("garrimex.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            list.smoothScrollToPosition(footer);
            // The failed page shows the retry layout in the footer.
            until(() -> shown(list, footer).findViewById(R.id.loading_refresh_fail_layout).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("garrimex.server", up);
        }
        // The failure also raises the network toast.
        waitFor(() -> "网络不给力，请稍后重试".equals(toastText()));
        // The list stays shown and the panel-wide error state stays hidden, so a failed later page
        // affects only the footer.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tc_refresh_layout).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.tc_state_error).getVisibility());

        // Clicking the footer's retry loads the missing page, now that the address is restored.
        shown(list, footer).findViewById(R.id.loading_refresh_fail_layout).performClick();
        until(() -> rows(list).endsWith("d1,END"));
        // 22 rows: the 21 comments and the END footer.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void videoWithoutCommentsShowsTheEmptyStateAndAFailedRequestTheErrorState() {
        CommentDialog empty = openPanel(PagerScreen.open("v3002"));
        View root = empty.getWindow().getDecorView();
        // v3002 has no comments, so the panel shows its empty state instead of the list.
        waitFor(() -> root.findViewById(R.id.tc_state_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.tc_refresh_layout).getVisibility());
        assertEquals("还没有评论，快来抢沙发", text(root, R.id.tv_hint));

        Activity pager = PagerScreen.open("v3004");
        // With the address pointing nowhere, the panel's first request fails, which differs from
        // the empty case above.
        String up = System.getProperty("garrimex.server");
        System.setProperty("garrimex.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            View failed = openPanel(pager).getWindow().getDecorView();
            // The failed first request shows the error state alone, with neither the empty nor the
            // loading state visible.
            waitFor(() -> failed.findViewById(R.id.tc_state_error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, failed.findViewById(R.id.tc_state_empty).getVisibility());
            assertEquals(View.GONE, failed.findViewById(R.id.tc_state_loading).getVisibility());
        } finally {
            System.setProperty("garrimex.server", up);
        }
    }
}
