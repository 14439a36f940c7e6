// Stand-in for the sign-in SDK's core (not rebuilt): holds the gateway's one-shot login listener.
package com.youku.usercenter.passport.api;

import com.taobao.tao.remotebusiness.login.onLoginListener;

public class LoginImpl {
    private onLoginListener mOnLoginListener;

    public onLoginListener getOnLoginListener() {
        return mOnLoginListener;
    }

    public void setOnLoginListener(onLoginListener listener) {
        mOnLoginListener = listener;
    }
}
