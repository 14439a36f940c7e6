/*
 * Builds the signed parameters for a statistics request. It picks an app key and secret pair by
 * object type, joins app key, secret and the current Unix time in seconds with "&", and hashes the
 * joined text with MD5 into lowercase hex. It returns the hash, the app key and the same time
 * string in a map, so the receiver can rebuild the signature from the values it gets.
 */
package com.garrimex.comment.data;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Api {

    public static final String OBJ_TYPE_VIDEO = "1";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String OBJ_TYPE_GIF = "6";
    private static final String APP_KEY_GIF = "YOUR_GIF_APP_KEY";
    private static final String SECRET_KEY_GIF = "YOUR_GIF_SECRET_KEY";

    public static Map<String, String> getStatisticsParameterMap(String objeType) {
        // Milliseconds are cut to whole seconds by integer division, for example 1234567 ms
        // becomes "1234". This one string goes into both the signature and the "time" entry, so
        // the two always match.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> map = new HashMap<>(); //使用hashMap
        map.put("sign", getSign(time, objeType));
        map.put("app", getAppKey(objeType));
        map.put("time", time);
        return map;
    }

    private static String getSign(String time, String objeType) {
        StringBuilder keys = new StringBuilder(getAppKey(objeType));
        keys.append("&").append(getSecretKey(objeType)).append("&").append(time);
        return md5(keys.toString());
    }

    private static String getSecretKey(String objeType) {
        String secretKey;
        // A switch on a String throws NullPointerException for a null type, so callers must pass a
        // non-null value.
        switch (objeType) {
            case OBJ_TYPE_GIF:
                secretKey = SECRET_KEY_GIF;
                break;
            case OBJ_TYPE_VIDEO:
                secretKey = SECRET_KEY;
                break;
            // Any type other than GIF, including unknown values, falls back to the video secret.
            default:
                secretKey = SECRET_KEY;
        }

        return secretKey;
    }

    private static String getAppKey(String objeType) {
        String appKey;
        switch (objeType) {
            case OBJ_TYPE_GIF:
                appKey = APP_KEY_GIF;
                break;
            case OBJ_TYPE_VIDEO:
                appKey = APP_KEY;
                break;
            // Same fallback as the secret lookup, so app key and secret always come from the same
            // pair.
            default:
                appKey = APP_KEY;
        }

        return appKey;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the result is the empty string, and the "sign" entry is empty.
            return "";
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, so 0x0a prints "0a" and not "a". This keeps the
            // output at two characters per byte, which is 32 for the 16-byte MD5 digest.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
