// Stand-in for the sign-in SDK's core (not rebuilt): digests of the remote config and the quick-login auth file.
package com.youku.usercenter.passport.logging;

import android.content.Context;

import java.security.MessageDigest;

public final class ConfigDigest {

    /** MD5（hex）；upper 为 true 时用大写 */
    public static String digest(String text, boolean upper) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format(upper ? "%02X" : "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** 替身不加密授权文件，原样保存 */
    public static String encrypt(Context context, String text) {
        return text;
    }

    public static String decrypt(Context context, String text) {
        return text;
    }
}
