/*
 * Parses the whole reply into a CommonResult of LoginArgument via GsonResultUtil and reports it,
 * skipping the base class's resultCode dispatch.
 */
package com.youku.usercenter.passport.response;

import com.youku.passport.libs.LoginArgument;
import com.youku.passport.result.CommonResult;
import com.youku.passport.util.GsonResultUtil;
import com.youku.usercenter.passport.callback.ICallback;

import org.json.JSONObject;

public class LoginArgumentHandler extends ResponseHandler<CommonResult<LoginArgument>, ICallback<CommonResult<LoginArgument>>> {

    public LoginArgumentHandler(ICallback<CommonResult<LoginArgument>> callback, CommonResult<LoginArgument> aResult) {
        super(callback, aResult);
    }

    @Override
    protected boolean handleJson(JSONObject json) {
        CommonResult<LoginArgument> tmp = GsonResultUtil.fromJsonObject(json.toString(), LoginArgument.class);
        if (tmp != null) {
            this.result = tmp;
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
        // Always consumes the JSON, so onResult never runs; a null parse sends the caller's
        // original result to onFailure.
        return true;
    }
}
