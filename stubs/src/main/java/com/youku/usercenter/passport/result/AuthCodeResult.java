// Stand-in for the sign-in SDK's core (not rebuilt): an auth code handed to another app.
package com.youku.usercenter.passport.result;

public class AuthCodeResult extends Result {
    public String mAuthCode;
}
