/*
 * Performs one-time global setup of the Aliyun video SDK through a single shared instance: HTTP
 * client setup, native library loading, filter asset extraction and debug logging. A flag makes
 * later init calls do nothing.
 */
package com.garrimex.android.common.core.aliyun;

import android.content.Context;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.common.logger.Logger;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.base.utils.IOUtils;
import com.garrimex.base.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AliyunInit {
    /**
     * Stays true until the first init completes; if a step throws out of init, it stays true and
     * the next call repeats every step.
     */
    private boolean init = true;

    private AliyunInit() {
    }

    private static final AliyunInit ourInstance = new AliyunInit();

    public static AliyunInit getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        if (init) {
            QupaiHttpFinal.getInstance().initOkHttpFinal();
            // Each System.loadLibrary call throws UnsatisfiedLinkError if the library cannot be
            // found, which leaves init unset.
            loadLibs();
            copyFilters(context);
            Logger.debug = true;
            init = false;
        }
    }

    private void loadLibs() {
        System.loadLibrary("aliresample");
        System.loadLibrary("live-openh264");
        System.loadLibrary("QuCore");
        System.loadLibrary("QuCore-ThirdParty");
    }

    private void copyFilters(final Context context) {
        final String assetsName = "filter.zip";
        File file = new File(RecFileUtils.FilterDir + "/" + assetsName);
        // Existence of filter.zip marks the filters as already copied; if a copy fails halfway,
        // the partial zip is removed so that the copy is retried on a later start.
        if (!file.exists()) {
            // The copy and unzip run on a new thread, so init returns before the filters exist in
            // FilterDir.
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        OutputStream outputStream =
                                new FileOutputStream(RecFileUtils.FilterDir + "/" + assetsName);
                        InputStream inputStream = context.getAssets().open(assetsName);
                        // The whole asset is first written to FilterDir/filter.zip, then unZip
                        // extracts it into that same directory.
                        IOUtils.copy(inputStream, outputStream);

                        ZipUtils.unZip(RecFileUtils.FilterDir + "/" + assetsName,
                                RecFileUtils.FilterDir);

                        outputStream.close();
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        new File(RecFileUtils.FilterDir + "/" + assetsName).delete();
                    }

                }
            }).start();
        }
    }
}
