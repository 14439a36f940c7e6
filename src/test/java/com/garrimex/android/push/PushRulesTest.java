package com.garrimex.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.subject.activity.SubjectMainActivity;
import com.garrimex.usercenter.activity.UserGuestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PushRulesTest extends AppTestBase {

    @Test
    public void pushLinksOpenWhatTheirTypeNames() {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home"))).setup();
        HomePageActivity home = controller.get();
        // Drains the activities the home started at launch, so each later read is the one a push
        // link caused.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home itself opened
        }

        // Type 1 opens a web page; the url is encoded so its own query survives inside the push
        // link's query.
        controller.newIntent(push("type=1&url=" + Uri.encode("https://m.example/event?id=9")));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("com.yc.ycwebviewsdk.activity.WebViewActivity", web.getComponent().getClassName());
        assertEquals("https://m.example/event?id=9", web.getStringExtra("url"));

        // Type 0 follows nativeUrl: a topic link opens the subject screen with its tid passed as
        // sid.
        controller.newIntent(push("type=0&nativeUrl=" + Uri.encode("garrimex://topic?tid=s2001")));
        Intent subject = shadowOf(home).getNextStartedActivity();
        assertEquals(SubjectMainActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("s2001", subject.getStringExtra("sid"));

        // A jsbindividual link opens the guest user screen with its uid.
        controller.newIntent(push("type=0&nativeUrl=" + Uri.encode("garrimex://jsbindividual?uid=u1002")));
        Intent user = shadowOf(home).getNextStartedActivity();
        assertEquals(UserGuestActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u1002", user.getStringExtra("uid"));

        // a type the app does not know, without a link: the home stays
        controller.newIntent(push("type=7&videoId=v3001"));
        // null means nothing was started since the previous read.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static Intent push(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://push?source=push&" + query));
    }

    @Test
    public void messagesFollowThePushSettingAndTheirStyle() {
        SettingPreferenceManager.ALLOW_PUSH.setBoolean(false);
        PushNotificationTest.send("m-off", PushNotificationTest.VIDEO_MESSAGE);
        // With push off there is no notification to wait for, so the main looper is idled once to
        // let the service finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PushNotificationTest.hit("pusharrive", "m-off"));
        assertNull(PushNotificationTest.notification("m-off"));

        SettingPreferenceManager.ALLOW_PUSH.setBoolean(true);
        // openWith 1 with a url and style 11; the posted notification uses the big-picture
        // template.
        Notification poster = PushNotificationTest.deliver("m-poster",
                "{\"msgId\":\"uc78\",\"openWith\":1,\"url\":\"https://m.example/p\",\"title\":\"活动\",\"text\":\"大图\",\"style\":11}");
        assertEquals(Notification.BigPictureStyle.class.getName(), poster.extras.getString(Notification.EXTRA_TEMPLATE));
    }
}
