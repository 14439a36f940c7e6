/*
 * Asks the Android media scanner to index one file. The constructor connects at once, the
 * connection callback starts a scan of the file as video, and the completion callback notifies the
 * listener and then disconnects.
 */
package com.garrimex.android.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    
    public interface ScannerCompleteListener {
        void onComplete(String path, Uri uri);
    }
    
    /**
     * Should be set before the scan finishes; a null listener is skipped.
     */
    public ScannerCompleteListener listener;

    private MediaScannerConnection mMs;
    private File mFile;

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        // Because the connection opens here, the scan starts with no further call.
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mMs.scanFile(mFile.getAbsolutePath(), "video/*");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if(listener != null) {
            listener.onComplete(path, uri);
        }
        // Disconnects after the first completed scan, since each instance handles one file.
        disConnect();
        String message = "Finished scanning " + path;

    }
    
    public void disConnect() {
        mMs.disconnect();
    }

}
