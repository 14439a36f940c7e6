// Stand-in for the permission library's (yanzhenjie AndPermission 1.x) invisible activity that
// asks Android for runtime permissions and hands the answer back to the waiting request.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.os.Bundle;

public class PermissionActivity extends Activity {

    static final String KEY_PERMISSIONS = "permissions";
    static final String KEY_REQUEST_CODE = "request_code";

    /** The request waiting for the answer. */
    static AndPermission.PermissionRequest pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        requestPermissions(permissions, getIntent().getIntExtra(KEY_REQUEST_CODE, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.PermissionRequest request = pending;
        pending = null;
        finish();
        if (request != null) {
            request.deliver();
        }
    }
}
