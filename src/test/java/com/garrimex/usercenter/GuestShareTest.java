/*
 * Opens another user's profile with no sign-in step and taps its share control. It checks that the
 * dialog shares that user's profile link as a CHANNEL share. The dialog is awaited by type, since
 * it opens asynchronously.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.share.sdk.view.YCShareDialog;
import com.garrimex.usercenter.activity.UserGuestActivity;
import com.garrimex.usercenter.fragment.guest.UserGuestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GuestShareTest extends ScreenTestBase {

    @Test
    public void anotherUsersShareOpensTheShareDialogWithTheirProfileLink() {
        UserGuestActivity activity = Robolectric.buildActivity(UserGuestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserGuestActivity.class).putExtra("uid", "u1003")).setup().get();
        UserGuestFragment guest = fragment(activity.getSupportFragmentManager(), UserGuestFragment.class);
        await(() -> guest.mUserInfo != null);
        guest.getView().findViewById(R.id.user_detail_share).performClick();
        // Waiting by type skips any older dialog that ShadowDialog may still report as latest.
        await(() -> ShadowDialog.getLatestDialog() instanceof YCShareDialog);
        YCShareDialog dialog = (YCShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The link is the share host's profile path followed by the uid, here u1003.
        assertEquals("https://share.example/profile/u1003", dialog.shareItemInfo.url);
        assertEquals(ShareInfo.ShareType.CHANNEL, dialog.shareItemInfo.shareType);
    }
}
