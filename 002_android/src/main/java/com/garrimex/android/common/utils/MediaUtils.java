/*
 * Makes recorded media visible to the system media library. scannerMediaFromSdcard hands the file
 * to SingleMediaScanner on KitKat and later, and on older versions it broadcasts a scan intent.
 * insertVideoToMediaStore writes a MediaStore video row directly, with the name, size, times and a
 * MIME type derived from the path. A time of zero or less is replaced with the current time.
 */
package com.garrimex.android.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class MediaUtils {

	public static void scannerMediaFromSdcard(Context ctx, File file, long modifyTime) {
		Intent intent = null;
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			// Passes the application context rather than the caller's; the completion listener
			// only builds a message string.
			SingleMediaScanner mediaScanner = new SingleMediaScanner(ctx.getApplicationContext(), file);
			mediaScanner.listener = (path, uri) -> {
                String msg = "ScannerCompleteListener onComplete() path:" + path + ", uri:" + uri.toString();
            };
		} else {
			// Before KitKat, a directory triggers a media-mounted broadcast to the media
			// provider's receiver for all of external storage, while a single file gets a targeted
			// scan.
			if (file.isDirectory()) {
				intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
				intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
				intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
			} else {
				intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(file));
			}
			ctx.sendBroadcast(intent);
		}
	}
	
	
	private static ContentValues initCommonContentValues(String path, long modifyTime) {
		ContentValues values = new ContentValues();
	    File f = new File(path);
		// Converts milliseconds to seconds for the DATE_MODIFIED and DATE_ADDED columns; for
		// example, 1500000 becomes 1500.
		long modifyTimeInSec = getTimeWrap(modifyTime) / 1000;
	    values.put(MediaStore.MediaColumns.TITLE, f.getName());
	    values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
	    values.put(MediaStore.MediaColumns.DATE_MODIFIED, modifyTimeInSec);
	    values.put(MediaStore.MediaColumns.DATE_ADDED, modifyTimeInSec);
	    values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
	    values.put(MediaStore.MediaColumns.SIZE, f.length());
	    return values;
	}
	
	public static void insertVideoToMediaStore(Context context, String path, long modifyTime, int width, int height, long duration) {
		if (checkFile(path)){
			// Despite its name, this value stays in milliseconds, because DATE_TAKEN is stored in
			// milliseconds and initCommonContentValues divides by 1000 itself.
			long modifyTimeInSec = getTimeWrap(modifyTime);
			
			ContentValues values = initCommonContentValues(path, modifyTimeInSec);

			values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, modifyTimeInSec);
			// Duration, width and height are written only when positive, and width and height also
			// require an API level above 16.
			if (duration > 0 ) {
				values.put(MediaStore.Video.VideoColumns.DURATION, duration);
			}
			if (Build.VERSION.SDK_INT > 16) {
				if (width > 0)
					values.put(MediaStore.Video.VideoColumns.WIDTH, width);
				if (height > 0)
					values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
			}
			// The MIME type comes from the path suffix: mp4 or mpeg4 give video/mp4, 3gp gives
			// video/3gp, and anything else falls back to video/mp4.
			values.put(MediaStore.Video.VideoColumns.MIME_TYPE, getVideoMimeType(path));

			// Each call inserts a new row; nothing here looks for an existing entry with the same
			// path.
			context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		}
	}
	
	private static String getVideoMimeType(String path) {
	    String lowerPath = path.toLowerCase();
	    if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
	        return "video/mp4";
	    } else if (lowerPath.endsWith("3gp")) {
	        return "video/3gp";
	    }
	    return "video/mp4";
	}
	
	private static long getTimeWrap(long timeMs) {
		// For example, 0 or -5 becomes the current time, while 12345 is returned unchanged.
		return timeMs <= 0 ? System.currentTimeMillis() : timeMs;
	}
	
	private static boolean checkFile(String path) {
	    File file = new File(path);
	    if (!file.exists()) return false;

	    return true;
	}
}
