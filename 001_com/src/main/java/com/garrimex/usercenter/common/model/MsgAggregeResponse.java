/*
 * Generic response body pairing a total with a list of type-T entries; nothing here keeps total
 * equal to the list size.
 */
package com.garrimex.usercenter.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.garrimex.usercenter.common.network.apimodel.base.BaseApiModel;

import java.util.List;

public class MsgAggregeResponse<T> extends BaseApiModel {
    @JSONField(name = "total")
    public int total;

    @JSONField(name = "userInfoList")
    public List<T> userInfoList;
}
