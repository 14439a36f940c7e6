// Stand-in for the WeChat open SDK's web page message object (com.tencent.mm.opensdk).
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
