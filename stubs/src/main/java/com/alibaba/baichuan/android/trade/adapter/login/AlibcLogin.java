// Stand-in for the shopping-site trade SDK's sign-in (com.alibaba.baichuan): not installed, sign-in fails.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        callback.onFailure(-1, "未安装淘宝");
    }

    public Session getSession() {
        return new Session();
    }
}
