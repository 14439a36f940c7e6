// Stand-in for the sign-in SDK's core (not rebuilt): the result the public API hands its callers.
package com.youku.usercenter.passport.api.result;

import com.youku.passport.result.AbsResult;

import org.json.JSONObject;

public class Result extends AbsResult {

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", getResultCode());
            json.put("resultMsg", getResultMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
