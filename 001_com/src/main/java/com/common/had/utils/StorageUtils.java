/*
 * Provides file and package helpers: the recursive size of a file tree, MD5 hex digests of a file
 * or of a UTF-8 string, the first signature of an APK archive, and external-storage path and size
 * lookups. Both MD5 paths use the same byte-to-hex loop, which turns the 16-byte digest into 32
 * lowercase hex characters. The signature helper hands parsing to PackageInfoUtils with the
 * caller's lock and skips it entirely on YunOS. Most failures are caught and printed, and the
 * method then returns null or 0.
 */
package com.common.had.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * @des 文件操作工具。
 */

public final class StorageUtils {

    /**
     * CODE_0 is used as the index of the first signature in getPackageSignature.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;





    /**
     * 本方法可以给文件夹取大小
     * 
     * 判断是否为文件或者文件夹，是文件的话直接返回大小，是文件夹则递归每个文件，并求和
     * 
     * @param f
     *            文件或者文件夹
     * @return long 类型的长度
     */
    public static long getFileSize(File f) {
        long size = 0;
        // A null or nonexistent file yields 0.
        if (f != null && f.exists()) {
            if (!f.isDirectory()) {
                size = f.length();
            } else {
                // listFiles returns null for an unreadable directory, which then adds nothing.
                File flist[] = f.listFiles();
                if (flist != null) {
                    for (int i = 0; i < flist.length; i++) {
                        // Subdirectories recurse and files add their length, so a folder holding a
                        // 10-byte file and a subfolder with a 5-byte file totals 15; directory
                        // entries add no size of their own.
                        if (flist[i].isDirectory()) {
                            size = size + getFileSize(flist[i]);
                        } else {
                            size = size + flist[i].length();
                        }
                    }
                }
            }
        }
        return size;
    }

    /**
     * 解析安装包并拿到签名，yun os 上返回null
     * 
     * @param context
     * @param pkg 安装包的路径
     * @param lock 锁
     * @return
     */
    public static String getPackageSignature(Context context, String pkg,Object lock) {
        String packageSign = null;
        boolean isYunOs = isYunOs();
        // On YunOS nothing is parsed and null is returned.
        if (!isYunOs) {
            PackageInfo packageInfo2 = PackageInfoUtils.getArchivePackageInfoWithSignatures(lock, context,pkg);
            if (packageInfo2 != null) {
                // Null when parsing failed, when no signatures were collected, or when the array
                // is empty; when there are several, only the first is used.
                if (packageInfo2.signatures != null) {
                    if (packageInfo2.signatures.length > 0) {
                        try {
                            // Signature.toCharsString gives the signature bytes as hex characters.
                            packageSign = packageInfo2.signatures[CODE_0].toCharsString();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return packageSign;
    }

    /**
     * 获取文件的md5
     */
    public static String getFileMd5(final String path) {
        String fileMd5 = null;
        // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
        MessageDigest md = null;
        // 缓冲区大小（这里一次最多读取2048个字节）
        byte[] buffer = new byte[2048];
        // 读取文件时保存已经读取的字节数
        int len;
        FileInputStream in = null;
        try {
            // An unavailable algorithm or a missing or unreadable file ends in the catch, and the
            // method returns null.
            md = MessageDigest.getInstance("MD5");
            // 打开一个文件
            in = new FileInputStream(new File(path));

            // 读取文件，将文件内容放到update方法中
            // 每次读取2048个字节，直到全部读完
            while ((len = in.read(buffer)) != -1) {
                // Only the len bytes actually read are fed in, so the short last chunk adds no
                // leftover bytes from the previous read.
                md.update(buffer, 0, len);
            }
            // 计算md5值，值是十六进制的数字组成
            byte[] digest = md.digest();
            // 创建StringBuffer来存放十六进制数字
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // 每个字节转成两位十六进制字符，不足两位时前面补0
                String hex = Integer.toHexString(0xff & digest[i]);
                // 0xff & widens the signed byte to 0..255, e.g. byte -1 gives "ff" and byte 10
                // gives "a", which is padded to "0a" so every byte takes two characters.
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            fileMd5 = hexString.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released whether reading succeeded or failed.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileMd5;
    }

    /**
     * 将字节数组转化为MD5字符串
     * 
     * @param value
     * @return
     */
    private static String toMd5Hex(byte[] value) {
        String digestString = null;
        if (value != null) {
            // An empty array returns null rather than the digest of zero bytes, so getStringMd5 of
            // an empty string is null.
            if (value.length == 0) {
                return digestString;
            } else {
                try {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.reset();
                    md5.update(value);
                    byte[] digest = md5.digest();
                    StringBuffer buf = new StringBuffer();
                    for (int i = 0; i < digest.length; i++) {
                        String hex = Integer.toHexString(0xff & digest[i]);
                        if (hex.length() == 1) {
                            buf.append('0');
                        }
                        buf.append(hex);
                    }
                    digestString = buf.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
        return digestString;
    }

    /**
     * 判断Android系统是不是yun os
     * 
     * @return
     */
    private static boolean isYunOs() {
        String currentOS = System.getProperty("ro.os.name");
        String currentYOSVersion = System.getProperty("ro.yunos.version");
        // && binds tighter than ||, so the result is true when ro.os.name equals YunOS ignoring
        // case, or when ro.yunos.version is non-empty on its own.
        return !TextUtils.isEmpty(currentOS) && currentOS.equalsIgnoreCase("YunOS")
                || !TextUtils.isEmpty(currentYOSVersion);

    }

    public static String getStringMd5(String str) {
        String result = null;
        try {
            // Encoding as UTF-8 makes the digest independent of the platform's default charset.
            byte[] bas = str.getBytes("UTF-8");
            result = toMd5Hex(bas);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; any other state, such as read-only or removed, gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private static String getExternalStoragePath() {
        // Null when storage is not mounted, and getPathSize maps null to 0.
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    private static long getPathSize(String path) {
        // A null or empty path yields 0 without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return 0;
        } else {
            return getFileSize(new File(path));
        }
    }

    private static String getMd5Of(String key) {
        // Same result as getStringMd5, including null for an empty key.
        return getStringMd5(key);
    }

}
