/*
 * Checks location access and, if it is missing, requests fine and coarse location through
 * AndPermission. The LOCATION result reaches the PermissionCallback either at once, when access is
 * already held, or after the request ends. In the second case a Runnable re-checks the permission
 * 100 ms later. Grant and denial go through the same re-check, so the real permission state
 * decides the result, not which listener method ran.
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
     * Tags the location request; handlePermissionResult acts only when given this value.
     */
    private static final int LOCATION_REQUEST_CODE = 1001;

    /**
     * Used both for the checks and for starting the request, including the deferred re-check after
     * the request ends.
     */
    private final Context context;

    public LocationPermissionCheckerV21(Context context) {
        this.context = context;
    }

    /**
     * Asks AndPermission whether the fine and coarse location permissions are held.
     */
    public boolean hasCameraPermission() {
        return AndPermission.hasPermission(context, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        });
    }

    @Override
    public void check(final PermissionCallback callback) {
        boolean hasPermission = hasCameraPermission();
        if (hasPermission) {
            callback.onPermissionResult(PermissionUtils.PermissionType.LOCATION, hasPermission);
        } else {
            AndPermission.with(context)
                    .permission(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    })
                    .requestCode(LOCATION_REQUEST_CODE)
                    .rationale(new RationaleListener() {
                        // The rationale is resumed at once, so the request goes on without showing
                        // an explanation first.
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            rationale.resume();
                        }
                    })
                    .callback(new PermissionListener() {
                        // Both onSucceed and onFailed hand off to the same deferred re-check,
                        // passing the fixed request code rather than the one received.
                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                            handlePermissionResult(LOCATION_REQUEST_CODE, callback);
                        }
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            handlePermissionResult(LOCATION_REQUEST_CODE, callback);
                        }
                    })
                    .start();
        }
    }


    /**
     * Posts a re-check 100 ms later through HandlerUtils. A request code other than
     * LOCATION_REQUEST_CODE gives no callback, and a null callback is skipped. Example: the user
     * denies, onFailed calls this, hasCameraPermission returns false, and the callback gets
     * LOCATION with false.
     */
    public void handlePermissionResult(final int requestCode,
                                       final PermissionCallback permissionCallback) {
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
