/*
 * A single eager instance that prepares the Aliyun SDK and makes sure the filter assets are
 * unpacked. The first init sets up the SDK's HTTP client and turns on SDK logging. After that,
 * every init checks for filter.zip in FilterDir: if it is there, the listener hears true at once.
 * If it is not, the listener hears false and the assets are copied and unzipped on a worker
 * thread, followed by a posted true. The listener must be set before init, or it misses the
 * immediate result.
 */
package com.garrimex.android.common.core.aliyun;

import android.content.Context;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.common.logger.Logger;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.base.utils.IOUtils;
import com.garrimex.base.utils.WorkThreadPool;
import com.garrimex.base.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 初始化阿里云
 */

public class AliyunInit {
    private static final AliyunInit ourInstance = new AliyunInit();
    public InitListener listener;
    /**
     * True only until the first init finishes its one-time setup, so later calls skip straight to
     * the filter check.
     */
    private boolean init = true;

    public static AliyunInit getInstance() {
        return ourInstance;
    }

    private AliyunInit() {
    }

    public void init(Context context) {
        if(init) {
            QupaiHttpFinal.getInstance().initOkHttpFinal();
            Logger.debug = true;
            init = false;
        }

        // filter.zip serves as the marker of a finished extraction, because the temporary file is
        // renamed to it only after unzipping succeeds.
        File filterFile = new File(RecFileUtils.FilterDir + "/filter.zip");
        if(filterFile.exists()) {
            if(listener != null) {
                listener.init(true);
            }
        } else {
            if(listener != null) {
                listener.init(false);
            }

            // The listener has already heard false, so the true posted after copying is the signal
            // that filters are ready.
            copyFilters(context);
        }
    }

    private void copyFilters(final Context context) {
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null context skips the copy completely, and the listener never hears true.
                    if(context != null) {
                        OutputStream output = new FileOutputStream(RecFileUtils.FilterDir + "/filter.zip.tmp");
                        InputStream input = context.getAssets().open("filter.zip");
                        IOUtils.copy(input, output);
                        ZipUtils.unZip(RecFileUtils.FilterDir + "/filter.zip.tmp", RecFileUtils.FilterDir);
                        // An interrupted copy or unzip leaves no filter.zip behind, so the next
                        // init starts the copy again.
                        new File(RecFileUtils.FilterDir + "/filter.zip.tmp").renameTo(new File(RecFileUtils.FilterDir + "/filter.zip"));

                        // The ready signal goes through HandlerUtils.post and not straight from
                        // the worker thread.
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null) {
                                    listener.init(true);
                                }
                            }
                        });
                        output.close();
                        input.close();
                    }
                } catch (IOException e) {
                    // An IOException is only printed, so the listener is left with the false it
                    // heard earlier.
                    e.printStackTrace();
                }
            }
        });
    }

    public interface InitListener {
        void init(boolean isFilterReady);
    }
}
