// Stand-in for the WeChat open SDK's video message object (com.tencent.mm.opensdk).
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
