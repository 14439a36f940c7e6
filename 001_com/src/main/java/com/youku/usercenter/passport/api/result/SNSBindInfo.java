/*
 * Adds a bound flag and the bound account item to the base result, and serializes them inside a
 * "content" object.
 */
package com.youku.usercenter.passport.api.result;

import org.json.JSONObject;

/**
 * 查询社交帐号绑定关系返回的结果
 */
public class SNSBindInfo extends Result {
    /**
     * 是否已被绑定
     */
    public boolean mBinded;
    /**
     * 当前绑定的信息
     */
    public SNSBindInfos.SNSBindItem mBindInfo;

    /**
     * "bound" is written as the string "true" or "false", not as a JSON boolean. Exceptions are
     * swallowed, so this returns null if the base serialization fails.
     */
    @Override
    public JSONObject toJson() {
        JSONObject obj = null;
        try {
            obj = super.toJson();

            JSONObject content = new JSONObject();
            content.put("bound", String.valueOf(mBinded));
            // 仅当已绑定时才写入该字段
            if(mBinded && mBindInfo != null) {
                content.put("info", mBindInfo.toJson());
            }

            obj.put("content", content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }
}
