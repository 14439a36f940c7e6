/*
 * Shared helpers for reaching the passport sign-in screen the way the home opens it and for
 * recording the module's login and logout broadcasts. openLogin chains three activities: the
 * home's goLogin starts an entry screen, that screen starts the sign-in screen for a result, and
 * each started intent is rebuilt into a live activity with Robolectric. listen feeds the events
 * list that subclasses poll with waitFor, so it must be called before the actions whose broadcasts
 * they wait for.
 */
package com.garrimex.android.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.android.ui.activity.HomePageActivity;
import com.garrimex.android.ui.activity.passport.PWDEntryActivity;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.server.PassportApi;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sign-in screens as the app opens them; one job a class, since the module keeps its state in singletons. */
public abstract class SignInTestBase extends AppTestBase {

    /**
     * Actions in arrival order, with duplicates kept, since callers compare indexOf and
     * lastIndexOf; JUnit makes a new instance, and so a new list, for each test.
     */
    protected final List<String> events = new ArrayList<>();

    protected void listen() {
        IntentFilter filter = new IntentFilter("com.garrimex.passport.event.login");
        filter.addAction("com.garrimex.passport.event.logout");
        // Registering on the application rather than on an activity keeps the receiver working
        // across every activity the test builds.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each login or logout action is appended once per registered receiver.
                events.add(intent.getAction());
            }
        }, filter);
    }

    /** The sign-in screen as the home's mine tab opens it. */
    protected LoginActivity openLogin(HomePageActivity home) {
        waitForPassport();
        GarrimexService.getService(ILaunch.class).goLogin(home, false);
        Intent entryIntent = shadowOf(home).getNextStartedActivity();
        PWDEntryActivity entry = Robolectric.buildActivity(PWDEntryActivity.class, entryIntent).setup().get();
        // The entry screen starts the sign-in screen for a result, so its intent is read from the
        // for-result queue.
        Intent loginIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /**
     * Sets the text at once with no key events; listeners on text changes still run.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
