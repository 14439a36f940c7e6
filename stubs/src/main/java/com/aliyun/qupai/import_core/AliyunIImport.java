// Stand-in for the short-video SDK's (com.aliyun) importer: builds a project from a video.
package com.aliyun.qupai.import_core;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

public interface AliyunIImport {

    void setVideoParam(AliyunVideoParam param);

    /** startTime and endTime in ms. */
    int addVideo(String videoPath, long startTime, long endTime, long overlapDuration, AliyunDisplayMode displayMode);

    /** Writes the project file and returns its path (null if it could not be written). */
    String generateProjectConfigure();
}
