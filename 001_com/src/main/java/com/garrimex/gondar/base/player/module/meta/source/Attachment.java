/*
 * Holds one subtitle track's language, download address and format; all three public fields are
 * set together by the constructor.
 */
package com.garrimex.gondar.base.player.module.meta.source;

public class Attachment {

    //字幕语言
    public String lang;

    //字幕下载地址
    public String attachmentUrl;

    //字幕格式
    public String type;

    public Attachment(String lang, String attachmentUrl, String type) {
        this.lang = lang;
        this.attachmentUrl = attachmentUrl;
        this.type = type;
    }

}
