// Stand-in for the sign-in SDK's core (not rebuilt): the reply to a cookie check.
package com.youku.usercenter.passport.result;

public class VerifyCookieResult extends Result {
}
