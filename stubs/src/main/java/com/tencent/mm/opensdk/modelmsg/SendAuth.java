// Stand-in for the WeChat open SDK's sign-in request and answer (com.tencent.mm.opensdk).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
    }

    public static class Resp extends BaseResp {
        /** 授权码 */
        public String code;
    }
}
