// Stand-in for the remote-log SDK's gateway request (com.taobao.tao.log.query): the report of a command's result.
// The API name is this build's own (the vendor's is not known); the replacement server answers it.
package com.taobao.tao.log.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PutTaskResRequest implements IMTOPDataObject {
    public static final String API_NAME = "mtop.tlog.task.result";
    public static final String VERSION = "1.0";

    public String appVersion;
    public String appKey;
    /** 请求数据（TLogUtils.encrypt 编码的 JSON） */
    public String data;
}
