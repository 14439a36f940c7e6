/*
 * Static wrappers over ImageBinder that load images and pause, resume, clear or tear down its
 * image loading for a Context. loadImage returns without doing anything for a null context, a null
 * target, an empty source or a destroyed Activity. Otherwise it binds the image with a default
 * placeholder and swallows any exception the binding throws.
 */
package com.garrimex.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garrimex.base.RippleApi;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.recorder.R;

public class ImageLoaderUtils {
    private static final String TAG = ImageLoaderUtils.class.getSimpleName();

    public static void cleanMemory(Context ctx) {
        ImageBinder.cleanMemory(ctx);
    }

    public static void pauseGlide(Context ctx) {
        ImageBinder.pauseGlide(ctx);
    }

    public static void resumeGlide(Context ctx) {
        ImageBinder.resumeGlide(ctx);
    }

    public static void onDestory(Context ctx) {
        ImageBinder.onDestory(ctx);
    }

    public static void loadImage(Context ctx, String src, ImageView target, boolean isCropped) {
        if (ctx == null || target == null || TextUtils.isEmpty(src))
            return;
        // skip loading into a destroyed activity
        if (ctx != null && ctx instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) ctx).isDestroyed()) {
            return;
        }
        if (ctx == null) {
            Context tmp = RippleApi.getInstance().context;
            if (tmp != null) {
                ctx = tmp;
            }
        }
        try {
            if (isCropped) {
                // Both branches bind the image the same way, so isCropped does not change the
                // result.
                ImageBinder.bindCommon(target, src, R.drawable.t7_default_pic);
            } else {
                ImageBinder.bindCommon(target, src, R.drawable.t7_default_pic);
            }
        } catch (Exception e) {
            String msg = "E=" + e.toString();
        }
    }

}
