/*
 * Checks whether the camera and the audio recording permission are usable. checkAudioPermission
 * returns at once. When the permission is missing, it only starts a request, either directly or
 * after a rationale dialog. The answer then arrives later in the Activity's permission-result
 * callback under the given request code.
 */
package com.garrimex.android.common.utils;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.ui.RippleDialog;

public class CameraPermissionUtil {
	/**
	 * 能获取到camera并设置参数，证明camera可用。
	 */
	public static boolean cameraIsCanUseBlowV6() {
		// Opening the default camera and writing its parameters back is the test, and any
		// exception gives false. A camera that was opened is released in every case, so the check
		// does not keep it held.
		boolean canUse = true;
		Camera mCamera = null;

		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			canUse = false;
		}
		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return canUse;
	}

	public static boolean checkAudioPermission(Activity activity,int request) {
		final String permission = Manifest.permission.RECORD_AUDIO;
		boolean acessble = false;
		// Returns true only when the permission is already granted; every other path starts a
		// request and returns false.
		if (PermissionChecker.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED) {
			acessble = true;
		} else {
			// When a rationale should be shown, the dialog explains first; cancelling it finishes
			// the Activity, and confirming it asks again.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				showPremissionDialog(activity,permission, request);
			}else{
				askForPermission(activity,permission, request);
			}
			acessble = false;
		}
		return acessble;
	}

	public static void askForPermission(Activity activity,String permission,int request){
		// Runtime requests exist only from API 23; below that nothing is requested and the
		// permission is the one fixed at install.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			activity.requestPermissions(new String[]{permission},request);
		}
	}

	private static void showPremissionDialog(final Activity activity,final String permission, final int request) {
		final RippleDialog rippleDialog = new RippleDialog(activity);
		rippleDialog.setMessage(R.string.permission_ask_for_detail);
		rippleDialog.setDialogCancleBtn(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rippleDialog.dismiss();
				activity.finish();
			}
		});
		rippleDialog.setDialogSureBtn(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rippleDialog.dismiss();
				askForPermission(activity,permission,request);
			}
		});
		rippleDialog.show();
	}
}
