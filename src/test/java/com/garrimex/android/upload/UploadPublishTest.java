package com.garrimex.android.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.R;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.model.Model;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.usercenter.fragment.UserCenterPublishFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class UploadPublishTest extends UploadTestBase {

    @Test
    public void publishedVideoUploadsWithProgressAndIsListedInThePublishTab() throws Exception {
        signIn("13800000001", "abc12345");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home")).putExtra("source", "recorder").putExtra("tab", 1))
                .setup().get();
        UserCenterPublishFragment publish = find(home.getSupportFragmentManager(), UserCenterPublishFragment.class);
        waitFor(() -> publish.mPageData.items.size() > 0);
        int before = publish.mPageData.items.size();

        uploads().encodeMillis = 60000; // still processing when the tab shows it
        Thread.sleep(1100); // the tab reloads at most once a second
        manager.addUploadingChangeListener(listener);
        UploadInfo task = newTask("湖边的早晨", 0);
        assertTrue(manager.startNewUploadInfo(task));
        waitFor(() -> lastStatus() == 1);

        // progress rose step by step to 100
        int last = -1;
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
        assertArrayEquals(Files.readAllBytes(new File(task.filePath).toPath()), uploads().objects.get("video/" + vid + ".mp4"));
        assertArrayEquals(Files.readAllBytes(new File(task.coverPath).toPath()),
                uploads().objects.get(video.getString("cover").substring("/oss/".length())));

        // the publish tab reloads and shows it first, marked as publishing
        waitFor(() -> publish.mPageData.items.size() == before + 1);
        Model first = publish.mPageData.items.get(0);
        assertEquals(vid, first.getVideoDetail().videoIdEncoded);
        assertEquals("processing", first.getVideoDetail().encodeStatus);
        waitFor(() -> publish.recyclerView.getChildCount() > 0 && publish.recyclerView.getChildAt(0).findViewById(R.id.uc_video_publishing) != null);
        assertEquals(View.VISIBLE, publish.recyclerView.getChildAt(0).findViewById(R.id.uc_video_publishing).getVisibility());

        // deleted from the user's videos (the tab reloads at most once a second)
        Thread.sleep(1100);
        manager.deleteUploadInfo(vid);
        waitFor(() -> publish.mPageData.items.size() == before);
        assertEquals(null, server.store.video(vid));
        assertTrue(manager.getAllTasks().isEmpty());
    }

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
