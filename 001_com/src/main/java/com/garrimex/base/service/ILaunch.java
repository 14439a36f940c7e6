/*
 * Navigation entry points that base code calls to open the app's screens without depending on
 * their activities. These cover home, web view, recorder, login, guest user, subject and playback.
 * Login can be started for a result from an activity or a support fragment, with the caller's
 * request code passed through.
 */
package com.garrimex.base.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garrimex.base.model.RecorderConfig;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;

public interface ILaunch {
    enum LoginThirdType {
        QQ, Weixin, Weibo
    }

    /**
     * Login outcome codes, distinct from each other.
     */
    int LOGIN_RESULT_SUCCESS = 1;
    int LOGIN_RESULT_FAIL = 2;

    void goHome(Context context, Bundle bundle);

    void goWebView(Context context, String type, String url);

    void goRecorder(Context context, RecorderConfig config);

    void goLogin(Context context, boolean callback);

    void goLoginForResult(Activity activity, int request, boolean isShowFullScreen);

    void goLoginForResult(Fragment fragment, int request, boolean isShowFullScreen);

    void justLogout();

    void goThirdPartLogin(Context context, LoginThirdType type);

    void goGuestUserActivity(Context context, Bundle bundle);

    void goSubject(Context context, Bundle bundle);

    void goPlay(Context context, PlayRequest playRequest);

    void launchWaterfallSingleVideo(Context context, TDVideoInfo tdVideoInfo);


}
