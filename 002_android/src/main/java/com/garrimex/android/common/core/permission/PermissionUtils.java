/*
 * Defines the permission kinds used by the checkers, and shows a dialog saying a permission was
 * denied, with a button that opens this app's system settings page.
 */
package com.garrimex.android.common.core.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.garrimex.base.ui.RippleDialog;

/**
 * 权限类型和无权限提示
 */
public class PermissionUtils {

    public enum PermissionType {
        AUDIO,
        CAMERA,
        LOCATION
    }

    /**
     * 提示权限被拒绝，可去系统设置里打开
     */
    public static void showNoPermissionDialog(final Context context, PermissionType type) {
        final RippleDialog dialog = new RippleDialog(context);
        String name;
        switch (type) {
            case AUDIO:
                name = "麦克风";
                break;
            case CAMERA:
                name = "相机";
                break;
            // LOCATION and any later enum value fall to this branch.
            default:
                name = "定位";
                break;
        }
        dialog.setMessage("没有" + name + "权限，请在系统设置中允许后再试");
        dialog.setDialogCancleBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setDialogSureBtn("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before leaving for the settings screen.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with the app's own package name selects this app's details page
                // in system settings.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // Needed when context is not an Activity, since starting an activity from another
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }
}
