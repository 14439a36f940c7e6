package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.AppTestBase;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.android.upload.UploadPublishTest;
import com.garrimex.base.model.Model;
import com.garrimex.waterfall.fragment.WFFollowFragment;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.recorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class RecordPublishTest extends AppTestBase {

    @Test
    public void aRecordedClipIsPublishedAndUploaded() throws Exception {
        signIn("13800000001", "abc12345");
        // Both permissions are granted before the recorder is built, so it can record without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SettingPreferenceManager.ALLOW_4G_UPLOAD.setBoolean(true);

        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home"))).setup();
        HomePageActivity home = controller.get();
        // Drains every activity the home started on its own during setup, so the next intent read
        // is the one the record tab produces.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened itself
        }
        home.findViewById(com.garrimex.android.R.id.home_tab_recorder).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("garrimex://recorder", open.getDataString());
        // The tab starts an implicit link. Resolving it checks that the manifest routes the link
        // to RecorderActivity, and setting the component lets Robolectric build the activity from
        // that same intent.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(RecorderActivity.class.getName(), target.activityInfo.name);
        open.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, open).setup().get();

        Recording.dismissGuide(recorder);
        // After 3.3 s of recording the next-step button is expected to be visible.
        Recording.record(recorder, 3300);
        View next = recorder.findViewById(R.id.nextStep);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // The publish screen is started some time after the tap, so the test waits for it before
        // taking the intent.
        waitFor(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        Intent publishIntent = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publishIntent.getComponent().getClassName());

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, publishIntent).setup().get();
        publish.findViewById(R.id.publish_title).performClick();
        EditText title = Recording.dialogView(R.id.titleEdittext);
        title.setText("我的第一条");
        Recording.dialogView(R.id.makeSureBtn).performClick();
        // No privacy choice is made, so the stored video is expected to be public.
        publish.findViewById(R.id.publish_btn).performClick();

        waitFor(() -> server.store.videos.stream().anyMatch(v -> "我的第一条".equals(v.getString("title"))));
        JSONObject video = server.store.videos.stream().filter(v -> "我的第一条".equals(v.getString("title"))).findFirst().get();
        assertEquals("u1001", video.getString("userId"));
        assertEquals("public", video.getString("privacy"));
        // then home, with the new video for the follow tab's card
        waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        Intent back = shadowOf(publish).getNextStartedActivity();
        assertEquals("garrimex://home", back.getDataString());
        assertEquals(video.getString("videoId"), back.getStringExtra("videoId"));
        assertEquals(0, back.getIntExtra("tab", -1));
        // the home is a single task: it gets the link as a new intent
        controller.newIntent(back);
        WFFollowFragment follow = UploadPublishTest.find(home.getSupportFragmentManager(), WFFollowFragment.class);
        // The follow tab loads asynchronously, so the wait ends when its first item is the
        // uploaded video.
        waitFor(() -> {
            List<Model> items = follow.getPrensenter().getPageData().items;
            return !items.isEmpty() && video.getString("videoId").equals(items.get(0).getVideoDetail().videoIdEncoded);
        });
        // The server has not finished encoding yet, so the card is expected to report processing.
        assertEquals("processing", follow.getPrensenter().getPageData().items.get(0).getVideoDetail().encodeStatus);
    }
}
