/*
 * Walks an album video from the recorder through the album picker and the crop screen to publish.
 * Media answers the MediaStore video query with two files, both copied from one sample asset. The
 * test sets the static shortVideo and longVideo fields and registers Media under the media
 * authority before the album loads, since the provider builds its rows from those fields. The
 * album refuses the 2 s entry with a toast and sends the 8 s one to crop, whose next button starts
 * publish with a trimmed file.
 */
package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.common.bean.Params;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.crop.CropActivity;
import com.garrimex.android.localvideo.LocalVideoActivity;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.recorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AlbumVideoTest extends AppTestBase {

    /**
     * Assigned by the test before the album queries Media; the provider reads their paths for its
     * rows.
     */
    static File shortVideo;
    static File longVideo;

    /** The device's MediaStore: a 2 s video and an 8 s one. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // There is nothing to set up; true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns the album reads: id, file path, MIME type, duration in ms and date
            // added.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED});
            // Only the external video URI gets rows; any other query returns an empty cursor with
            // the same columns.
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                // The 8 s video is the first row, and the test expects it at grid child 0, with
                // the 2 s one at child 1.
                cursor.addRow(new Object[] {2, longVideo.getPath(), "video/mp4", 8000L, 200L});
                cursor.addRow(new Object[] {1, shortVideo.getPath(), "video/mp4", 2000L, 100L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Typing, insert, delete and update are not supported: they return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anAlbumVideoOverThreeSecondsIsCroppedAndGoesToPublish() throws Exception {
        // Both files hold the same asset, and only the DURATION values Media reports differ
        // between them.
        shortVideo = sample("short.mp4");
        longVideo = sample("long.mp4");
        // media is the authority of MediaStore content URIs, so the album's query reaches this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");

        RecorderActivity recorder = Recording.open();
        recorder.findViewById(R.id.addFromAlbum).performClick();
        Intent open = shadowOf(recorder).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), open.getComponent().getClassName());
        LocalVideoActivity album = Robolectric.buildActivity(LocalVideoActivity.class, open).setup().get();
        RecyclerView grid = album.findViewById(R.id.picture_recycler);
        // The grid fills after the query, so the test waits for both items.
        waitFor(() -> grid.getChildCount() == 2);

        // the 2 s video is refused
        grid.getChildAt(1).performClick();
        // Idling lets the toast posted by the click show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择3秒以上的视频", toastText());
        assertNull(shadowOf(album).getNextStartedActivity());

        // the 8 s one opens the crop screen
        grid.getChildAt(0).performClick();
        Intent crop = shadowOf(album).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(longVideo.getPath(), crop.getStringExtra(ActivityUtils.KEY_VIDEO_PATH));
        // The duration reaches crop as a long in ms; -1 is returned only if the extra is missing.
        assertEquals(8000, crop.getLongExtra(ActivityUtils.KEY_VIDEO_DURATION, -1));

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_next).performClick();
        // peek leaves the intent queued, so the following get still returns it.
        waitFor(() -> shadowOf(cropper).peekNextStartedActivity() != null);
        Intent publish = shadowOf(cropper).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        Params params = publish.getParcelableExtra(ActivityUtils.UGC_PARAMS);
        assertEquals(1, params.videoType);
        File trimmed = new File(params.tempVideoFilePath);
        assertTrue(trimmed.getName().startsWith("crop_"));
        assertTrue(trimmed.length() > 0);
        // Building publish from the intent checks that the screen starts with these params.
        Robolectric.buildActivity(PublishActivity.class, publish).setup();
    }

    private static File sample(String name) throws Exception {
        // REPLACE_EXISTING lets a copy left by an earlier run be overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("rec_sample.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
