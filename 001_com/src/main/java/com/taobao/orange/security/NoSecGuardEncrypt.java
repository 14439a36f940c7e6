/*
 * Computes a request signature as the lowercase hex HMAC-SHA1 of the data, for the IEncrypt
 * interface. sign checks its inputs and fetches the key, hmacSha1 runs the MAC over the UTF-8
 * bytes, and encodeHex turns the digest into text. Any failure shows up as a null result rather
 * than an exception.
 */
package com.taobao.orange.security;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.util.OLog;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class NoSecGuardEncrypt implements IEncrypt {
    private static final String TAG = "NoSecGuardEncrypt";
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String HMAC_SHA1 = "HmacSHA1";

    @Override
    public String sign(Context context, String algorithem, String data, String appSecret) {
        // The key is always taken from GlobalOrange's app secret, replacing whatever value the
        // caller passed in.
        appSecret = GlobalOrange.getInstance().getAppSecret();
        String result = null;
        // The context and data are checked before the key, so the log names the first missing
        // input; either case returns null.
        if(context==null || TextUtils.isEmpty(data)){
            OLog.e(TAG, "sign", "data is null");
        }else if(TextUtils.isEmpty(appSecret)){
            OLog.e(TAG, "sign", "appSecret is null");
        }else{// process data and sign
            OLog.d(TAG, "sign start");
            result = hmacSha1(data, appSecret);
        }
        return result;
    }

    private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 使用HmacSHA1签名方法对data进行签名
     *
     * @param data      被签名的字符串
     * @param appSecret 密钥
     * @return 十六进制签名，失败时为null
     */
    private String hmacSha1(String data, String appSecret) {
        String result = null;
        if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(appSecret)){
            try {
                Mac mac = Mac.getInstance(HMAC_SHA1);
                SecretKey secretKey = new SecretKeySpec(appSecret.getBytes("UTF-8"), HMAC_SHA1);
                mac.init(secretKey);
                byte[] bytes = mac.doFinal(data.getBytes("UTF-8"));
                char[] chars = encodeHex(bytes);
                if (chars != null) {
                    result = new String(chars);
                }
            }catch (Exception e){
                OLog.e(TAG, "hmacSha1", e);
            }
        }
        return result;
    }

    private char[] encodeHex(byte[] data) {
        int l = data.length;
        // Each byte becomes two hex chars, so a 20-byte HMAC-SHA1 digest yields 40 characters.
        char[] out = new char[l << 1];
        int i = 0;
        // i indexes input bytes and j the output position, which advances by two per byte.
        for (int j = 0; i < l; i++) {
            // Masking before the shift keeps signed bytes in 0..15: for 0xAF the high nibble gives
            // 'a' and the low nibble gives 'f'.
            out[j++] = DIGITS[(data[i] & 0xF0) >>> 4];
            out[j++] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }
}
