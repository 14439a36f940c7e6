/*
 * Deserializes the whole reply JSON into a plain Result with Gson and passes it to the callback,
 * instead of reading the resultCode envelope.
 */
package com.youku.usercenter.passport.response;

import com.google.gson.Gson;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.Result;

import org.json.JSONObject;

public class GsonResultHandler extends ResponseHandler<Result, ICallback<Result>> {

    public GsonResultHandler(ICallback<Result> callback, Result result) {
        super(callback, result);
    }

    @Override
    protected boolean handleJson(JSONObject json) {
        Result tmp = new Gson().fromJson(json.toString(), Result.class);
        if (tmp != null) {
            // The parsed object replaces the supplied result; on null the supplied one is reported
            // as failure.
            this.result = tmp;
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
        return true;
    }

}
