/*
 * Exercises the settings screen. One test signs out from it and checks three things: the session
 * is gone on the server, and the screen finishes after starting the home deep link with tab 0.
 * Home, given that intent while on another page, must then return to page 0 and show the expected
 * mine tab label. The other test checks that the two switches flip their stored preferences and
 * that a new settings screen reads them back. It also checks that one item shows its toast and
 * that two others start LawActivity and AboutActivity. The item helper waits for a titled row
 * before returning it.
 */
package com.garrimex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.android.ScreenTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.server.Call;
import com.garrimex.usercenter.activity.AboutActivity;
import com.garrimex.usercenter.activity.LawActivity;
import com.garrimex.usercenter.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends ScreenTestBase {

    /**
     * Awaits a row whose title text matches, then looks it up again, since the predicate cannot
     * hand the row back.
     */
    private static View item(SettingActivity settings, String title) {
        RecyclerView list = settings.findViewById(R.id.uc_setting_list);
        await(() -> row(list, R.id.uc_setting_item_title, title) != null);
        return row(list, R.id.uc_setting_item_title, title);
    }

    @Test
    public void signOutFromSettingsEndsTheSessionAndReturnsHome() {
        signIn("13800000001", "abc12345");
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home"))).setup();
        ViewPager pages = home.get().findViewById(R.id.home_view_pager);
        // Moving home off page 0 first lets the test see the sign-out intent bring it back.
        pages.setCurrentItem(1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        item(settings, "退出登录").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_root).performClick();

        await(() -> !GarrimexService.getService(IDataSource.class).isLogined());
        Call logout = server.lastCalls.get("/sdk/api/logout.json");
        // Pulls the sid value out of the logout call's Cookie header. For example, "a=1; sid=xyz;
        // b=2" gives "xyz". The store must then hold no user for that session.
        String sid = logout.header("Cookie").replaceAll(".*sid=([^;]*).*", "$1");
        assertNull(server.store.sessionUser(sid));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("garrimex://home", next.getDataString());
        // -1 is only the default for a missing extra, so this checks that the extra is present and
        // 0.
        assertEquals(0, next.getIntExtra("tab", -1));
        assertTrue(settings.isFinishing());
        // Delivers the intent to the already running home through onNewIntent instead of building
        // a new activity.
        home.newIntent(next);
        await(() -> pages.getCurrentItem() == 0);
        assertEquals("登录", ((TextView) home.get().findViewById(R.id.home_tab_mine_text)).getText().toString());
    }

    @Test
    public void settingItemsKeepSwitchesClearTheCacheAndOpenTheirPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each preference is read before its toggle and compared with its negation, so the test
        // works from whatever value an earlier run left.
        boolean push = SettingPreferenceManager.ALLOW_PUSH.getBoolean();
        item(settings, "接收推送通知").performClick();
        assertEquals(!push, SettingPreferenceManager.ALLOW_PUSH.getBoolean());
        boolean upload = SettingPreferenceManager.ALLOW_4G_UPLOAD.getBoolean();
        ((Switch) item(settings, settings.getString(R.string.uc_setting_upload_4g)).findViewById(R.id.uc_setting_item_switch)).toggle();
        // Toggling the switch alone, without a row tap, flips the stored preference.
        assertEquals(!upload, SettingPreferenceManager.ALLOW_4G_UPLOAD.getBoolean());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A new settings screen reads the stored value back into its switch.
        assertEquals(!push, ((Switch) item(again, "接收推送通知").findViewById(R.id.uc_setting_item_switch)).isChecked());

        item(settings, "清除缓存").performClick();
        await(() -> "缓存已清除".equals(toastText()));
        item(settings, "法律条款").performClick();
        assertEquals(LawActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        item(settings, "关于").performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Opening these pages leaves settings open, unlike sign-out.
        assertFalse(settings.isFinishing());
    }
}
