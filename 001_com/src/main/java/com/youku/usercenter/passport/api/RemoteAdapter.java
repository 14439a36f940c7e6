/*
 * Bridges a raw remote reply (an error code plus a JSON string) to a typed IRequestCallback. Gson
 * parses the JSON into the result type that TypeUtil derives from the callback, and the error code
 * picks onSuccess or onFailure.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

import com.google.gson.Gson;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.util.TypeUtil;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.Result;

import java.lang.reflect.Type;

/**
 * 用于异步调用的回调适配器
 */
public class RemoteAdapter<T extends Result> extends Passport.IRemoteCallBack {
    private IRequestCallback<T> mCallback = null;

    public RemoteAdapter(IRequestCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onResult(int errCode, String jsonStr) throws RemoteException {
        Type type = TypeUtil.getInterfaceType(mCallback, IRequestCallback.class);
        T result = null;
        try {
            result = new Gson().fromJson(jsonStr, type);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Code 0 without a parsable body still goes to onFailure. For example, a null jsonStr
        // makes Gson return null, and a freshly made result is passed instead. If that result
        // cannot be made, only a log line is written and neither callback runs.
        if(errCode == 0) {
            if(result != null) {
                mCallback.onSuccess(result);
            }
            else {
                try {
                    result = (T) TypeUtil.initResult(mCallback, IRequestCallback.class);
                    mCallback.onFailure(result);
                } catch (Throwable e) {
                    AdapterForTLog.loge("YKLogin.PassportSDK-Api", "Initiate T extends AbsResult fails when call onFailure()");
                }
            }
        }
        else {
            if(result == null) {
                result = (T) TypeUtil.initResult(mCallback, IRequestCallback.class);
                result.setResultCode(errCode);
                result.setResultMsg(jsonStr);
            }
            mCallback.onFailure(result);
        }
    }
}
