/*
 * Annotation type holding the string constants used as site identifiers.
 */
package com.youku.passport.libs;

public @interface TlSite {
    /**
     * Fields in an annotation type are implicitly public static final.
     */
    String TLSITE_YOUKU = "youku";
    String TLSITE_QQ = "qzone";
    String TLSITE_WEIBO = "sina";
    String TLSITE_TAOBAO = "taobao";
    String TLSITE_ALIPAY = "alipay";
    String TLSITE_WECHAT = "wechat";
}
