/*
 * Copies the bundled asset filter.zip, in 8 KB chunks, to the file path held in
 * RecFileUtils.FilterDir.
 */
package com.garrimex.android.common.core.filter;

import android.content.Context;

import com.aliyun.struct.effect.EffectFilter;
import com.garrimex.android.common.utils.RecFileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class FilterLoader {
    private Map<String, EffectFilter> filters;

    private void load(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("filter.zip");
            OutputStream outputStream = new FileOutputStream(RecFileUtils.FilterDir);
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at end of stream, or 0, and each write copies
            // only the len bytes actually read, so a short last chunk is not padded.
            int len = inputStream.read(buffer);
            while (len > 0) {
                outputStream.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }
            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
