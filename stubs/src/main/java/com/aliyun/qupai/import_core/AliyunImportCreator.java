// Stand-in for the short-video SDK's (com.aliyun) importer factory: the project is a small JSON
// file (video path, range, output size) that the stand-in editor and composer read.
package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.common.utils.StandInFiles;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

import java.io.IOException;

/**
 * Keeps only the last addVideo path and range; generateProjectConfigure writes them with
 * setVideoParam's output size via StandInFiles and gives null if writing fails.
 */
public class AliyunImportCreator {

    public static AliyunIImport getImportInstance(Context context) {
        return new Importer(context.getApplicationContext());
    }

    static class Importer implements AliyunIImport {
        private final Context context;
        private AliyunVideoParam param = new AliyunVideoParam();
        private String videoPath;
        private long start;
        private long end;

        Importer(Context context) {
            this.context = context;
        }

        @Override
        public void setVideoParam(AliyunVideoParam param) {
            this.param = param;
        }

        @Override
        public int addVideo(String videoPath, long startTime, long endTime, long overlapDuration, AliyunDisplayMode displayMode) {
            this.videoPath = videoPath;
            this.start = startTime;
            this.end = endTime;
            return 0;
        }

        @Override
        public String generateProjectConfigure() {
            try {
                return StandInFiles.writeProject(context, videoPath, start, end - start, param.outputWidth, param.outputHeight);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
