// Stand-in for the short-video SDK's (com.aliyun) camera settings, as the camera layer
// (CameraProxy) reads them.
package com.aliyun.struct.recorder;

public class CameraParam {

    /** 0..1，乘以最大缩放值 */
    public float zoomRatio = 0f;
    /** 1 自动对焦，0 连续对焦（录像） */
    public int focusMode = 0;
    /** Camera.Parameters 的闪光灯模式名 */
    public String flashType = "off";

    /** 0..1，映射到曝光补偿的范围；0.5 为中间值 */
    private float exposureCompensationRatio = 0.5f;

    public float getExposureCompensationRatio() {
        return exposureCompensationRatio;
    }
}
