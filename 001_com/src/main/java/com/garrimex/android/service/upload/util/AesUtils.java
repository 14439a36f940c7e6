package com.garrimex.android.service.upload.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用安全机制工具
 */
public class AesUtils {
    /**
     * 加密方法
     *
     * @param key  秘钥key
     * @param cleartext 字符串信息
     * @throws Exception
     */
    public static String encode(String key, String cleartext) throws Exception {
        // With NoPadding, the input length must be a multiple of the block size (16 for AES), so
        // the text is padded with spaces. For example, 20 bytes rounds up to 32, and 12 spaces are
        // appended.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        //获取加密块大小
        int blockSize = cipher.getBlockSize();
        int plaintextLength = cleartext.getBytes().length;
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }
        int temp = plaintextLength - cleartext.getBytes().length;
        for (int i = 0; i < temp; i++) {
            cleartext = cleartext + " ";
        }
        // The key's bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes
        // long or init throws.
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(cleartext.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * @param key      秘钥key
     * @param cleartext 解密base64字符串
     */
    public static String decode(String key, String cleartext) {
        String decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
                    "AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // The input is Base64-decoded before decryption. The returned text still ends with any
            // spaces encode appended, and any failure is logged and yields null.
            byte[] original = cipher.doFinal(Base64.decode(cleartext, Base64.DEFAULT));
            decrypted = new String(original, "utf-8");
        } catch (Exception e) {
            Log.e("aes decode error!", e.toString());
            return null;
        }
        return decrypted;

    }

    /**
     * 32位md5加密
     */
    public static String md5(String s) {
        String sPlainText = s;
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            // 使用指定的字节更新摘要
            mdInst.update(sPlainText.getBytes());

            // 获得密文
            byte[] md = mdInst.digest();

            // 把密文转换成十六进制的字符串形式
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255. Padding to two digits turns
                // 0x0a into "0a", so the 16 digest bytes always give 32 hex characters.
                String sTemp = Integer.toHexString((0x000000ff & md[i]));
                while (sTemp.length() < 2) {
                    sTemp = "0" + sTemp;
                }
                sb.append(sTemp);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("Util.md5()", e.getMessage());
            // If MD5 is unavailable, an empty string is returned instead of a digest.
            return "";
        }
    }

    /**
     * 获取cdn地址
     */
    public static String getCdnUrl(String httpUrl) {

        if (TextUtils.isEmpty(httpUrl)) {
            return "";
        }
        if (httpUrl.contains("https://")) {
            String[] s = httpUrl.split("https://");
            if (s != null && s.length >= 2) {
                String imgUrl = s[1];
                if (imgUrl.contains("oss")) {
                    return imgUrl;
                 }
            }
        }

        return "";
    }
}
