/*
 * Reads a social-account binding lookup. On code 0 the content's tuid, ytid, tlsite, portrait and
 * nickname become an SNSBindItem in mBindInfo before onSuccess; other codes fail with the server's
 * message.
 */
package com.youku.usercenter.passport.response;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;

import org.json.JSONObject;

public class SnsBindInfoHandler extends ResponseHandler<SNSBindInfo, ICallback<SNSBindInfo>> {

    public SnsBindInfoHandler(ICallback<SNSBindInfo> callback, SNSBindInfo result) {
        super(callback, result);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
        if (resultCode == 0) {
            result.setResultCode(0);
            // With no content, success is still reported and mBindInfo keeps what it held; missing
            // fields come back from optString as empty strings.
            if (content != null) {
                SNSBindInfos.SNSBindItem item = new SNSBindInfos.SNSBindItem();
                item.mTuid = content.optString("tuid");
                item.mYtid = content.optString("ytid");
                item.mTlsite = content.optString("tlsite");
                item.mPortrait = content.optString("portrait");
                item.mNickName = content.optString("nickname");
                result.mBindInfo = item;
            }

            callback.onSuccess(result);
        } else {
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);

            callback.onFailure(result);
        }
    }
}
