/*
 * Gathers the app's navigation entry points behind ILaunch: each method builds an Intent, or uses
 * the Nav router, and starts it from the given Context, Activity or Fragment. The login variants
 * all target the same passport entry activity and differ only in extras and in where the result is
 * delivered. The recorder path first checks the system version and may show a dialog instead. One
 * lazily created instance is shared.
 */
package com.garrimex.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.nav.Nav;
import com.garrimex.android.manager.PassportServiceManager;
import com.garrimex.android.ui.activity.passport.PWDEntryActivity;
import com.garrimex.base.model.RecorderConfig;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.subject.activity.SubjectMainActivity;
import com.garrimex.usercenter.activity.UserGuestActivity;

/**
 * 对外暴露的统一跳转入口
 */
public class LaunchImp implements ILaunch {
    public static LaunchImp instance;

    private LaunchImp() {
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second, inside the lock, stops two racing threads from each creating one.
     */
    public static LaunchImp getInstance() {
        if (instance == null) {
            synchronized (LaunchImp.class) {
                if (instance == null) {
                    instance = new LaunchImp();
                }
            }
        }
        return instance;
    }

    @Override
    public void goLogin(Context context, boolean isPref) {
        Intent intent = new Intent(context, PWDEntryActivity.class);
        // call_for_passport carries isPref to the passport activity as 1 or 0.
        if (isPref)
            intent.putExtra("call_for_passport", 1);
        else
            intent.putExtra("call_for_passport", 0);
        context.startActivity(intent);
    }

    @Override
    public void goThirdPartLogin(Context context, LoginThirdType loginThirdType) {
        int type = 0;
        // Maps the enum to the extra's integer: QQ gives 1, Weixin 2, Weibo 3, and any other
        // constant leaves 0. For example Weixin starts the passport activity with
        // call_for_passport 0 and call_for_passport_third 2.
        switch (loginThirdType) {
            case QQ:
                type = 1;
                break;
            case Weixin:
                type = 2;
                break;
            case Weibo:
                type = 3;
                break;
        }
        Intent intent = new Intent(context, PWDEntryActivity.class);
        intent.putExtra("call_for_passport", 0);
        intent.putExtra("call_for_passport_third", type);
        context.startActivity(intent);
    }

    @Override
    public void goLoginForResult(Activity context, int requestCode, boolean isPref) {
        Intent intent = new Intent(context, PWDEntryActivity.class);
        if (isPref)
            intent.putExtra("call_for_passport", 1);
        else
            intent.putExtra("call_for_passport", 0);
        // The login result comes back to this activity's onActivityResult with the given
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void goLoginForResult(Fragment fragment, int requestCode, boolean isPref) {
        Intent intent = new Intent(fragment.getActivity(), PWDEntryActivity.class);
        if (isPref)
            intent.putExtra("call_for_passport", 1);
        else
            intent.putExtra("call_for_passport", 0);
        // Started through the fragment, so the result is delivered to the fragment's own
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void justLogout() {
        // Skips the passport call when no session exists, so calling this while logged out does
        // nothing.
        if (PassportServiceManager.getInstance().isLogin())
            PassportServiceManager.getInstance().logOut(true);
    }

    @Override
    public void goPlay(Context context,PlayRequest playRequest) {
        // Precondition: context must be an Activity, otherwise the cast throws ClassCastException.
        PortraitPlay.navToWaterfall(((Activity) context), playRequest);
    }

    @Override
    public void goWebView(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        Intent i = new Intent();
        // The web view activity is named by a class-name string the compiler cannot check; a wrong
        // name fails only when startActivity runs.
        i.setClassName(context, "com.yc.ycwebviewsdk.activity.WebViewActivity");
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void launchWaterfallSingleVideo(Context context, TDVideoInfo tdVideoInfo) {

    }

    @Override
    public void goSubject(Context context, Bundle args) {
        Intent intent = new Intent(context, SubjectMainActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public void goRecorder(Context context, RecorderConfig config) {
        // JELLY_BEAN_MR2 is API level 18; older systems get an explanatory dialog instead of the
        // recorder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            RippleDialog dialog = new RippleDialog(context);
            dialog.setMessage("当前手机系统版本过低，无法使用拍摄功能，请升级手机系统");
            dialog.show();
            dialog.setSingleButton("知道了");
        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse("garrimex://recorder"));
            intent.putExtra("recorder_config", config);
            context.startActivity(intent);
        }
    }

    @Override
    public void goHome(Context context,Bundle bundle) {
        // Routed by URI through the Nav library rather than an explicit Intent, with bundle passed
        // along as extras.
        Nav.from(context).withExtras(bundle).toUri("garrimex://home");
    }

    @Override
    public void goGuestUserActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, UserGuestActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }
}
