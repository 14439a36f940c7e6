package com.garrimex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.android.ui.activity.SplashActivity;
import com.garrimex.android.ui.activity.passport.PWDEntryActivity;
import com.garrimex.colossus.ui.ColossusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class HomeStartTest extends AppTestBase {

    @Test
    public void launcherReachesHomeWithTabBar() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time lets the splash screen hand off; the intent it starts names
        // the home and marks its source as splash.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("source"));
        assertTrue(splash.isFinishing());

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.home_tab_front));
        assertNotNull(home.findViewById(R.id.home_tab_recorder));
        // With no one signed in, the mine tab is expected to show the sign-in label.
        assertEquals("登录", ((TextView) home.findViewById(R.id.home_tab_mine_text)).getText().toString());
    }

    @Test
    public void tabBarRefreshesTheFeedAndAsksSignedOutUsersToSignIn() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home"))).setup().get();
        String feed = "/mtop/mtop.garrimex.homepage.index/1.0";
        // Waits for the first feed request, so that the refresh caused by the taps can be told
        // apart by its is_auto_reason parameter.
        waitFor(() -> server.lastCalls.containsKey(feed));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // The front tab is tapped twice, one second apart, and the last feed call is then expected
        // to carry clickTabRefresh as its reason.
        home.findViewById(R.id.home_tab_front).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        home.findViewById(R.id.home_tab_front).performClick();
        waitFor(() -> "clickTabRefresh".equals(server.lastCalls.get(feed).param("is_auto_reason")));

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        home.findViewById(R.id.home_tab_mine).performClick();
        // A signed-out tap on mine starts the password sign-in screen.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(PWDEntryActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void homeLinkPicksThePage() {
        // Extra tab 1 selects the pager's second page at launch.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home")).putExtra("source", "recorder").putExtra("tab", 1))
                .setup();
        ViewPager pager = controller.get().findViewById(R.id.home_view_pager);
        assertEquals(1, pager.getCurrentItem());

        // A later link with source logout and no tab brings the pager back to page 0 after 100 ms
        // of looper time.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrimex://home")).putExtra("source", "logout"));
        ShadowLooper.idleMainLooper(Duration.ofMillis(100).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void webLinkFromOutsideOpensThePagerThroughTheHome() {
        Intent link = browserLink("garrimex://jsbplay?vid=v3010&source=mweb");
        // The browsable category makes this resolution show whether a link from outside the app is
        // accepted, and exported must be true for another app to start the home.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(HomePageActivity.class.getName(), info.activityInfo.name);
        assertTrue(info.activityInfo.exported);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, link).setup().get();
        Intent pager = shadowOf(home).getNextStartedActivity();
        assertEquals("garrimex://colossus", pager.getDataString());
        assertEquals(ColossusActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(pager, 0).activityInfo.name);

        // the pager's own route needs the in-app request: a browser can't reach it
        assertNull(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(browserLink("garrimex://colossus?vid=v3010"), 0));
    }

    /**
     * Builds a view intent for the link with the browsable category, as a browser sends it.
     */
    private static Intent browserLink(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
