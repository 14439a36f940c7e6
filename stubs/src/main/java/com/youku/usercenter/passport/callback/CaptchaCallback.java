// Stand-in for the sign-in SDK's core (not rebuilt): a request that may ask for a picture captcha or the slider.
package com.youku.usercenter.passport.callback;

import com.youku.usercenter.passport.result.CaptchaResult;

public interface CaptchaCallback<T extends CaptchaResult> extends ICallback<T> {
    void onCaptchaRequired(T result);

    void onSliderRequired(T result);
}
