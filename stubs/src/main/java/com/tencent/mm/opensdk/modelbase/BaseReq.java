// Stand-in for the WeChat open SDK's request base class (com.tencent.mm.opensdk): fields the app sets only.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Set by the caller to match the answer to this request. */
    public String transaction;
}
