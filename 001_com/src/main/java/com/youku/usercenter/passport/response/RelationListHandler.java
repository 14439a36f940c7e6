/*
 * Parses the whole reply JSON into a CommonResult of RelationList with GsonResultUtil and passes
 * it to the callback, bypassing the resultCode dispatch.
 */
package com.youku.usercenter.passport.response;

import com.youku.passport.family.RelationList;
import com.youku.passport.result.CommonResult;
import com.youku.passport.util.GsonResultUtil;
import com.youku.usercenter.passport.callback.ICallback;

import org.json.JSONObject;

public class RelationListHandler extends ResponseHandler<CommonResult<RelationList>, ICallback<CommonResult<RelationList>>> {

    public RelationListHandler(ICallback<CommonResult<RelationList>> callback, CommonResult<RelationList> aResult) {
        super(callback, aResult);
    }

    @Override
    protected boolean handleJson(JSONObject json) {
        CommonResult<RelationList> tmp = GsonResultUtil.fromJsonObject(json.toString(), RelationList.class);
        // A parsed value replaces the shared result; a null parse reports the caller's original
        // result as failure, and returning true keeps onResult from running.
        if (tmp != null) {
            this.result = tmp;
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
        return true;
    }
}
