package com.garrimex.android.recorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.recorder.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the record screen as a user does: taps on the record button, time passing while it records. */
public final class Recording {

    private Recording() {
    }

    /** The record screen as garrimex://recorder opens it, camera and microphone allowed, its first-run guide tapped away. */
    public static RecorderActivity open() {
        // Granted before the activity is built, so its setup finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://recorder"))).setup().get();
        dismissGuide(activity);
        return activity;
    }

    /** Records a clip of the length, taps "next" and opens the publish screen it starts. */
    public static PublishActivity toPublish(RecorderActivity recorder, long millis) throws InterruptedException {
        record(recorder, millis);
        recorder.findViewById(R.id.nextStep).performClick();
        AppTestBase.waitFor(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PublishActivity.class, shadowOf(recorder).getNextStartedActivity()).setup().get();
    }

    /** Taps away the first-run guide if it shows. */
    static void dismissGuide(RecorderActivity activity) {
        View guide = activity.findViewById(R.id.rl_recorder_boot);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
    }

    /** Taps record, lets the clip run for the time (the screen counts wall time), taps again. */
    static void record(RecorderActivity activity, long millis) throws InterruptedException {
        View button = activity.findViewById(R.id.recordedButton);
        button.performClick();
        // Real sleeping, because the screen counts wall time and idling the looper alone would not
        // lengthen the clip. Each 50 ms step also runs 50 ms of looper tasks, so record(…, 3300)
        // takes about 3.3 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the progress bar measures the clip when it draws
        View content = activity.findViewById(R.id.contentLayout);
        // At least 1x1, because createBitmap throws on a zero width or height, which a view gets
        // before it is laid out.
        content.draw(new Canvas(Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()),
                Bitmap.Config.ARGB_8888)));
        button.performClick();
        // Runs what stopping the clip posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the dialog shown last. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T dialogView(int id) {
        // Unchecked cast: asking for the wrong view type fails at the caller with a
        // ClassCastException.
        return (T) ShadowDialog.getLatestDialog().findViewById(id);
    }
}
