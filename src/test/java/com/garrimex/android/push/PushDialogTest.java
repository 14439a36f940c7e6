/*
 * Checks when the push opt-in dialog appears across repeated home launches and what its two
 * buttons do. Each coldLaunch builds a new home from a deep link. pushDialogs filters every dialog
 * Robolectric recorded as shown, so the count only grows, and one more entry means one more
 * dialog. PushUtil.setCloseTime moves the close time back eight days to get past the seven-day
 * wait.
 */
package com.garrimex.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.android.push.ui.hint.PushDialog;
import com.garrimex.android.push.ui.hint.PushUtil;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.manager.SettingPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

public class PushDialogTest extends AppTestBase {

    @Test
    public void theDialogShowsOnceOnColdLaunchesAndItsOpenTurnsPushOn() {
        // Push starts off so that the open button's effect on it can be seen.
        SettingPreferenceManager.ALLOW_PUSH.setBoolean(false);
        coldLaunch();
        assertEquals(1, pushDialogs().size());
        PushDialog first = pushDialogs().get(0);
        assertTrue(first.isShowing());
        first.findViewById(R.id.t7_push_close).performClick();
        assertFalse(first.isShowing());

        // not again on the next launches, until seven days after it was closed
        coldLaunch();
        assertEquals(1, pushDialogs().size());
        // 8 × 86,400,000 ms is eight days, one more than the seven-day wait.
        PushUtil.setCloseTime(System.currentTimeMillis() - 8 * 86400000L);
        coldLaunch();
        assertEquals(2, pushDialogs().size());

        PushDialog again = pushDialogs().get(1);
        again.findViewById(R.id.t7_push_open).performClick();
        assertFalse(again.isShowing());
        assertTrue(SettingPreferenceManager.ALLOW_PUSH.getBoolean());
        PushUtil.setCloseTime(System.currentTimeMillis() - 8 * 86400000L);
        coldLaunch();
        // With push now on, no third dialog shows even though the close time is eight days back.
        assertEquals(2, pushDialogs().size());
    }

    private static void coldLaunch() {
        Robolectric.buildActivity(HomePageActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home"))).setup();
    }

    private static List<PushDialog> pushDialogs() {
        // The shown list keeps closed dialogs too, which keeps indices 0 and 1 pointing at the
        // first and second dialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.stream().filter(d -> d instanceof PushDialog).map(d -> (PushDialog) d).collect(Collectors.toList());
    }
}
