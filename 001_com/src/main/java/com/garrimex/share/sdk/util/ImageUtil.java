/*
 * Encodes a Bitmap as PNG into an in-memory byte array; PNG is lossless, so the quality value 100
 * is ignored.
 */
package com.garrimex.share.sdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * Bitmap 转为 PNG 字节数组（用作分享缩略图），不回收传入的 Bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
