/*
 * Signs in, likes v3010 from the pager, tears that pager down, and opens the video again to find
 * the like button selected. It then adds a like for v3016 straight into the server store and
 * expects a fresh pager to show it, so the shown state is read from the server.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.garrimex.android.R;
import com.garrimex.colossus.ui.ColossusActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The like state shows again when a video is opened again. */
public class PagerLikeTest extends PagerTestBase {

    /**
     * The like button of whichever page is on screen in the given pager.
     */
    private static View likeButton(ActivityController<ColossusActivity> pager) {
        return shownPage(pager.get()).findViewById(R.id.btn_fav);
    }

    @Test
    public void likeShowsWhenTheVideoIsReopened() {
        signIn("13800000002", "abc12345");
        ActivityController<ColossusActivity> first = openVideo("v3010");
        View like = likeButton(first);
        assertFalse(like.isSelected());
        like.performClick();
        waitFor(() -> server.store.likes("u1002").contains("v3010"));
        // Drives the first pager through pause, stop and destroy, so the reopened pager starts
        // from a fresh activity.
        first.pause().stop().destroy();

        View again = likeButton(openVideo("v3010"));
        // until keeps advancing the main-looper clock while polling, because the selected state is
        // set by delayed work.
        until(again::isSelected);

        // liked elsewhere: only the server knows
        server.store.likes("u1002").add("v3016");
        View other = likeButton(openVideo("v3016"));
        until(other::isSelected);
    }
}
