/*
 * Drives the share dialog the pager opens for a video and checks what each item does. The tests
 * cover greyed platforms that are not installed, the callback each installed platform answers
 * through, the copied link, the feedback page and the dismiss broadcast. The server's ShareApi
 * module counts shares per video and platform number. Each test opens its own video id, so one
 * test's counts don't mix with another's.
 */
package com.garrimex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.android.wxapi.WXEntryActivity;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.colossus.PagerScreen;
import com.garrimex.server.ShareApi;
import com.garrimex.share.sdk.ui.ShareToQQActivity;
import com.garrimex.share.sdk.ui.WBShareActivity;
import com.garrimex.share.sdk.view.YCShareDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

public class ShareDialogTest extends ShareTestBase {

    @Test
    public void dialogOpensWithNotInstalledPlatformsGreyedThatSaySoWhenTapped() {
        Activity pager = PagerScreen.open("v3002");
        YCShareDialog dialog = share(pager);
        settle();
        assertTrue(dialog.isShowing());
        // The dialog opened from the pager offers report but not delete.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_report).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_delete).getVisibility());

        // With none of the apps present, every platform label is drawn in this grey.
        int grey = pager.getResources().getColor(R.color.yc_white_20shade);
        // Each row holds the item, its label and the name used in the toast; WeChat and Moments
        // share one name, as do QQ and Qzone.
        int[][] platforms = {{R.id.ll_yc_weixin, R.id.tv_yc_weixin, R.string.share_title_weixin},
                {R.id.ll_yc_friend, R.id.tv_yc_friend, R.string.share_title_weixin},
                {R.id.ll_yc_qq, R.id.tv_yc_qq, R.string.share_title_qq},
                {R.id.ll_yc_qqzone, R.id.tv_yc_qqzone, R.string.share_title_qq},
                {R.id.ll_yc_weibo, R.id.tv_yc_weibo, R.string.share_title_weibo}};
        for (int[] platform : platforms) {
            assertEquals(grey, ((TextView) dialog.findViewById(platform[1])).getCurrentTextColor());
            // The toast shadow is reset for each item, so the wait matches this tap's toast and
            // not the previous one.
            ShadowToast.reset();
            dialog.findViewById(platform[0]).performClick();
            String toast = "您还没有安装" + pager.getString(platform[2]);
            waitFor(() -> toast.equals(toastText()));
            // Tapping a platform that is not installed leaves the dialog open.
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void eachItemReportsItsShareWithItsPlatformNumber() {
        // Each of the three packages gets a launcher activity in the shadow package manager, so
        // the dialog finds the apps present.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            ComponentName main = new ComponentName(app, app + ".Main");
            apps.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            apps.addIntentFilterForActivity(main, launcher);
        }
        Activity pager = PagerScreen.open("v3012");
        // WeChat answers a share through the app's WXEntryActivity
        for (int item : new int[]{R.id.ll_yc_weixin, R.id.ll_yc_friend}) {
            YCShareDialog dialog = tap(share(pager), item);
            waitFor(() -> !dialog.isShowing()); // sent once the cover is fetched for the thumbnail
            // A bare BaseResp stands for WeChat's answer with errCode left at 0, unlike the
            // failing case in the test below.
            Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(new BaseResp() {
            });
        }
        // QQ and Weibo answer their share activities
        for (int item : new int[]{R.id.ll_yc_qq, R.id.ll_yc_qqzone}) {
            tap(share(pager), item);
            // The QQ share starts an activity; its intent is handed to ShareToQQActivity, and
            // onComplete reports the share as done.
            Intent sent = shadowOf(pager).getNextStartedActivity();
            Robolectric.buildActivity(ShareToQQActivity.class, sent).setup().get().onComplete(null);
        }
        tap(share(pager), R.id.ll_yc_weibo);
        Intent sent = shadowOf(pager).getNextStartedActivity();
        // Weibo works the same way, through WBShareActivity and its success callback.
        Robolectric.buildActivity(WBShareActivity.class, sent).setup().get().onWbShareSuccess();
        // Copying the link needs no answering activity.
        tap(share(pager), R.id.ll_copy);

        // WeChat 1, Moments 2, QQ 3, Qzone 4, Weibo 5, link 6
        ShareApi shares = server.module(ShareApi.class);
        waitFor(() -> {
            StringBuilder counts = new StringBuilder();
            // Joins the counts for platforms 0 to 7 into one string: after one share on each of 1
            // to 6, "01111110" also shows none under 0 or 7.
            for (int platform = 0; platform <= 7; platform++) {
                counts.append(shares.count("v3012", platform));
            }
            return counts.toString().equals("01111110");
        });
    }

    @Test
    public void aFailedWeChatShareSaysSoAndClosesItsCallbackActivity() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        BaseResp failed = new BaseResp() {
        };
        failed.errCode = -3; // the WeChat SDK's ERR_SENT_FAILED
        entry.onResp(failed);
        // The callback activity finishes itself even when the share failed.
        assertTrue(entry.isFinishing());
        waitFor(() -> "分享失败".equals(toastText()));
    }

    @Test
    public void copyLinkPutsTheTaggedLinkOnTheClipboardCountsTheShareAndCloses() {
        Activity pager = PagerScreen.open("v3003");
        YCShareDialog dialog = share(pager);
        dialog.findViewById(R.id.ll_copy).performClick();

        // The dialog is already closed right after the click, while the toast is waited for.
        assertFalse(dialog.isShowing());
        waitFor(() -> "链接已复制".equals(toastText()));
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link carries fr=5 and the device's utdid as ud.
        assertEquals("http://share.example/video/v3003?fr=5&ud=" + GarrimexService.getService(IDataSource.class).getUtdid(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy is counted under platform 6.
        waitFor(() -> server.module(ShareApi.class).count("v3003", 6) == 1);
    }

    @Test
    public void reportOpensTheFeedbackPageWithTheAppInfo() {
        Activity pager = PagerScreen.open("v3004");
        YCShareDialog dialog = share(pager);
        dialog.findViewById(R.id.ll_report).performClick();

        assertFalse(dialog.isShowing());
        Intent page = shadowOf(pager).getNextStartedActivity();
        assertEquals("com.yc.ycwebviewsdk.activity.WebViewActivity", page.getComponent().getClassName());
        // The feedback page's address comes from the intent's url extra.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("support.media.example", url.getHost());
        // appinfo holds Base64 text; decoded, it is a string of pipe-separated key:value fields,
        // checked here for the OS, the app name and the version.
        String appInfo = new String(Base64.decode(url.getQueryParameter("appinfo"), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(appInfo, appInfo.contains("|do:android|an:garrimex|av:1.0.8|"));
    }

    @Test
    public void dismissBroadcastClosesTheDialog() {
        YCShareDialog dialog = share(PagerScreen.open("v3006"));
        // The dismiss action goes out as an app-wide broadcast, and settle runs before the dialog
        // is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garrimex.share.dismiss"));
        settle();
        assertFalse(dialog.isShowing());
    }

    private static YCShareDialog tap(YCShareDialog dialog, int item) {
        // settle runs before every tap, so the dialog is ready for the click.
        settle();
        dialog.findViewById(item).performClick();
        return dialog;
    }
}
