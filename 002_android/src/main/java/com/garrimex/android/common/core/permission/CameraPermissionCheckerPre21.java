/*
 * Judges camera access on systems without runtime permissions by actually opening the default
 * camera, and reports the result synchronously.
 */
package com.garrimex.android.common.core.permission;

import android.hardware.Camera;

/**
 * 没有运行时权限的系统上，只能通过打开相机来判断是否允许使用相机
 */
public class CameraPermissionCheckerPre21 implements PermissionChecker {

    private static boolean openCamera() {
        Camera camera = null;
        try {
            // Camera.open returns null when there is no back-facing camera; the next call then
            // throws and is caught, giving false, the same as a refused or busy camera.
            camera = Camera.open();
            // 能取到并设置参数才算可用
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                // Released in finally, so the device is freed on both the success path and the
                // failure path.
                camera.release();
            }
        }
    }

    @Override
    public void check(PermissionCallback callback) {
        callback.onPermissionResult(PermissionUtils.PermissionType.CAMERA, openCamera());
    }
}
