// Stand-in for the shopping-site account SDK's activity-result hook (com.ali.auth.third).
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    /** 没有发起过该 SDK 的页面，结果不归它处理 */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
