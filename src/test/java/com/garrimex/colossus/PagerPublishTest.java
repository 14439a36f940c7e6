package com.garrimex.colossus;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.play.PlayUtils;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.colossus.ui.ColossusActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A private video of one's own, opened from the user centre's list, is made public from the pager. */
public class PagerPublishTest extends PagerTestBase {

    /** held here: PortraitPlay keeps the list only weakly */
    private PageData mine;

    @Test
    public void publishButtonSetsOwnPrivateVideoPublic() {
        signIn("13800000001", "abc12345");
        server.store.video("v3005").put("privacy", "private");
        mine = new PageData();
        // The list is read from the signed-in user's upload listing.
        mine.getDataProvider().url = "http://apis.videoapp.example/upload/v1/show";
        mine.refresh(true, "pageShow");
        // The refresh is asynchronous. loading clears when the page has arrived.
        waitFor(() -> !mine.loading);
        int at = 0;
        // There is no bound: if v3005 is not listed, getItem runs past the end and the test fails
        // there.
        while (!"v3005".equals(mine.getItem(at).getVideoDetail().videoIdEncoded)) {
            at++;
        }
        PlayRequest request = new PlayRequest(mine);
        request.setPlayAt(at);
        // The video info must be built from the item at the play position, so the pager opens on
        // v3005.
        request.tdVideoInfo = PlayUtils.buildTdVideoInfo(mine.getItem(at), "a2h7r.uc");
        ColossusActivity pager = open(PortraitPlay.buildIntent(request)).get();

        View publish = shownPage(pager).findViewById(R.id.btn_publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        // Publishing only goes through after the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_root).performClick();
        System.gc(); // the upload manager holds listeners weakly: the toast must still come
        waitFor(() -> publish.getVisibility() == View.GONE);
        // The server's privacy value changes from "private" to "anybody".
        assertEquals("anybody", server.store.video("v3005").getString("privacy"));
        assertEquals(pager.getString(R.string.t7_wf_publish_suc), toastText());
    }
}
