// Stand-in for the slider verification SDK (com.alibaba.verificationsdk): not installed, the check is cancelled.
package com.alibaba.verificationsdk.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class VerifyActivity {

    public static void startSimpleVerifyUI(Activity activity, VerifyType type, String sessionId, String extra,
                                           IActivityCallback callback) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("errorCode", "cancel");
        // This answers at once, inside the call and on the caller's thread. The SDK shows its
        // check screen and answers later.
        callback.onResult(0, result);
    }

    public static void finishVerifyUI() {
    }
}
