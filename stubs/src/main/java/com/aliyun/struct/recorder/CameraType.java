// Stand-in for the short-video SDK's (com.aliyun) camera facing; type is the android.hardware.Camera id.
package com.aliyun.struct.recorder;

public enum CameraType {
    BACK(0), FRONT(1);

    public final int type;

    CameraType(int type) {
        this.type = type;
    }
}
