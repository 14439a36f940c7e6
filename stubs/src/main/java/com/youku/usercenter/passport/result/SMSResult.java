// Stand-in for the sign-in SDK's core (not rebuilt): the reply to sending an SMS code.
package com.youku.usercenter.passport.result;

public class SMSResult extends CaptchaResult {
}
