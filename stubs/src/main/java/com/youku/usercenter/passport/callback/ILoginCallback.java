// Stand-in for the sign-in SDK's core (not rebuilt): the sign-in outcomes besides success and failure.
package com.youku.usercenter.passport.callback;

import com.youku.usercenter.passport.result.Result;

public interface ILoginCallback<T extends Result> extends ICallback<T> {
    void onRiskIntercept(T result);

    void onBindRequired(T result);

    void onVerifyRequired(T result);
}
