// Stand-in for the permission library's (yanzhenjie AndPermission 1.x) rationale listener.
package com.yanzhenjie.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
