// Stand-in for the sign-in SDK's core (not rebuilt): a result carrying the reply's "content".
package com.youku.passport.result;

import com.youku.usercenter.passport.api.result.Result;

public class CommonResult<T> extends Result {
    public T content;
}
