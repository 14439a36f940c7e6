// Stand-in for the shopping-site trade SDK (com.alibaba.baichuan): not installed, so it never initialises.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    public static final InitState initState = new InitState();

    public static class InitState {
        public boolean isInitialized() {
            return false;
        }
    }

    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        callback.onFailure(-1, "未安装淘宝");
    }
}
