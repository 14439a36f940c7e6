/*
 * Holds the list of third-party accounts bound to the current account. Each SNSBindItem reads from
 * and writes to a flat JSON object with the same five keys.
 */
package com.youku.usercenter.passport.api.result;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取当前帐号所有第三方绑定信息返回的结果
 */
public class SNSBindInfos extends Result {
    /**
     * 淘宝站点
     */
    public static final String TLSITE_TAOBAO = "taobao";

    /**
     * 当前帐号所有第三方绑定信息集合
     */
    public ArrayList<SNSBindItem> mBindInfos = new ArrayList<SNSBindInfos.SNSBindItem>();

    public static class SNSBindItem {
        public String mTlsite;
        public String mYtid;
        public String mTuid;
        public long mCreateTime;
        public String mPortrait;
        public String mNickName;
        public int mShareSet;

        /**
         * Missing keys become empty strings. mCreateTime and mShareSet are never read here and
         * keep their values. A malformed string leaves every field unchanged.
         */
        public void parseFrom(String jsonStrItem) {
            try {
                JSONObject json = new JSONObject(jsonStrItem);
                mTlsite = json.optString("tlsite");
                mYtid = json.optString("ytid");
                mTuid = json.optString("tuid");
                mPortrait = json.optString("portrait");
                mNickName = json.optString("nickname");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Package-private so SNSBindInfo.toJson can use it. A null field makes put drop that key,
         * so unset fields are left out of the output.
         */
        JSONObject toJson() {
            JSONObject json = null;

            try {
                json = new JSONObject();
                json.put("tlsite", mTlsite);
                json.put("ytid", mYtid);
                json.put("tuid", mTuid);
                json.put("portrait", mPortrait);
                json.put("nickname", mNickName);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return json;
        }
    }
}
