// Stand-in for the sign-in SDK's core (not rebuilt): the raw reply of a pass-through API call.
package com.youku.usercenter.passport.result;

import org.json.JSONObject;

public class BypassResult extends Result {
    public JSONObject mBypassResult;
}
