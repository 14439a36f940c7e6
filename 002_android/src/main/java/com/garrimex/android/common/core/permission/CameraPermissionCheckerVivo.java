/*
 * Tests camera access by opening the default camera and reading its private mHasPermission field
 * through reflection, then reports the CAMERA result to the callback.
 */
package com.garrimex.android.common.core.permission;

import android.hardware.Camera;

import java.lang.reflect.Field;

public class CameraPermissionCheckerVivo implements PermissionChecker {


    private static boolean reflectCheck() {
        Camera camera = null;
        try {
            // If opening throws or returns null, access counts as denied and nothing needs
            // releasing.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            Class<? extends Camera> aclass = camera.getClass();
            Field mHasPermissionField = aclass.getDeclaredField("mHasPermission");
            mHasPermissionField.setAccessible(true);
            return mHasPermissionField.getBoolean(camera);
        } catch (Exception e) {
            return true;
        } finally {
            // Once the camera has opened, it is released whatever the field read returned; release
            // errors are only printed.
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void check(PermissionCallback callback) {
        boolean hasPermission = reflectCheck();
        callback.onPermissionResult(PermissionUtils.PermissionType.CAMERA, hasPermission);
    }
}
