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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartySignInTest extends SignInTestBase {

    @Test
    public void thirdPartySignInAnswersWithoutHanging() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The passport module must be ready before the third-party launch.
        waitForPassport();
        // Like the password sign-in, this goes through the entry screen; the test builds it from
        // the home's started intent.
        GarrimexService.getService(ILaunch.class).goThirdPartLogin(home, ILaunch.LoginThirdType.Weixin);
        Intent entryIntent = shadowOf(home).getNextStartedActivity();
        PWDEntryActivity entry = Robolectric.buildActivity(PWDEntryActivity.class, entryIntent).setup().get();
        // With the third-party app absent, the entry must finish itself and show its install toast
        // instead of waiting on an answer that never comes.
        waitFor(() -> entry.isFinishing() && "请先安装微信".equals(toastText()));
    }
}
