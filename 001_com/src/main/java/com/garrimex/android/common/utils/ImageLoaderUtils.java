/*
 * Thin front for ImageBinder. The memory, pause, resume and destroy helpers pass the Context
 * straight through. loadImage first filters out inputs it cannot use, then binds a URL into an
 * ImageView with t7_default_pic as the placeholder.
 */
package com.garrimex.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.ui.image.ImageBinder;

public class ImageLoaderUtils {

	private static final String TAG = ImageLoaderUtils.class.getSimpleName();

	public static void cleanMemory(Context context){
		ImageBinder.cleanMemory(context);
	}

	public static void pauseGlide(Context context) {
		ImageBinder.pauseGlide(context);
	}

	public static void resumeGlide(Context context) {
		ImageBinder.resumeGlide(context);
	}

	public static void onDestory(Context context){
		ImageBinder.onDestory(context);
	}


	public static void loadImage(Context context, String imageUrl, ImageView imageView, boolean isCache) {
		// A null context or view, or a null or empty URL, returns without loading anything.
		if (context == null || imageView == null || TextUtils.isEmpty(imageUrl)) {
			return;
		}

		if(context == null){
			context = RippleApi.getInstance().context;
		}else if(context instanceof Activity) {
			// isDestroyed exists only from API 17, so on older devices a destroyed Activity is not
			// detected here.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				if(((Activity)context).isDestroyed()){
					return;
				}
			}
		}

		// Any exception from the bind is caught here, so a failed load never reaches the caller.
		try {
			if (isCache) {
				ImageBinder.bindCommon(imageView, imageUrl, R.drawable.t7_default_pic);
			} else {
				ImageBinder.bindCommon(imageView, imageUrl, R.drawable.t7_default_pic);
			}
		} catch (Exception e) {
			String msg = "E=" + e.toString();
		}
	}
}
