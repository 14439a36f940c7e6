// Stand-in for the Weibo SDK's post to share (com.sina.weibo.sdk.api): plain data holder.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
