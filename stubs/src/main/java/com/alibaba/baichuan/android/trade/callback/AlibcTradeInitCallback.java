// Stand-in for the shopping-site trade SDK's init callback (com.alibaba.baichuan).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
