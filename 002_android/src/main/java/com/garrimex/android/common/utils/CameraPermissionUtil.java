/*
 * Camera and microphone permission helpers. cameraIsCanUseBlowV6 probes the camera by opening it,
 * writing its own parameters back and releasing it, and returns false on any exception.
 * checkAudioPermission returns true only when RECORD_AUDIO is already granted. Otherwise it shows
 * an explanation dialog or requests the permission directly, and the answer reaches the Activity's
 * onRequestPermissionsResult with the given request code.
 */
package com.garrimex.android.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;

import com.garrimex.base.ui.RippleDialog;
import com.garrimex.recorder.R;

public class CameraPermissionUtil {
    public static boolean cameraIsCanUseBlowV6() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open returns null when there is no back-facing camera; the following
            // getParameters call then throws, which also marks the camera unusable.
            mCamera = Camera.open();
            Camera.Parameters mParameters2 = mCamera.getParameters();
            mCamera.setParameters(mParameters2);
        } catch (Exception e) {
            canUse = false;
        }
        // Release runs even after a failed parameter call, so an opened camera is not left held.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUse;
    }

    public static boolean checkAudioPermission(final Activity activity, final int reqeustCode) {
        // Stays false whenever a dialog or a request is started, even if the user grants the
        // permission later, so callers must act on the permission result callback.
        boolean res = false;
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            res = true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            // When a rationale is due, the user first sees an explanation dialog; cancelling it
            // finishes the Activity.
            showPremissionDialog(activity, Manifest.permission.RECORD_AUDIO, reqeustCode);
        } else {
            askForPermission(activity, Manifest.permission.RECORD_AUDIO, reqeustCode);
        }
        return res;
    }

    public static void askForPermission(Activity activity, String permission, final int reqeustCode) {
        // Below API 23 there are no runtime permissions, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, reqeustCode);
        }
    }

    private static void showPremissionDialog(final Activity activity, final String permission, final int reqeustCode) {
        final RippleDialog dialog = new RippleDialog(activity);
        dialog.setMessage(R.string.permission_ask_for_detail);
        dialog.setDialogCancleBtn(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.setDialogSureBtn(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                askForPermission(activity, permission, reqeustCode);
            }
        });
        dialog.show();
    }
}
