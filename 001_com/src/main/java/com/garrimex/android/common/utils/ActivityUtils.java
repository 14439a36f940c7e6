/*
 * Static helpers that build Intents for the recording and editing screens and start them, passing
 * data under the key constants declared here. Helpers that take an Activity use
 * startActivityForResult with one of the three request codes, so the answer comes back to that
 * Activity's onActivityResult and must be matched by code there. Helpers that take a Context start
 * the screen without waiting for a result. The two home helpers use no Intent and instead hand a
 * Bundle to the ILaunch service obtained from GarrimexService.
 */
package com.garrimex.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrimex.android.audio.AudioRecordActivity;
import com.garrimex.android.common.bean.Params;
import com.garrimex.android.cover.CoverChangeActivity;
import com.garrimex.android.crop.CropActivity;
import com.garrimex.android.localvideo.LocalVideoActivity;
import com.garrimex.android.music.SelectMusicActivity;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;

public class ActivityUtils {

	/**
	 * Extra keys that the target screens read back, so changing a value here breaks any reader
	 * that uses the same string.
	 */
	public final static String UGC_PARAMS = "UGC_PARAMS";
	public final static String KEY_MP3_PATH = "mp3_path";
	public final static String KEY_VIDEO_PATH = "video_path";
	public final static String KEY_IS_BGM = "isBgm";
	public final static String KEY_VIDEO_DURATION="video_duration";
	public final static String SUBJECT_ID = "subject_id";
	public final static String SUBJECT_NAME = "subject_name";
	/**
	 * Request codes for the three result-returning screens; each is distinct so onActivityResult
	 * can tell which screen answered.
	 */
	public static final int PICK_MUSIC_REQUEST_CODE = 1101;
	public static final int COVER_SELECT_REQUEST_CODE = 1102;
	public static final int AUDIO_RECORD_REQUEST_CODE = 1103;

	public static void jumpToPublishActivity(Context context, Params params, boolean isBgm) {
		Intent intent = new Intent();
		intent.setClass(context, PublishActivity.class);
		intent.putExtra(UGC_PARAMS, params);
		intent.putExtra(KEY_IS_BGM, isBgm);
		context.startActivity(intent);
	}

	/**
	 * 封面选择页面
	 */
	public static void jumpToCoverSelectActivity(Activity context, String videoPath) {
		Intent intent = new Intent();
		intent.setClass(context, CoverChangeActivity.class);
		intent.putExtra(KEY_VIDEO_PATH, videoPath);
		context.startActivityForResult(intent,COVER_SELECT_REQUEST_CODE);
	}

	public static void jumpToLocalMediaActivity(Context context, Params params) {
		Intent intent = new Intent();
		intent.setClass(context, LocalVideoActivity.class);
		intent.putExtra(UGC_PARAMS, params);
		context.startActivity(intent);
	}

	/**
	 * Unlike the other helpers, these extras use literal keys (duration, beforeMusicName, from,
	 * start, end), so SelectMusicActivity must read those exact strings; the result arrives with
	 * PICK_MUSIC_REQUEST_CODE.
	 */
	public static void jumpToPickMusicActivity(Activity context, long duration, String beforeMusicName,int from,long start,long end) {
		Intent intent = new Intent();
		intent.setClass(context, SelectMusicActivity.class);
		intent.putExtra("duration", duration);
		intent.putExtra("beforeMusicName",beforeMusicName);
		intent.putExtra("from",from);
		intent.putExtra("start",start);
		intent.putExtra("end",end);
		context.startActivityForResult(intent,PICK_MUSIC_REQUEST_CODE);
	}

	public static void jumpToLocalVideoEditActivity(Context context, String videoPath,long duration, Params params) {
		Intent intent = new Intent();
		intent.setClass(context, CropActivity.class);
		intent.putExtra(KEY_VIDEO_PATH, videoPath);
		intent.putExtra(KEY_VIDEO_DURATION, duration);
		intent.putExtra(UGC_PARAMS, params);
		context.startActivity(intent);
	}

	/**
	 * Opens home with tab 1 in a fresh Bundle; jumpToHomePageActivity differs only in using tab 0
	 * and the caller's Bundle.
	 */
	public static void jumpToUserCenter(Context context){
		Bundle b = new Bundle();
		b.putString("source", "recorder");
		b.putInt("tab",1);
		GarrimexService.getService(ILaunch.class).goHome(context,b);
	}

	/**
	 * Writes source and tab into the caller's Bundle, replacing any values already under those
	 * keys, so b must not be null and the change is also seen by the caller.
	 */
	public static void jumpToHomePageActivity(Context context,Bundle b){
		b.putString("source", "recorder");
		b.putInt("tab",0);
		GarrimexService.getService(ILaunch.class).goHome(context,b);
	}

	public static void jumpToAudioRecordActivity(Activity context,String mp3Path,String videoPath){
		Intent intent = new Intent(context, AudioRecordActivity.class);
		intent.putExtra(KEY_MP3_PATH, mp3Path);
		intent.putExtra(KEY_VIDEO_PATH, videoPath);
		context.startActivityForResult(intent, AUDIO_RECORD_REQUEST_CODE);
	}
}
