/*
 * Parses the whole reply JSON into a CommonResult of DeviceUserInfo with GsonResultUtil and
 * reports it, skipping the resultCode envelope that onResult handles.
 */
package com.youku.usercenter.passport.response;

import com.youku.passport.libs.DeviceUserInfo;
import com.youku.passport.result.CommonResult;
import com.youku.passport.util.GsonResultUtil;
import com.youku.usercenter.passport.callback.ICallback;

import org.json.JSONObject;

public class DeviceUserInfoHandler extends ResponseHandler<CommonResult<DeviceUserInfo>, ICallback<CommonResult<DeviceUserInfo>>> {

    public DeviceUserInfoHandler(ICallback<CommonResult<DeviceUserInfo>> callback, CommonResult<DeviceUserInfo> aResult) {
        super(callback, aResult);
    }

    @Override
    protected boolean handleJson(JSONObject json) {
        CommonResult<DeviceUserInfo> tmp = GsonResultUtil.fromJsonObject(json.toString(), DeviceUserInfo.class);
        if (tmp != null) {
            this.result = tmp;
            callback.onSuccess(result);
        } else {
            // A null parse reports the caller's original result, unchanged.
            callback.onFailure(result);
        }
        // Always true, so the base class never reads resultCode or calls onResult for this
        // handler.
        return true;
    }
}
