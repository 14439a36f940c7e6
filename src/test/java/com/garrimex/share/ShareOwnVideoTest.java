/*
 * Drives the share dialog that the video pager opens for videos the signed-in account owns. It
 * checks that the dialog offers delete and hides report, and that delete waits for a confirm
 * dialog before the pager closes and the replacement server records a batch delete. It also checks
 * that copying the link of a private video first asks to make it public, then changes its privacy
 * on the server. Each test gets the dialog through share and calls settle after every tap, so
 * queued main-looper work has run before views are read.
 */
package com.garrimex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.colossus.PagerScreen;
import com.garrimex.server.Call;
import com.garrimex.share.sdk.view.YCShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The share dialog of one's own videos; signed in, so these jobs have the class alone. */
public class ShareOwnVideoTest extends ShareTestBase {

    /**
     * Signs in only when no session exists, so a session left by an earlier test in this class is
     * reused rather than replaced. The delete check relies on this account's uid being u1001.
     */
    @Before
    public void signedIn() {
        if (!GarrimexService.getService(IDataSource.class).isLogined()) {
            signIn("13800000001", "abc12345");
        }
    }

    @Test
    public void deleteAsksThenDeletesTheVideoAndClosesTheScreen() {
        Activity screen = PagerScreen.open("v3005");
        YCShareDialog dialog = share(screen);
        settle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_delete).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_report).getVisibility());

        dialog.findViewById(R.id.ll_delete).performClick();
        settle();
        // Tapping delete dismisses the share dialog before the confirmation appears, so the newest
        // dialog ShadowDialog records is the confirm dialog, not the share one.
        assertFalse(dialog.isShowing());
        RippleDialog ask = (RippleDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除这个视频吗？", text(ask, R.id.dialog_title_msg));
        // Until confirm is tapped, nothing is deleted and the pager stays open.
        assertFalse(screen.isFinishing());

        ask.findViewById(R.id.dialog_btn_sure_root).performClick();
        // The pager finishes as soon as confirm is tapped, before the server has seen the delete
        // call, so the call is waited for separately.
        assertTrue(screen.isFinishing());
        waitFor(() -> server.lastCalls.containsKey("/upload/v1/batch/delete"));
        Call delete = server.lastCalls.get("/upload/v1/batch/delete");
        // The batch call carries the one video id in vids and the signed-in account's id in uid.
        assertEquals("v3005", delete.param("vids"));
        assertEquals("u1001", delete.param("uid"));
    }

    @Test
    public void aPrivateVideosLinkAsksToSetItPublicAndDoesSo() {
        // Both the server copy and the TDVideoInfo handed to the pager are marked private, so
        // client and store agree before the copy tap.
        server.store.video("v3009").put("privacy", "private");
        TDVideoInfo video = new TDVideoInfo();
        video.id = "v3009";
        video.isPrivate = true;
        YCShareDialog dialog = share(PagerScreen.open(video));
        settle();
        dialog.findViewById(R.id.ll_copy).performClick();
        settle();
        assertFalse(dialog.isShowing());
        RippleDialog ask = (RippleDialog) ShadowDialog.getLatestDialog();
        // For a private video, copy shows this prompt instead of copying the link.
        assertEquals("这是私密视频，设为公开后才能复制链接", text(ask, R.id.dialog_title_msg));

        ask.findViewById(R.id.dialog_btn_sure_root).performClick();
        System.gc(); // the upload manager holds listeners weakly: the toast must still come
        waitFor(() -> "已设为公开".equals(toastText()));
        assertEquals("anybody", server.store.video("v3009").getString("privacy")); // the upload service's "public"
    }

    /**
     * Reads the displayed text of a view inside a dialog; the id must name a TextView, or the cast
     * fails.
     */
    private static String text(RippleDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
