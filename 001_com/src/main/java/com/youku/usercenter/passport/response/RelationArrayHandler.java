/*
 * Parses the whole reply as a JSON list of Relation into a CommonResult with
 * GsonResultUtil.fromJsonArray and reports it, without the resultCode envelope.
 */
package com.youku.usercenter.passport.response;

import com.youku.passport.family.Relation;
import com.youku.passport.result.CommonResult;
import com.youku.passport.util.GsonResultUtil;
import com.youku.usercenter.passport.callback.ICallback;

import java.util.List;

import org.json.JSONObject;

public class RelationArrayHandler extends ResponseHandler<CommonResult<List<Relation>>, ICallback<CommonResult<List<Relation>>>> {

    /**
     * Takes a raw CommonResult, so its element type is not checked at compile time.
     */
    public RelationArrayHandler(ICallback<CommonResult<List<Relation>>> callback, CommonResult aResult) {
        super(callback, aResult);
    }

    @Override
    protected boolean handleJson(JSONObject json) {
        CommonResult<List<Relation>> tmp = GsonResultUtil.fromJsonArray(json.toString(), Relation.class);
        if (tmp != null) {
            this.result = tmp;
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
        // Always true, so onResult never runs; a null parse reports the caller's original result
        // as failure.
        return true;
    }
}
