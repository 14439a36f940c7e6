/*
 * Abstract base joining the captcha and login callback interfaces for LoginResult subtypes, with
 * no members of its own.
 */
package com.youku.usercenter.passport.callback;

import com.youku.usercenter.passport.result.LoginResult;

public abstract class LoginCallback<T extends LoginResult> implements CaptchaCallback<T>, ILoginCallback<T> {

}
