/*
 * Extracts every entry of a zip file under a target directory and recreates the archive's folder
 * layout. It stops with an IOException at the first entry whose resolved path lies outside that
 * directory.
 */
package com.garrimex.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip 解压工具
 */
public class ZipUtils {

    /**
     * 把 zipPath 解压到 outDir，保留压缩包内的目录结构
     */
    public static void unZip(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        // The trailing separator makes the prefix check exact: with root /data/out, the path
        // /data/outside starts with "/data/out" but not with "/data/out/".
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                // 不解压到目标目录以外
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before its
                // directory entry, or the archive may have no directory entry at all.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, which ends this loop;
                    // getNextEntry then moves on to the next entry.
                    while ((len = zis.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
