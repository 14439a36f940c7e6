// Stand-in for the sign-in SDK's core (not rebuilt): a third-party SDK's parameters signed by the server.
package com.youku.usercenter.passport.result;

public class SNSSignResult extends Result {
    public String mSignedParams;
}
