// Stand-in for the shopping-site account SDK's account-link service (com.ali.auth.third): the SDK is not
// installed, so binding fails with 10004 (cancelled).
package com.ali.auth.third.accountlink;

import com.ali.auth.third.core.callback.LoginCallback;

public class AccountLinkService {
    private BindCallback bindCallback;

    public BindCallback getBindCallback() {
        return bindCallback;
    }

    public void setBindCallback(BindCallback callback) {
        bindCallback = callback;
    }

    public void bind(LoginCallback callback) {
        callback.onFailure(10004, "未安装淘宝");
    }

    public void bind(LoginCallback callback, boolean fromLogin) {
        bind(callback);
    }

    public boolean isLoginUrl(String url) {
        return false;
    }

    public boolean isBind() {
        return false;
    }
}
