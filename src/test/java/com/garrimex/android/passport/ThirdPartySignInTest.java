/*
 * Checks that third-party sign-in paths answer their caller instead of staying silent when the
 * third-party app is not installed in the test environment. The first test goes through
 * ILaunch.goThirdPartLogin, builds PWDEntryActivity from the intent HomePageActivity started, and
 * waits for it to finish with a toast. The other tests call QQSdkLoginHandler and QQOAuthHandler
 * directly. Their callbacks come from login and auth, which write each failure into one shared
 * list, so the number and order of answers can be asserted.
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
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.handler.QQOAuthHandler;
import com.youku.usercenter.passport.handler.QQSdkLoginHandler;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThirdPartySignInTest extends SignInTestBase {

    @Test
    public void thirdPartySignInAnswersWithoutHanging() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        waitForPassport();
        GarrimexService.getService(ILaunch.class).goThirdPartLogin(home, ILaunch.LoginThirdType.Weixin);
        // goThirdPartLogin only starts an activity from home, and the shadow hands back that
        // intent so PWDEntryActivity can be built with the same extras.
        Intent entryIntent = shadowOf(home).getNextStartedActivity();
        PWDEntryActivity entry = Robolectric.buildActivity(PWDEntryActivity.class, entryIntent).setup().get();
        // Passing needs both conditions: the entry screen finished itself and it showed the
        // install-first toast, rather than hanging open.
        waitFor(() -> entry.isFinishing() && "请先安装微信".equals(toastText()));
    }

    @Test
    public void eachQqSignInHearsItsOwnAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQSdkLoginHandler qq = new QQSdkLoginHandler("qq-app");
        final List<String> heard = new ArrayList<>();
        qq.authorize(activity, auth(heard, "first auth"));
        qq.authorize(activity, auth(heard, "second auth"));
        qq.login(activity, login(heard));
        // QQ is not installed here: each is cancelled, and each caller hears it
        assertEquals(Arrays.asList("first auth", "second auth", "login -105 已取消登录"), heard);
    }

    @Test
    public void aQqWebSignInTheUserLeavesIsHeardAsCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQOAuthHandler qq = new QQOAuthHandler("qq-app");
        final List<String> heard = new ArrayList<>();
        qq.authorize(activity, auth(heard, "auth"));
        // This first result, carrying an empty Intent, answers the pending authorize call with a
        // failure, which is recorded as "auth".
        qq.onActivityResult(11101, Activity.RESULT_CANCELED, new Intent());
        qq.loginWithParams(activity, null, login(heard));
        // the web page is left with back: a result without the token
        qq.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        // Exactly two entries: the first result reached only the auth callback, and the second
        // result, with null data, reached only the login callback.
        assertEquals(Arrays.asList("auth", "login -105 已取消登录"), heard);
    }

    /** A sign-in callback that notes a failure as "login", its code and its message. */
    private static SNSLoginCallback<SNSLoginResult> login(final List<String> heard) {
        // Only onFailure writes to heard, while success, risk, bind and verify outcomes are
        // ignored, so the list holds failures and nothing else.
        return new SNSLoginCallback<SNSLoginResult>() {
            public void onSuccess(SNSLoginResult result) {
            }

            public void onFailure(SNSLoginResult result) {
                heard.add("login " + result.getResultCode() + " " + result.getResultMsg());
            }

            public void onRiskIntercept(SNSLoginResult result) {
            }

            public void onBindRequired(SNSLoginResult result) {
            }

            public void onVerifyRequired(SNSLoginResult result) {
            }
        };
    }

    /**
     * Builds a callback that adds its given name to heard only on failure, so the list shows which
     * authorize call was answered.
     */
    private static ICallback<SNSAuthResult> auth(final List<String> heard, final String name) {
        return new ICallback<SNSAuthResult>() {
            public void onSuccess(SNSAuthResult result) {
            }

            public void onFailure(SNSAuthResult result) {
                heard.add(name);
            }
        };
    }
}
