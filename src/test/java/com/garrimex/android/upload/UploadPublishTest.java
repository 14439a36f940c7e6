/*
 * Covers publishing through the upload manager: the progress notices, the server record and stored
 * objects, and the user's publish tab listing the video and then dropping it. A second test checks
 * that a publish screen still finishes when another upload finishes first. find walks nested
 * fragment managers so tests can reach fragments held inside the home. Sleeps of 1.1 s keep the
 * publish tab's once-a-second reload limit from skipping a reload.
 */
package com.garrimex.android.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.R;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.android.recorder.Recording;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.base.model.Model;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.usercenter.fragment.UserCenterPublishFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class UploadPublishTest extends UploadTestBase {

    @Test
    public void publishedVideoUploadsWithProgressAndIsListedInThePublishTab() throws Exception {
        signIn("13800000001", "abc12345");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home")).putExtra("source", "recorder").putExtra("tab", 1))
                .setup().get();
        // The publish tab sits among the home's nested fragments, so it is found by recursive
        // search after opening the home on tab 1.
        UserCenterPublishFragment publish = find(home.getSupportFragmentManager(), UserCenterPublishFragment.class);
        waitFor(() -> publish.mPageData.items.size() > 0);
        // This count is the baseline for the single item that is added and later removed.
        int before = publish.mPageData.items.size();

        // 60000 ms of encoding keeps the video processing throughout the test.
        uploads().encodeMillis = 60000; // still processing when the tab shows it
        Thread.sleep(1100); // the tab reloads at most once a second
        manager.addUploadingChangeListener(listener);
        UploadInfo task = newTask("湖边的早晨", 0);
        assertTrue(manager.startNewUploadInfo(task));
        waitFor(() -> lastStatus() == 1);

        // progress rose step by step to 100
        int last = -1;
        // Index 1 of each notice is the percent; it must never drop, at least one value must lie
        // strictly between 0 and 100, and the last must be 100.
        for (int[] notice : notices) {
            assertTrue(notice[1] >= last);
            last = notice[1];
        }
        assertTrue(notices.stream().anyMatch(n -> n[1] > 0 && n[1] < 100));
        assertEquals(100, last);

        // the server has the video and its cover as the user's, still processing
        String vid = manager.getAllTasks().get(0).vid;
        JSONObject video = server.store.video(vid);
        assertEquals("u1001", video.getString("userId"));
        assertEquals("public", video.getString("privacy"));
        // The video is stored under the key video/ plus the vid plus .mp4.
        assertArrayEquals(Files.readAllBytes(new File(task.filePath).toPath()), uploads().objects.get("video/" + vid + ".mp4"));
        assertArrayEquals(Files.readAllBytes(new File(task.coverPath).toPath()),
                uploads().objects.get(video.getString("cover").substring("/oss/".length())));

        // the publish tab reloads and shows it first, marked as publishing
        waitFor(() -> publish.mPageData.items.size() == before + 1);
        Model first = publish.mPageData.items.get(0);
        assertEquals(vid, first.getVideoDetail().videoIdEncoded);
        assertEquals("processing", first.getVideoDetail().encodeStatus);
        // Waits until the recycler has laid out a first row that has the publishing marker.
        waitFor(() -> publish.recyclerView.getChildCount() > 0 && publish.recyclerView.getChildAt(0).findViewById(R.id.uc_video_publishing) != null);
        assertEquals(View.VISIBLE, publish.recyclerView.getChildAt(0).findViewById(R.id.uc_video_publishing).getVisibility());

        // deleted from the user's videos (the tab reloads at most once a second)
        Thread.sleep(1100);
        // Deleting by vid is expected to remove the server video and the local task, bringing the
        // tab back to its baseline count.
        manager.deleteUploadInfo(vid);
        waitFor(() -> publish.mPageData.items.size() == before);
        assertEquals(null, server.store.video(vid));
        assertTrue(manager.getAllTasks().isEmpty());
    }

    @Test
    public void anEarlierPublishFinishingFirstDoesNotStopThisScreensPublishFromFinishing() throws Exception {
        signIn("13800000001", "abc12345");
        SettingPreferenceManager.ALLOW_4G_UPLOAD.setBoolean(true);
        // The screen is built before the other upload starts, so it is open while that upload
        // finishes.
        PublishActivity publish = Recording.toPublish(Recording.open(), 3300);

        // another upload in the manager (an earlier publish) finishes while this screen is open
        manager.addUploadingChangeListener(listener);
        // The earlier upload is put straight into the manager, and its video is on the server
        // before this screen publishes.
        assertTrue(manager.startNewUploadInfo(newTask("早上那条", 0)));
        waitFor(() -> lastStatus() == 1);
        assertTrue(server.store.videos.stream().anyMatch(v -> "早上那条".equals(v.getString("title"))));

        publish.findViewById(com.garrimex.recorder.R.id.publish_title).performClick();
        EditText title = Recording.dialogView(com.garrimex.recorder.R.id.titleEdittext);
        title.setText("第二条");
        Recording.dialogView(com.garrimex.recorder.R.id.makeSureBtn).performClick();
        publish.findViewById(com.garrimex.recorder.R.id.publish_btn).performClick();
        // After the publish tap the latest dialog is the progress dialog, which must be showing
        // while this screen's upload runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // its own upload done, the dialog closes and the screen moves on to the home
        waitFor(() -> server.store.videos.stream().anyMatch(v -> "第二条".equals(v.getString("title"))));
        String vid = server.store.videos.stream().filter(v -> "第二条".equals(v.getString("title"))).findFirst().get().getString("videoId");
        waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        Intent back = shadowOf(publish).getNextStartedActivity();
        assertEquals("garrimex://home", back.getDataString());
        // The home intent carries the second video's id, so it answers this screen's upload, not
        // the earlier one.
        assertEquals(vid, back.getStringExtra("videoId"));
        assertFalse(progress.isShowing());
    }

    /**
     * Depth-first: it checks each fragment, then searches the children of added fragments. It
     * returns the first instance of the type, or null when none matches.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
