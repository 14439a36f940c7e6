// Stand-in for the shopping-site trade SDK's sign-in callback (com.alibaba.baichuan).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
