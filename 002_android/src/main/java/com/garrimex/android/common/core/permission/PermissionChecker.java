/*
 * Contract for checkers that report a permission result through a PermissionCallback, either at
 * once or later.
 */
package com.garrimex.android.common.core.permission;

public interface PermissionChecker {

    void check(PermissionCallback callback);

}
