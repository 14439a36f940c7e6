/*
 * Prepares a log file for upload. It copies the file into a tmp folder under the TLog path, packs
 * the copy into a zip archive with a single entry, and hands the resulting path to a subclass's
 * upload. startUpload runs these steps in order: copy, then zipFile, then upload with the zip
 * path, or with the original path when no archive was produced.
 */
package com.taobao.tao.log.collect;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

abstract public class LogFileUploader {
    public abstract void upload(String filePath, final FileUploadListener listener);

    /**
     * An IOException from the copy ends the call here, so upload is never reached and this code
     * does not notify the listener.
     */
    public void startUpload(String filePath, final FileUploadListener listener) {
        String tempDir = TLogInitializer.getPath() + File.separator + "tmp";
        File temDir = new File(tempDir);
        if (!temDir.exists()) {
            temDir.mkdirs();
        }

        File file = new File(filePath);
        try {
            File tempFile = TLogUtils.copyFile(file, new File(temDir, file.getName()));
            String zipFilePath = null;
            if(tempFile != null){
                zipFilePath = zipFile(tempFile);
            }

            if (zipFilePath != null) {
                upload(zipFilePath, listener);
            } else {
                // Reached when the copy returned null or zipFile returned null, so the
                // uncompressed original is sent.
                upload(filePath, listener);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the archive's absolute path. Returns null if the input is null or missing, if the
     * TLog path is null, or if an IOException occurs.
     */
    public String zipFile(File uploadFile) {
        String zipfilePath = null;
        if (uploadFile == null || !uploadFile.exists()) {
            return null;
        }
        try {
            if(TLogInitializer.getPath() != null) {
                String tempDir = TLogInitializer.getPath() + File.separator + "tmp";
                File temDir = new File(tempDir);
                if (!temDir.exists()) {
                    temDir.mkdirs();
                }
                // Example: a copy named app.log becomes tmp/app.log.log, so the archive sits
                // beside the copy without overwriting it, while the entry inside keeps the name
                // app.log.
                File zipFile = new File(temDir.getAbsolutePath() + File.separator + uploadFile.getName() + ".log");
                FileInputStream fis = new FileInputStream(uploadFile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                byte[] buf = new byte[1024];
                ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                ZipEntry ze = new ZipEntry(uploadFile.getName());
                out.putNextEntry(ze);
                int b;
                // Copies in chunks of up to 1024 bytes, writing only the b bytes actually read;
                // read returns -1 at end of file.
                while ((b = bis.read(buf)) != -1) {
                    out.write(buf, 0, b);
                    out.flush();
                }
                bis.close();
                out.close();
                zipfilePath = zipFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipfilePath;
    }

    public abstract void cancel();
}
