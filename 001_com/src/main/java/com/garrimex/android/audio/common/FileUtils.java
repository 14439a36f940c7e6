/*
 * Copies a file byte for byte in 8 KB chunks, creating the destination's parent directories first
 * and overwriting any existing destination.
 */
package com.garrimex.android.audio.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 配音用到的文件操作
 */
public class FileUtils {

    /**
     * 复制文件，目标目录不存在时先创建
     */
    public static void copyFile(File src, File dest) throws IOException {
        File dir = dest.getParentFile();
        // A destination given as a bare name has no parent, so directory creation is skipped.
        if (dir != null) {
            dir.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        // The nested finally blocks close the input even when opening or writing the output fails.
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
