// Stand-in for the shopping-site account SDK's sign-out callback (com.ali.auth.third).
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
