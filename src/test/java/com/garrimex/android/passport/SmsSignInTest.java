/*
 * Drives the passport sign-in screen under Robolectric to check phone-number and SMS-code sign-in
 * against the test server's PassportApi module. Each test calls listen() first, builds
 * HomePageActivity, opens LoginActivity through openLogin and waits for the SMS panel. The code
 * the server issued is read back with passport.smsCode. Success is taken as the login event name
 * appearing in events. The second test replaces the sendMobileCode route with one that throws, and
 * puts the module's routes back with passport.register(server) in finally.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.youku.usercenter.passport.popup.PopupDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SmsSignInTest extends SignInTestBase {

    @Test
    public void phoneAndSmsCodeSignIn() {
        listen();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        LoginActivity login = openLogin(home);
        PassportApi passport = server.module(PassportApi.class);
        // a first sign-in opens in SMS mode
        waitFor(() -> login.findViewById(R.id.passport_sms).getVisibility() == View.VISIBLE);

        // an empty or short number is refused before sending
        type(login, R.id.passport_username, "");
        login.findViewById(R.id.passport_get_sms).performClick();
        waitFor(() -> "请输入手机号".equals(toastText()));
        type(login, R.id.passport_username, "1380000");
        login.findViewById(R.id.passport_get_sms).performClick();
        waitFor(() -> "请输入正确的手机号".equals(toastText()));
        // The server holds no code for the 7-digit number, so both refusals happened before any
        // send request was made.
        assertNull(passport.smsCode("1380000"));

        type(login, R.id.passport_username, "13800000001");
        login.findViewById(R.id.passport_get_sms).performClick();
        // The wait needs both the server-side code and the sent toast, so the code read on the
        // next line is non-null.
        waitFor(() -> passport.smsCode("13800000001") != null && toastText().startsWith("验证码已发送"));
        String code = passport.smsCode("13800000001");

        // The wrong code is built to differ from the real one: if the server issued 000000 the
        // test types 111111, otherwise 000000, so the mismatch toast always follows.
        type(login, R.id.passport_sms_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.passport_login).performClick();
        waitFor(() -> "验证码错误".equals(toastText()));

        type(login, R.id.passport_sms_code, code);
        login.findViewById(R.id.passport_login).performClick();
        waitFor(() -> events.contains("com.garrimex.passport.event.login"));

        // After the login event, the state must show up in three places: the data source, the
        // label on the home screen's mine tab, and the last login type stored in AccountSession.
        assertTrue(GarrimexService.getService(IDataSource.class).isLogined());
        assertEquals("我的", ((TextView) home.findViewById(R.id.home_tab_mine_text)).getText().toString());
        assertEquals("mobile_sms_code", AccountSession.getInstance(home).getLastLoginType());
    }

    /**
     * A failing voice-code request must not spoil the SMS code that was already issued, and
     * sign-in must still go through as an SMS-code sign-in.
     */
    @Test
    public void aFailedVoiceCodeRequestLeavesTheSmsCodeToSignInWith() {
        listen();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        LoginActivity login = openLogin(home);
        PassportApi passport = server.module(PassportApi.class);
        waitFor(() -> login.findViewById(R.id.passport_sms).getVisibility() == View.VISIBLE);
        type(login, R.id.passport_username, "13800000001");
        login.findViewById(R.id.passport_get_sms).performClick();
        waitFor(() -> passport.smsCode("13800000001") != null);
        String code = passport.smsCode("13800000001");

        // once the countdown has run out, a voice code is asked for and that request fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Until register restores the module below, this route throws on every call to
        // sendMobileCode.json, so the voice-code request fails on the server.
        server.route("/sdk/api/sendMobileCode.json", call -> {
            throw new IllegalStateException("down");
        });
        try {
            login.findViewById(R.id.passport_voice_sms).performClick();
            ((PopupDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.passport_button_ok).performClick();
            // The send button becoming enabled again marks the end of the failed request.
            waitFor(() -> login.findViewById(R.id.passport_get_sms).isEnabled());
        } finally {
            // Runs even when a wait above fails, so later requests go to the normal PassportApi
            // handlers.
            passport.register(server);
        }

        type(login, R.id.passport_sms_code, code);
        login.findViewById(R.id.passport_login).performClick();
        waitFor(() -> events.contains("com.garrimex.passport.event.login"));
        // lastCalls keeps the latest request per path, and the UTF-8 JSON body of the sign-in call
        // must carry sendCodeType mobileCode rather than the failed voice type.
        byte[] body = server.lastCalls.get("/sdk/api/userLogin.json").body;
        assertEquals("mobileCode", JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("sendCodeType"));
    }
}
