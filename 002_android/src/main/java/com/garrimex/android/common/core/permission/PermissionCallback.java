/*
 * Receives one permission check's outcome: which permission type it was, and whether it passed.
 */
package com.garrimex.android.common.core.permission;

public interface PermissionCallback {
    void onPermissionResult(PermissionUtils.PermissionType permissionType, boolean isPass);
}
