// Stand-in for the sign-in SDK's core (not rebuilt): one third-party account bound to the signed-in one.
package com.youku.usercenter.passport.result;

public class SNSBindInfo extends Result {
    public SNSBindInfos.SNSBindItem mBindInfo;
}
