// Stand-in for the sign-in SDK's core (not rebuilt): the sign for an auth request to another app.
package com.youku.usercenter.passport.result;

public class AuthSignResult extends Result {
    public String mAuthSign;
}
