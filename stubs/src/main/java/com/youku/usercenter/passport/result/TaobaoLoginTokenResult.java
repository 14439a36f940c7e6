// Stand-in for the sign-in SDK's core (not rebuilt): a token for signing in on the shopping site.
package com.youku.usercenter.passport.result;

public class TaobaoLoginTokenResult extends Result {
    public String mToken;
    public String mUrl;
    public String mIbb;
    public String mNeedBind;
}
