/*
 * Checks the camera permission and, if it is missing, asks for it through AndPermission, reporting
 * to the PermissionCallback with type CAMERA. Whether the user grants or refuses, the state is
 * read again 100ms later on the main thread, and that fresh value is what the callback receives.
 * The rationale step resumes at once without showing any explanation.
 */
package com.garrimex.android.common.core.permission;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.garrimex.android.common.utils.HandlerUtils;

import java.util.List;

/**
 * 检查相机权限，没有时发起申请
 */
public class CameraPermissionCheckerV21 implements PermissionChecker {
    /**
     * Request code that tags this request for the library; it is kept apart from the microphone
     * checker's 1002.
     */
    private static final int CAMERA_REQUEST_CODE = 1003;

    private final Context context;

    public CameraPermissionCheckerV21(Context context) {
        this.context = context;
    }

    private boolean hasPermission() {
        return AndPermission.hasPermission(context, Manifest.permission.CAMERA);
    }

    @Override
    public void check(final PermissionCallback callback) {
        // 已有权限时直接回调，不再申请
        if (hasPermission()) {
            // Reported synchronously inside check; after a request the callback comes later on the
            // main thread, so callers see either timing.
            callback.onPermissionResult(PermissionUtils.PermissionType.CAMERA, true);
        } else {
            AndPermission.with(context)
                    .permission(Manifest.permission.CAMERA)
                    .requestCode(CAMERA_REQUEST_CODE)
                    .rationale(new RationaleListener() {
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Resuming right away skips any custom rationale and shows the system
                            // prompt.
                            rationale.resume();
                        }
                    })
                    .callback(new PermissionListener() {
                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                            handlePermissionResult(callback);
                        }

                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // The refusal path uses the same delayed recheck, so the reported
                            // value is the actual state rather than the library's result.
                            handlePermissionResult(callback);
                        }
                    })
                    .start();
        }
    }

    /**
     * 申请结束后稍等100ms再以实际的授权状态回调
     */
    private void handlePermissionResult(final PermissionCallback callback) {
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                // The permission is read when the delayed task runs, so a grant that settles
                // during the 100ms is still seen.
                callback.onPermissionResult(PermissionUtils.PermissionType.CAMERA, hasPermission());
            }
        }, 100);
    }
}
