// Stand-in for the sign-in SDK's core (not rebuilt): the reply to a third-party sign-in.
package com.youku.usercenter.passport.result;

public class SNSLoginResult extends LoginResult {
    public String mTuserInfoKey;
}
