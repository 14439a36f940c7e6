/*
 * Checks whether the app holds fine and coarse location permission and reports the outcome to a
 * PermissionCallback as a LOCATION result. If both permissions are already granted, check answers
 * at once. Otherwise it starts an AndPermission request. Whichever way that request ends, it hands
 * off to handlePermissionResult, which checks the permissions again in a posted task instead of
 * using the lists the listener receives.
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

public class LocationPermissionCheckerV21 implements PermissionChecker {

    /**
     * Tags the request so handlePermissionResult can recognise it; that method ignores any other
     * code.
     */
    private static final int LOCATION_REQUEST_CODE = 0x03e9;
    private final Context context;

    public LocationPermissionCheckerV21(Context context) {
        this.context = context;
    }

    /**
     * Despite its name, this tests the two location permissions and is true only when
     * AndPermission reports both as granted.
     */
    public boolean hasCameraPermission() {
        return AndPermission.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void check(final PermissionCallback permissionCallback) {
        boolean hasCameraPermission = hasCameraPermission();
        if (hasCameraPermission) {
            permissionCallback.onPermissionResult(PermissionUtils.PermissionType.LOCATION, hasCameraPermission);
        } else {
            // No rationale is shown; the rationale listener resumes the request straight away.
            AndPermission.with(context)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .requestCode(LOCATION_REQUEST_CODE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            rationale.resume();

                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                            // Success and failure take the same path, so the reported result comes
                            // from a fresh permission check, not from grantedPermissions or
                            // deniedPermissions.
                            handlePermissionResult(LOCATION_REQUEST_CODE, permissionCallback);
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            handlePermissionResult(LOCATION_REQUEST_CODE, permissionCallback);
                        }
                    })
                    .start();
        }
    }


    /**
     * Gives true or false to the callback from the permission state read when the task runs; a
     * null callback, or any code other than LOCATION_REQUEST_CODE, produces no call at all.
     */
    public void handlePermissionResult(int requestCode, PermissionCallback permissionCallback) {
        // The check runs later through HandlerUtils with a delay argument of 100, so the callback
        // fires from the posted task and not from inside the AndPermission listener.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if (requestCode == LOCATION_REQUEST_CODE) {
                    if (hasCameraPermission()) {
                        if (permissionCallback != null) {
                            permissionCallback.onPermissionResult(PermissionUtils.PermissionType.LOCATION, true);
                        }
                    } else {
                        if (permissionCallback != null) {
                            permissionCallback.onPermissionResult(PermissionUtils.PermissionType.LOCATION, false);
                        }
                    }
                }
            }
        }, 100);

    }
}
