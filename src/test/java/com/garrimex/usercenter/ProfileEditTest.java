/*
 * Edits the signed-in account's profile. An avatar picked from the gallery is uploaded and stored.
 * A blank name is refused with a toast and no request. A valid name and intro are saved both on
 * the server and in the cached user info before the screen closes. The gallery pick is faked by
 * answering the started pick intent with a file URI to an image from the server's test resources.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.server.ReplacementServer;
import com.garrimex.usercenter.activity.ProfileSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ProfileEditTest extends ScreenTestBase {

    @Test
    public void avatarNameAndIntroAreSavedAndAnEmptyNameIsRefused() throws Exception {
        signIn("13800000001", "abc12345");
        ProfileSettingActivity profile = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        EditText name = profile.findViewById(R.id.uc_profile_name);
        EditText intro = profile.findViewById(R.id.uc_profile_intro);
        // The fields fill asynchronously, so the name is awaited before the intro is checked.
        await(() -> "小鹿".equals(name.getText().toString()));
        assertEquals("爱拍日常", intro.getText().toString());

        // an avatar picked from the gallery is uploaded
        profile.findViewById(R.id.uc_profile_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_from_gallery).performClick();
        // The pick is started for a result; Robolectric only records it, so its intent is kept to
        // answer it.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File image = new File(profile.getCacheDir(), "picked.png");
        // The image is copied from the replacement server's classpath resources into the cache
        // directory, so a file URI can point at it. REPLACE_EXISTING lets a rerun overwrite it.
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/static/avatar/a3.png")) {
            Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> "头像已更新".equals(toastText()));
        // The stored icon now points under the upload endpoint's image path rather than at a
        // static avatar.
        assertTrue(server.store.user("u1001").getString("icon").startsWith("/user/v1/avatar/image"));

        // A name of only spaces must be refused just like an empty one.
        name.setText("  ");
        profile.findViewById(R.id.uc_profile_save).performClick();
        await(() -> "昵称不能为空".equals(toastText()));
        // The refusal happens on the client: no name request reaches the server, and the screen
        // stays open.
        assertFalse(server.lastCalls.containsKey("/user/v1/profile/name"));
        assertFalse(profile.isFinishing());

        name.setText("小鹿鹿");
        intro.setText("周末去拍海");
        profile.findViewById(R.id.uc_profile_save).performClick();
        // Saving closes the screen; by then the server store and the cached user info hold the new
        // values.
        await(profile::isFinishing);
        assertEquals("小鹿鹿", server.store.user("u1001").getString("username"));
        assertEquals("周末去拍海", server.store.user("u1001").getString("description"));
        assertEquals("小鹿鹿", GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().userName);
        assertEquals("周末去拍海", GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().desp);
    }
}
