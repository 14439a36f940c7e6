// Stand-in for the WeChat open SDK's message body (com.tencent.mm.opensdk): plain data holder.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries: a web page, a video, ... */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
