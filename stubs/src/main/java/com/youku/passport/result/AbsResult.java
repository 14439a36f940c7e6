// Stand-in for the sign-in SDK's core (not rebuilt): the base of every result, a code and a message.
package com.youku.passport.result;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AbsResult {
    protected int resultCode;
    protected String resultMsg;
    /** 默认提示语，按结果码查；服务端未给 resultMsg 时使用 */
    protected transient Map<Integer, String> mMsgMap = new HashMap<Integer, String>();

    public AbsResult() {
        mMsgMap.put(-101, "系统开小差，请重试");
        mMsgMap.put(-102, "网络连接失败，请检查网络");
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int code) {
        resultCode = code;
    }

    public String getResultMsg() {
        if (TextUtils.isEmpty(resultMsg) && mMsgMap != null) {
            return mMsgMap.get(resultCode);
        }
        return resultMsg;
    }

    public void setResultMsg(String msg) {
        resultMsg = msg;
    }
}
