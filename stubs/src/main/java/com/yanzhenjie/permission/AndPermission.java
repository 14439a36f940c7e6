// Stand-in for the permission library (yanzhenjie AndPermission 1.x): a small working replacement
// that asks through Android's own runtime permission API (PermissionActivity).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(Context context) {
        return new PermissionRequest(context);
    }

    static class PermissionRequest implements Request, Rationale {
        private final Context context;
        private String[] permissions = new String[0];
        private int requestCode;
        private RationaleListener rationaleListener;
        private PermissionListener listener;

        PermissionRequest(Context context) {
            this.context = context;
        }

        @Override
        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override
        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public Request rationale(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        @Override
        public Request callback(Object callback) {
            // Only a PermissionListener is accepted here. Any other callback object throws
            // ClassCastException in this stub, including one with annotated result methods, which
            // AndPermission 1.x accepts.
            this.listener = (PermissionListener) callback;
            return this;
        }

        @Override
        public void start() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(context, permissions)) {
                deliver();
                return;
            }
            if (rationaleListener != null && context instanceof Activity && shouldShowRationale((Activity) context)) {
                rationaleListener.showRequestPermissionRationale(requestCode, this);
            } else {
                resume();
            }
        }

        private boolean shouldShowRationale(Activity activity) {
            for (String permission : permissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void resume() {
            PermissionActivity.pending = this;
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra(PermissionActivity.KEY_PERMISSIONS, permissions);
            intent.putExtra(PermissionActivity.KEY_REQUEST_CODE, requestCode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void cancel() {
            if (listener != null) {
                listener.onFailed(requestCode, Arrays.asList(permissions));
            }
        }

        /** Reports the current grant state of the asked permissions. */
        void deliver() {
            if (listener == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                (hasPermission(context, permission) ? granted : denied).add(permission);
            }
            if (denied.isEmpty()) {
                listener.onSucceed(requestCode, granted);
            } else {
                listener.onFailed(requestCode, denied);
            }
        }
    }
}
