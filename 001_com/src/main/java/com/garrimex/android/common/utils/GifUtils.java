/*
 * Loads a drawable resource into an ImageView with Glide 200 ms after the call, without animation
 * or disk caching.
 */
package com.garrimex.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GifUtils {

	public static void loadGif(final Context context,final int recource, final ImageView view) {

		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Glide.with(context).load(recource).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
				} catch (Exception e) {
				}
			}
		},200);
	}
}
