// Stand-in for the gateway SDK's login listener (com.taobao.tao.remotebusiness).
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {
    void onLoginSuccess();

    void onLoginCancel();
}
