/*
 * Builds the project configuration string for one video. The caller's gop, bitrate and output size
 * go into a video parameter set that also fixes 30 fps, SSD quality and LB scale mode. That
 * parameter set is given to the shared import instance, the video is added with its duration and
 * the default display mode, and the generated configuration is returned.
 */
package com.garrimex.android.common.core.aliyun;

import android.content.Context;

import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;

/**
 * 阿里云工具
 */

public class AliyunUtils {
    /**
     * 生成阿里云标识信息
     * @param videoPath 视频路径
     * @param videoDuration 视频时长
     * @param gop 关键帧间隔时间
     * @param bitrate 比特率
     * @param projectWidth 输出宽度
     * @param projectHeight 输出高度
     */
    public static String generateProjectJson(Context context, String videoPath, long videoDuration, int gop, int bitrate, int projectWidth, int projectHeight) {
        AliyunVideoParam param = new AliyunVideoParam.Builder().gop(gop).bitrate(bitrate).frameRate(30).
                videoQuality(VideoQuality.SSD).scaleMode(ScaleMode.LB).outputWidth(projectWidth).outputHeight(projectHeight).
                build();
        // The import instance is obtained from the creator for this context, and the parameters
        // must be set on it before addVideo and generateProjectConfigure are called.
        AliyunIImport apliYunImport = AliyunImportCreator.getImportInstance(context);
        apliYunImport.setVideoParam(param);
        apliYunImport.addVideo(videoPath, 0,videoDuration, 0, AliyunDisplayMode.DEFAULT);
        String projectJson = apliYunImport.generateProjectConfigure();
        return projectJson;
    }
}
