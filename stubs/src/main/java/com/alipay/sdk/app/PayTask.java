// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app); only its version is asked for.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        // This is always "0", unlike the SDK, which gives its own version.
        return "0";
    }
}
