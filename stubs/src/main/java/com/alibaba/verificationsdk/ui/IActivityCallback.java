// Stand-in for the slider verification SDK's result callback (com.alibaba.verificationsdk).
package com.alibaba.verificationsdk.ui;

import java.util.Map;

public interface IActivityCallback {
    /** resultCode 1：通过（"sessionID"）；0：未通过（"errorCode"） */
    void onResult(int resultCode, Map<String, String> result);

    void onNotifyBackPressed();
}
