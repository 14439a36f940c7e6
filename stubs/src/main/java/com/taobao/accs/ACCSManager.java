// Stand-in for the push channel's sender (com.taobao.accs.ACCSManager), not rebuilt: the channel
// is never connected, so data sent over it is dropped.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {

    /** 返回这次发送的 dataId */
    public static String sendData(Context context, String userId, String serviceId, byte[] data, String dataId) {
        return dataId;
    }
}
