// Stand-in for the Alipay SDK's authorisation task (com.alipay.sdk.app): without Alipay the user cancels.
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** 未安装支付宝：返回"用户取消"（6001） */
    public String auth(String signedParams, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
