/*
 * Tests PageData paging against the test server's feed route, reading the parameters of the latest
 * request from server.lastCalls. The first test runs a refresh, then two loadMore calls, checking
 * the cursor parameters and item counts after each. The second replaces the route with one that
 * throws, expects a single REFRESH error through a DataObserver, and re-registers FeedApi in
 * finally.
 */
package com.garrimex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrimex.android.AppTestBase;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.server.Call;
import com.garrimex.server.FeedApi;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataProviderTest extends AppTestBase {

    private static final String FEED = "/homepage/v1/index";

    @Test
    public void refreshAndLoadMoreSendTheirCursors() {
        final PageData pageData = new PageData();
        // The url must end in FEED, because requests are looked up in lastCalls by that path.
        pageData.getDataProvider().url = "http://apis.videoapp.example" + FEED;

        pageData.refresh(false, "pageShow");
        // loading turning false marks the end of a request, and the first page holds 11 items.
        waitFor(() -> !pageData.loading);
        Map<String, String> first = server.lastCalls.get(FEED).params;
        assertEquals("new", first.get("method"));
        assertEquals("pageShow", first.get("is_auto_reason"));
        assertEquals("1", first.get("is_auto"));
        assertEquals("1", first.get("is_new_user"));
        assertEquals(11, pageData.getCount());

        // The recoid of the last loaded item is the cursor for the next page, sent with method his
        // and page 2, while is_new_user is absent from load-more.
        String lastRecoid = pageData.getItem(pageData.getCount() - 1).getVideoDetail().recoid;
        pageData.loadMore(true, "adapterAutoLoad");
        waitFor(() -> !pageData.loading);
        Map<String, String> more = server.lastCalls.get(FEED).params;
        assertEquals("his", more.get("method"));
        assertEquals("2", more.get("page"));
        assertEquals(lastRecoid, more.get("recoid"));
        assertNull(more.get("is_new_user"));
        // The first load-more gives 11 + 10 = 21 items with more left; the next adds 4 to reach
        // 25, and hasMore turns false.
        assertEquals(21, pageData.getCount());
        assertTrue(pageData.hasMore());

        pageData.loadMore(true, "adapterAutoLoad");
        waitFor(() -> !pageData.loading);
        assertEquals(25, pageData.getCount());
        assertFalse(pageData.hasMore());

        // a refresh the user starts is not automatic
        pageData.refresh(true, "pullRefresh");
        // The wait is on is_auto_reason rather than on loading, because that shows this refresh's
        // own request reached the server.
        waitFor(() -> "pullRefresh".equals(server.lastCalls.get(FEED).param("is_auto_reason")));
        assertEquals("0", server.lastCalls.get(FEED).param("is_auto"));
    }

    @Test
    public void aServerErrorEndsTheLoadAsAFailure() {
        server.route(FEED, call -> {
            throw new IllegalStateException("down");
        });
        try {
            final PageData pageData = new PageData();
            pageData.getDataProvider().url = "http://apis.videoapp.example" + FEED;
            final List<DataObserver.OpParam> errors = new ArrayList<>();
            pageData.addObserver(new DataObserver() {
                @Override
                public void onLoadingError(OpParam opParam) {
                    errors.add(opParam);
                }
            });

            // the server answers 500: the load ends as a failure, not as an endless load
            pageData.refresh(false, "pageShow");
            waitFor(() -> !pageData.loading);
            // Exactly one error is reported, for REFRESH, and no items were added.
            assertEquals(1, errors.size());
            assertEquals(DataObserver.Operate.REFRESH, errors.get(0).op);
            assertEquals(0, pageData.getCount());
        } finally {
            // Re-registering FeedApi puts the normal feed route back for later tests, even if an
            // assertion above failed.
            new FeedApi().register(server);
        }
    }
}
