/*
 * Feeds push payloads to the message service as the push channel would and follows them to the
 * posted notification, its click and delete intents, and the analytics hits they cause. deliver
 * sends a payload and polls the notification manager, which keys notifications by the hash of the
 * message id. Other push tests reuse these static helpers and VIDEO_MESSAGE. The click test
 * follows the click intent through the click activity into the home and on to the player. The
 * cancel test fires the delete intent, and hit finds reported actions in the tracker's private
 * list by reflection.
 */
package com.garrimex.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.push.activity.NormalNotifyClickActivity;
import com.garrimex.android.push.service.TaobaoIntentService;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** A message as the push channel delivers it: an intent to TaobaoIntentService. */
public class PushNotificationTest extends AppTestBase {

    /**
     * Title and text become the notification's; extra.videoId is the video to play, msgId comes
     * back as uc_taskid, and jump.messageType reaches the home link.
     */
    static final String VIDEO_MESSAGE = "{\"msgId\":\"uc77\",\"openWith\":5,\"title\":\"今日推荐\",\"text\":\"清晨的湖边\","
            + "\"ticker\":\"新视频\",\"extra\":{\"videoId\":\"v3001\",\"jump\":{\"messageType\":2}}}";

    /**
     * Polls until the notification is posted, then looks it up again to return it.
     */
    static Notification deliver(String messageId, String body) {
        send(messageId, body);
        waitFor(() -> notification(messageId) != null);
        return notification(messageId);
    }

    static void send(String messageId, String body) {
        // The extras carry the message id, a task id built from it, the JSON body and the message
        // source.
        Intent message = new Intent().putExtra("id", messageId).putExtra("task_id", "task-" + messageId)
                .putExtra("body", body).putExtra("message_source", "agoo");
        // create followed by startCommand, with flags 0 and start id 1, runs the service's
        // handling of this one intent.
        Robolectric.buildService(TaobaoIntentService.class, message).create().startCommand(0, 1);
    }

    static Notification notification(String messageId) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup uses messageId.hashCode() as the notification id, so m-1 and m-2 are found
        // separately.
        return shadowOf(nm).getNotification(messageId.hashCode());
    }

    @Test
    public void tappingAPushedVideoNotificationOpensTheVideo() throws Exception {
        Notification notification = deliver("m-1", VIDEO_MESSAGE);
        assertEquals("今日推荐", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("清晨的湖边", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        NormalNotifyClickActivity clicked = Robolectric.buildActivity(NormalNotifyClickActivity.class, click).setup().get();
        // The click activity only forwards: it finishes at once and starts the home with a push
        // link carrying the messageId and messageType.
        assertTrue(clicked.isFinishing());
        Intent homeIntent = shadowOf(clicked).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), homeIntent.getComponent().getClassName());
        assertEquals("push", homeIntent.getData().getHost());
        assertEquals("m-1", homeIntent.getData().getQueryParameter("messageId"));
        assertEquals("2", homeIntent.getData().getQueryParameter("messageType"));

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, homeIntent).setup().get();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("garrimex://colossus", play.getDataString());
        PlayRequest request = (PlayRequest) play.getSerializableExtra(PortraitPlay.KEY_WATERFALL_REQUEST);
        assertEquals("v3001", request.tdVideoInfo.id);
        assertEquals("push", request.tdVideoInfo.trackInfo.spmUrl);
        assertNotNull(hit("pushclick", "m-1"));
    }

    @Test
    public void swipingTheNotificationAwayReportsTheCancel() throws Exception {
        Notification notification = deliver("m-2", VIDEO_MESSAGE);
        // Sending the delete intent is what the system does when the user swipes the notification
        // away.
        notification.deleteIntent.send();
        // The cancel hit is awaited by polling; it reports the payload's msgId as uc_taskid and
        // its videoId as push_id.
        waitFor(() -> hit("pushcancel", "m-2") != null);
        Map<String, String> cancel = hit("pushcancel", "m-2");
        assertEquals("uc77", cancel.get("uc_taskid"));
        assertEquals("v3001", cancel.get("push_id"));
    }

    /** The analytics hit of the action for the message (the analytics stand-in keeps its hits). */
    @SuppressWarnings("unchecked")
    static Map<String, String> hit(String action, String messageId) {
        try {
            // hits is a private field, so it is opened by reflection; a missing field becomes an
            // AssertionError.
            Field hits = UTTracker.class.getDeclaredField("hits");
            hits.setAccessible(true);
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // Iterates while holding the tracker's monitor, so a writer that also locks the
            // tracker cannot change the list mid-loop.
            synchronized (tracker) {
                for (Map<String, String> hit : (List<Map<String, String>>) hits.get(tracker)) {
                    // The first hit matching both action_type and mid wins.
                    if (action.equals(hit.get("action_type")) && messageId.equals(hit.get("mid"))) {
                        return hit;
                    }
                }
            }
            // null means no such hit yet, which callers either poll on or assert.
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
