// Stand-in for the short-video SDK's (com.aliyun) flash modes; toString gives the
// android.hardware.Camera.Parameters flash mode name.
package com.aliyun.struct.recorder;

public enum FlashType {
    AUTO("auto"), ON("on"), OFF("off"), TORCH("torch");

    private final String mode;

    FlashType(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
