/*
 * Drives the passport module through the screens a user touches and checks each result through the
 * login and logout broadcasts, the account session's last login type and the home's mine tab
 * label. Each test builds the home with Robolectric and reaches the sign-in screen through
 * openLogin. The first test calls listen before anything can broadcast. It then registers, signs
 * out and signs in again on one shared account session, so its steps only hold in the written
 * order. The second test measures the password field's clear icon on screen and taps beside it and
 * then on it.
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
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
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

public class RegisterSignInTest extends SignInTestBase {

    @Test
    public void registerThenSignInWithPasswordThenSignOut() {
        // listen must come before the register click, since events only holds broadcasts received
        // after the receiver is registered.
        listen();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        LoginActivity first = openLogin(home);
        // A fresh session has no last login type yet; the later assertions contrast this with
        // register_mobile and passport_pwd.
        assertEquals("", AccountSession.getInstance(home).getLastLoginType());
        // The title bar's left button here starts the register screen, whose started intent is
        // replayed into a built RegisterActivity.
        first.findViewById(R.id.passport_titlebar_left).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        // The register flow adds one child to passport_root per step: child 0 takes the number,
        // and child 1 appears once the code is sent and takes the code and password.
        ViewGroup steps = register.findViewById(R.id.passport_root);
        ((EditText) steps.getChildAt(0).findViewById(R.id.passport_username)).setText("13900000009");
        steps.getChildAt(0).findViewById(R.id.passport_button).performClick();
        // The test server's PassportApi keeps the SMS code it issued for each number, so the test
        // reads the code from it.
        PassportApi passport = server.module(PassportApi.class);
        // Both conditions are needed: the code existing shows the server handled the request,
        // while the second child shows the screen moved on to the code step.
        waitFor(() -> passport.smsCode("13900000009") != null && steps.getChildCount() > 1);
        ((EditText) steps.getChildAt(1).findViewById(R.id.passport_sms_code)).setText(passport.smsCode("13900000009"));
        ((EditText) steps.getChildAt(1).findViewById(R.id.passport_password)).setText("pass1234");
        steps.getChildAt(1).findViewById(R.id.passport_button).performClick();
        // A successful register also signs the user in, which the login broadcast reports.
        waitFor(() -> events.contains("com.garrimex.passport.event.login"));

        // Signing out goes through the app-wide ILaunch service, not the UI; the logout broadcast
        // is awaited before any state is read.
        GarrimexService.getService(ILaunch.class).justLogout();
        waitFor(() -> events.contains("com.garrimex.passport.event.logout"));
        assertFalse(GarrimexService.getService(IDataSource.class).isLogined());
        assertEquals("登录", ((TextView) home.findViewById(R.id.home_tab_mine_text)).getText().toString());

        // a registered number is offered for a password sign-in next time
        assertEquals("register_mobile", AccountSession.getInstance(home).getLastLoginType());
        LoginActivity login = openLogin(home);
        waitFor(() -> login.findViewById(R.id.passport_password_area).getVisibility() == View.VISIBLE);
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.passport_username)).getText().toString());
        type(login, R.id.passport_password, "pass1234");
        login.findViewById(R.id.passport_login).performClick();
        // lastIndexOf against the logout's index selects a login that came after the sign-out; the
        // register's own login sits before it and would satisfy a plain contains.
        waitFor(() -> events.lastIndexOf("com.garrimex.passport.event.login") > events.indexOf("com.garrimex.passport.event.logout"));
        // The password sign-in replaces the stored type with passport_pwd.
        assertEquals("passport_pwd", AccountSession.getInstance(home).getLastLoginType());
    }

    @Test
    public void aTapBesideTheClearIconKeepsThePassword() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        LoginActivity login = openLogin(home);
        // Unlike after a register, the password area needs this click to be shown.
        login.findViewById(R.id.passport_login_type).performClick();
        waitFor(() -> login.findViewById(R.id.passport_password_area).getVisibility() == View.VISIBLE);
        EditText password = login.findViewById(R.id.passport_password);
        password.requestFocus();
        type(login, R.id.passport_password, "pass1234");
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the clear icon,
        // which appears only once the focused field has text.
        waitFor(() -> password.getCompoundDrawables()[2] != null);

        // the field sits inset in the page; a tap in its text some 20 dp left of the icon keeps the text
        int[] at = new int[2];
        // Taps go to the activity in screen coordinates, so the field's offset is needed;
        // getLocationOnScreen fills at with x, then y.
        password.getLocationOnScreen(at);
        Drawable icon = password.getCompoundDrawables()[2];
        // The icon's left edge is the field's right edge minus its right padding and the icon
        // width; e.g. x 40, width 600, padding 24 and a 48 px icon give 40 + 600 - 24 - 48 = 568.
        float iconLeft = at[0] + password.getWidth() - password.getPaddingRight() - icon.getBounds().width();
        float y = at[1] + password.getHeight() / 2f;
        // 20 dp becomes pixels through the density, so at density 2 the tap lands 40 px left of
        // the icon, still inside the text.
        tap(login, iconLeft - 20 * login.getResources().getDisplayMetrics().density, y);
        assertEquals("pass1234", password.getText().toString());

        // a tap on the icon clears it
        tap(login, iconLeft + icon.getBounds().width() / 2f, y);
        assertEquals("", password.getText().toString());
    }

    /** A finger down and up at the point of the screen. */
    private static void tap(Activity activity, float x, float y) {
        // DOWN and UP share the down time t, with UP 50 ms later, so the pair reads as one short
        // press at the same point.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
