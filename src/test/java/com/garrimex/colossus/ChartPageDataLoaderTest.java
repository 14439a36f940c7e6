/*
 * Tests ChartPageDataLoader over a PageData feed pointed at the test server's homepage index. A
 * refresh and two loadMore calls grow the pager's pages, and the test reads fields of each Page
 * built from a feed card. The listener records one start/done pair per request. The test then
 * changes a card's local copy and points the feed at an endpoint that answers with an error code,
 * to check how the loader handles a local file and a failed refresh.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.base.model.LocalVideoDetail;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.data.Page;
import com.garrimex.colossus.data.impl.ChartPageDataLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pager's pages over a feed list: paging, the pages made of its cards, a failed page. */
public class ChartPageDataLoaderTest extends AppTestBase {

    /**
     * Loading-state callbacks in arrival order. The assertions compare the whole sequence, so an
     * extra or missing callback fails the test.
     */
    private final List<String> events = new ArrayList<>();
    /** held here: the loader keeps its listeners weakly */
    private final DataLoader.OnLoadingStateListener listener = new DataLoader.OnLoadingStateListener() {
        @Override
        public void onLoadingStart() {
            events.add("start");
        }

        @Override
        public void onLoadingSuccess() {
            events.add("done");
        }

        @Override
        public void onLoadingFailed() {
            events.add("failed");
        }
    };

    @Test
    public void pagesThroughTheFeed() {
        PageData feed = new PageData();
        feed.getDataProvider().url = "http://apis.videoapp.example/homepage/v1/index";
        ChartPageDataLoader loader = new ChartPageDataLoader(feed, null, new PlayRequest(), null);
        loader.setOnLoadingStateListener(listener);

        loader.refresh();
        // The request runs off the test thread, so waitFor polls until the loader reports no load
        // in flight.
        waitFor(() -> !loader.isLoadingMore());
        // The counts go 11, 21, 25: the first loadMore adds 10 pages and the second adds 4, after
        // which the feed has no more.
        assertEquals(11, loader.getCount());
        Page first = loader.getItem(0);
        assertEquals("v3024", first.video.videoId);
        assertEquals("v3024", first.tdVideoInfo.id);
        assertEquals(3, first.tdVideoInfo.totalTime);
        // No local copy yet, so there is no playable path; the local-copy step below sets one.
        assertNull(first.tdVideoInfo.m3u8);
        assertFalse(first.video.isPrivate);
        assertEquals("u1004", first.user.userId);
        assertEquals(PlayRequest.DataType.LIST, first.type);

        // Each loadMore must be followed by its own wait, or the next call or count check would
        // race the request in flight.
        loader.loadMore();
        waitFor(() -> !loader.isLoadingMore());
        assertEquals(21, loader.getCount());
        loader.loadMore();
        waitFor(() -> !loader.isLoadingMore());
        assertEquals(25, loader.getCount());
        assertEquals(Arrays.asList("start", "done", "start", "done", "start", "done"), events);
        // at the end: nothing more is asked for
        loader.loadMore();
        // Past the end, loadMore starts no request: isLoadingMore is false at once and no "start"
        // event is added, so the count stays at 6.
        assertFalse(loader.isLoadingMore());
        assertEquals(6, events.size());

        // a card with a local copy plays from its file
        LocalVideoDetail local = feed.getItem(0).getLocalVideoDetail();
        // The card is changed after its page was built, and getItem(0) below is expected to
        // reflect the change.
        local.hasLocal = true;
        local.videoPath = "/sdcard/draft.mp4";
        assertTrue(loader.getItem(0).video.isLocalVideo);
        assertEquals("/sdcard/draft.mp4", loader.getItem(0).tdVideoInfo.m3u8);

        // a page the server refuses (an error code): the listeners are told, with a toast, and the list stays
        feed.getDataProvider().url = "http://apis.videoapp.example/comment/v1/replyList";
        // Refreshing against this URL gets an error code instead of a card list.
        loader.refresh();
        waitFor(() -> !loader.isLoadingMore());
        assertEquals("failed", events.get(events.size() - 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.t7_wf_load_failed), toastText());
        // Still 25: the failed refresh leaves the pages loaded earlier in place.
        assertEquals(25, loader.getCount());
    }
}
