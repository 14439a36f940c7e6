// Stand-in for the shopping-site account SDK's sign-in service (com.ali.auth.third): nobody is signed in there.
package com.ali.auth.third.login;

import com.ali.auth.third.login.callback.LogoutCallback;

public class LoginService {

    /** 没有登录的账号，登出即成功 */
    public void logout(LogoutCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
