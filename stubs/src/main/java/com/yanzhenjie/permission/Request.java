// Stand-in for the permission library's (yanzhenjie AndPermission 1.x) request builder.
package com.yanzhenjie.permission;

public interface Request {

    Request permission(String... permissions);

    Request requestCode(int requestCode);

    Request rationale(RationaleListener listener);

    /** A PermissionListener. */
    Request callback(Object callback);

    void start();
}
