// Stand-in for the short-video SDK's (com.aliyun) clip list of a recording.
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {

    /** Removes the last clip. */
    void deletePart();

    /** Length of all clips, ms. */
    int getDuration();

    void setMinDuration(int minDuration);

    void setMaxDuration(int maxDuration);
}
