// Stand-in for the sign-in SDK's core (not rebuilt): the reply to binding a mobile.
package com.youku.usercenter.passport.result;

public class BindMobileResult extends Result {
}
