package com.garrimex.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.share.sdk.view.YCShareDialog;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The share dialog as the video pager's share button opens it. */
public abstract class ShareTestBase extends AppTestBase {

    /** Taps the pager's share button and gives the dialog it opens. */
    protected static YCShareDialog share(Activity pager) {
        // Remembers the latest dialog so a new one can be told apart from one left by an earlier
        // step.
        Dialog before = ShadowDialog.getLatestDialog();
        // the share service drops a share within 750 ms of the last one it took, so tap until it takes it
        waitFor(() -> {
            pager.findViewById(R.id.btn_share).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        return (YCShareDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper's clock on past the dialog's animations and its check of installed platforms. */
    protected static void settle() {
        // Runs one second of simulated main-looper time; anything slower than that would need a
        // longer idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
