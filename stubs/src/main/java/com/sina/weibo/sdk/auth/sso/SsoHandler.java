// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk.auth.sso): without Weibo the sign-in is cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /** 未安装微博：立即回调取消 */
    public void authorize(WbAuthListener listener) {
        listener.cancel();
    }

    /** 没有发起过微博授权，不会有结果 */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
