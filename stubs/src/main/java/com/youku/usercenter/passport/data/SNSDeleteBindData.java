// Stand-in for the sign-in SDK's core (not rebuilt): removes a third-party account from an account.
package com.youku.usercenter.passport.data;

public class SNSDeleteBindData {
    public String mTlsite;
    public String mYtid;
    public boolean mNeedBindPassport;
}
