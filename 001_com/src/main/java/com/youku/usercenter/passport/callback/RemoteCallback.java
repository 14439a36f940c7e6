/*
 * Adapts an ICallback to the remote ICallback by turning each result into a result code and a
 * string. Both onSuccess and onFailure go through onResult, so the remote side tells outcomes
 * apart only by the code.
 */
package com.youku.usercenter.passport.callback;

import com.google.gson.Gson;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.logging.PassportLog;

public class RemoteCallback<T extends AbsResult> implements ICallback<T> {

    com.youku.usercenter.passport.remote.ICallback mCallback;

    public RemoteCallback(com.youku.usercenter.passport.remote.ICallback callback) {
        mCallback = callback;
    }

    private void onResult(T result) {
        if (null == mCallback) return;
        try {
            if (null != result) {
                int resultCode = result.getResultCode();
                result.setResultMsg(result.getResultMsg());
                try {
                    // If Gson serialization throws, the same code is sent again with only the
                    // message text.
                    mCallback.onResult(resultCode, new Gson().toJson(result));
                } catch (Throwable e) {
                    e.printStackTrace();
                    mCallback.onResult(resultCode, result.getResultMsg());
                }
            } else {
                // A null result becomes the fixed code -101 and a fixed retry message.
                mCallback.onResult(-101, "系统开小差，请重试");
            }
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    @Override
    public void onFailure(T result) {
        onResult(result);
    }
}
