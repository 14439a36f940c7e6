/*
 * Opens the pager on v3001 through PagerTestBase and checks the author row and subject tag of the
 * shown page against the test server's data. Clicks are followed by reading the started intents
 * from Robolectric's activity shadow, since nothing actually launches them. The author test then
 * signs in so the follow reaches the server store. The subject test builds SubjectMainActivity
 * from the captured intent and reads the PageData it keeps as a tag on its decor view.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.android.ui.activity.passport.PWDEntryActivity;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.colossus.ui.ColossusActivity;
import com.garrimex.subject.activity.SubjectMainActivity;
import com.garrimex.usercenter.activity.UserGuestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page's author row and subject tag. */
public class PagerAuthorTest extends PagerTestBase {

    @Test
    public void authorRowOpensTheAuthorAndItsButtonFollowsOrAsksToSignIn() {
        ColossusActivity pager = openVideo("v3001").get();
        View page = shownPage(pager);
        assertEquals("小鹿", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        page.findViewById(R.id.frame_user).performClick();
        // getNextStartedActivity takes intents off a queue in order, so the follow check below
        // sees only the intent its own click queued.
        Intent author = shadowOf(pager).getNextStartedActivity();
        assertEquals(UserGuestActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("u1001", author.getStringExtra("uid"));

        // signed out: the follow button asks to sign in
        View follow = page.findViewById(R.id.btn_follow);
        // The follow button is not visible right after the page shows, so the test waits for it
        // before clicking.
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        assertEquals(PWDEntryActivity.class.getName(),
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        // signed in: it follows, and goes once the server has the follow
        signIn("13800000002", "abc12345");
        follow.performClick();
        // u1002 is the account signed in just above. The button is expected to hide only after the
        // server store holds the follow, so the test waits in that order.
        waitFor(() -> server.store.follows("u1002").contains("u1001"));
        waitFor(() -> follow.getVisibility() != View.VISIBLE);
    }

    @Test
    public void subjectTagOpensTheSubjectsVideos() {
        ColossusActivity pager = openVideo("v3001").get();
        View page = shownPage(pager);
        assertEquals("夏日街拍", ((TextView) page.findViewById(R.id.subject_title)).getText().toString());

        page.findViewById(R.id.subject_frame).performClick();
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(SubjectMainActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is not launched by itself; building the activity from it carries the
        // test through the navigation.
        SubjectMainActivity subject = Robolectric.buildActivity(SubjectMainActivity.class, intent).setup().get();
        assertEquals("#夏日街拍", ((TextView) subject.findViewById(R.id.subject_title)).getText().toString());
        // its list (the feed's card list) holds that subject's videos, newest first
        PageData videos = (PageData) subject.getWindow().getDecorView().getTag(R.id.page_data);
        // The list loads asynchronously, so the test waits until at least one item arrives before
        // reading ids.
        waitFor(() -> videos.getCount() > 0);
        List<String> ids = new ArrayList<>();
        for (Model model : videos.items) {
            ids.add(model.getVideoDetail().videoIdEncoded);
        }
        assertEquals(Arrays.asList("v3019", "v3013", "v3007", "v3001"), ids);
    }
}
