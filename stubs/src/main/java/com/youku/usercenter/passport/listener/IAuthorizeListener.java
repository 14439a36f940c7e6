// Stand-in for the sign-in SDK's core (not rebuilt): told when the user leaves the sign-in started from the launcher.
package com.youku.usercenter.passport.listener;

public interface IAuthorizeListener {
    void onExitApp();
}
