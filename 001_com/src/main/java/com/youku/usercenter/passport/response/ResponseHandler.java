/*
 * Base for reply handlers that turn a raw JSON body into a typed result and a callback. onResponse
 * decodes the bytes, unwraps "data" when setDataWrapped(true) was called, passes the object
 * through ResponseDataUtil, then offers it to handleJson. Subclasses either consume the whole
 * object there and return true, or leave it false and get resultCode, resultMsg and content
 * through onResult. Any throwable on the way, including one from onResult, becomes code -101 on
 * onFailure.
 */
package com.youku.usercenter.passport.response;

import android.os.Bundle;

import com.youku.passport.result.AbsResult;
import com.youku.passport.util.TypeUtil;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ResponseDataUtil;
import com.youku.usercenter.passport.net.ImageLoadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler<T extends AbsResult, K extends ICallback<T>>
        implements ImageLoadCallback {

    protected Bundle requestData; // 请求参数
    protected K callback;

    protected T result;

    private boolean dataWrapped;

    private String loginSource;

    /**
     * Builds a result with TypeUtil.initResult when none is given, and throws
     * IllegalArgumentException if the callback or the resulting value is null, so subclasses can
     * use both without checks.
     */
    public ResponseHandler(K callback, T result) {
        this.callback = callback;
        if (result == null) {
            this.result = TypeUtil.initResult(this, ResponseHandler.class);
        } else {
            this.result = result;
        }
        if (this.callback == null || this.result == null) {
            throw new IllegalArgumentException("ICallback and aResult can't be null");
        }
    }

    private JSONObject parseJson(byte[] b) throws JSONException {
        JSONObject obj = new JSONObject(new String(b));
        if (dataWrapped) {
            // Throws JSONException when dataWrapped is set but the reply has no "data" object;
            // onResponse turns that into -101.
            obj = obj.getJSONObject("data");
        }
        ResponseDataUtil.handleData(obj);
        return obj;
    }

    String getLoginSource() {
        return loginSource;
    }

    @Override
    public void onError(int errno) {
        result.setResultCode(errno);
        callback.onFailure(result);
    }

    @Override
    public void onResponse(Map<String, List<String>> header, byte[] b) {
        try {
            final JSONObject js = parseJson(b);
            boolean flag = handleJson(js);
            if (!flag) {
                // resultCode is required, since getInt throws when it is absent; resultMsg
                // defaults to "" and content to null.
                onResult(js.getInt("resultCode"), js.optString("resultMsg"), js.optJSONObject("content"));
            }
        } catch (Throwable e) {
            PassportLog.printTrace(e);
            result.setResultCode(-101);
            callback.onFailure(result);
        }
    }

    protected void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {

    }

    protected boolean handleJson(JSONObject json) {
        return false;
    }

    public void setDataWrapped(boolean wrapped) {
        this.dataWrapped = wrapped;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    /**
     * A null map leaves any earlier requestData in place. Otherwise the Bundle is cleared and
     * refilled with only String, Integer and Boolean values, so a Long entry, for example, is
     * dropped.
     */
    public void setRequestData(HashMap<String, Object> hashMap) {
        if (hashMap == null)
            return;

        if (requestData != null) {
            requestData.clear();
        } else {
            requestData = new Bundle();
        }

        for (String key : hashMap.keySet()) {
            Object value = hashMap.get(key);
            if (value instanceof String) {
                requestData.putString(key, (String) value);
            } else if (value instanceof Integer) {
                requestData.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                requestData.putBoolean(key, (Boolean) value);
            }
        }
    }
}
