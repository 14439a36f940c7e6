/*
 * Static navigation helpers that build explicit Intents for the recorder screens. They attach
 * Params under UGC_PARAMS and file paths under the KEY_ constants. Screens that return data are
 * started with startActivityForResult using the request-code constants, so the calling Activity's
 * onActivityResult has to match those codes. The other screens use plain startActivity on a
 * Context. Both home jumps go through the ILaunch service with a bundle holding "source" and
 * "tab".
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
	 * The same extra key is used in every launch that passes Params.
	 */
	public static final String UGC_PARAMS = "UGC_PARAMS";
	public static final String KEY_MP3_PATH = "mp3_path";
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final String KEY_VIDEO_DURATION = "video_duration";
    public static final String KEY_IS_BGM="isBgm";
    /*
      REQUEST -> RESULT
     */
    public static final int PICK_MUSIC_REQUEST_CODE = 1101;
    /**
     * Request codes for the launches that return a result; they must stay distinct so
     * onActivityResult can tell the cover, music and audio results apart.
     */
    public static final int COVER_SELECT_REQUEST_CODE = 1102;
    public static final int AUDIO_RECORD_REQUEST_CODE = 1103;
	
	public static void jumpToPublishActivity(Context ctx, Params params,boolean isBGM){
        Intent intent = new Intent();
        intent.setClass(ctx,PublishActivity.class);
        intent.putExtra(UGC_PARAMS,params);
        intent.putExtra(KEY_IS_BGM, isBGM);
        ctx.startActivity(intent);
    } 
	
    public static void jumpToCoverSelectActivity(Activity activity, String srcVideoPath) {
		Intent intent = new Intent();
		intent.setClass(activity, CoverChangeActivity.class);
		intent.putExtra(KEY_VIDEO_PATH,srcVideoPath);
		activity.startActivityForResult(intent,COVER_SELECT_REQUEST_CODE);
    }
    
	public static void jumpToLocalMediaActivity(Context context, Params params) {
		Intent intent = new Intent();
		intent.setClass(context, LocalVideoActivity.class);
		intent.putExtra(UGC_PARAMS, params);
		context.startActivity(intent);
	}
    
	/**
	 * The music picker's extras use the literal keys duration, beforeMusicName, from, start and
	 * end rather than constants, so the picker must read exactly these strings.
	 */
	public static void jumpToPickMusicActivity(Activity activity,long duration, int from,long selectedStart, long selectedEnd,String beforeMusicName) {
		Intent intent = new Intent();
		intent.setClass(activity, SelectMusicActivity.class);
		intent.putExtra("duration",duration);
		intent.putExtra("beforeMusicName",beforeMusicName);
		intent.putExtra("from",from);
		intent.putExtra("start", selectedStart);
		intent.putExtra("end", selectedEnd);
		activity.startActivityForResult(intent,PICK_MUSIC_REQUEST_CODE);
	} 
	
	public static void jumpToLocalVideoEditActivity(Context ctx,String srcVideoPath,long duration,Params params) {
		Intent intent = new Intent();
		intent.setClass(ctx, CropActivity.class);
		intent.putExtra(KEY_VIDEO_PATH, srcVideoPath);
		intent.putExtra(KEY_VIDEO_DURATION, duration);
		intent.putExtra(UGC_PARAMS, params);
		ctx.startActivity(intent);
	}

	
	public static void jumpToUserCenter(Context ctx){
		Bundle bundle = new Bundle();
		bundle.putString("source", "recorder");
		bundle.putInt("tab", 1);
		// Builds a fresh bundle with tab 1, whereas jumpToHomePageActivity writes tab 0 into the
		// caller's bundle.
		GarrimexService.getService(ILaunch.class).goHome(ctx, bundle);
	}
	
	
	/**
	 * Overwrites any "source" and "tab" values already in the caller's bundle; the bundle must be
	 * non-null.
	 */
	public static void jumpToHomePageActivity(Context ctx, Bundle bundle){
		bundle.putString("source", "recorder");
		bundle.putInt("tab", 0);
		GarrimexService.getService(ILaunch.class).goHome(ctx, bundle);
	}
    
	public static void jumpToAudioRecordActivity(Activity activity,String mp3Path, String videoPath) {
		// The two-argument Intent constructor does the same as setClass in the other helpers.
		Intent intent = new Intent(activity,AudioRecordActivity.class);
		intent.putExtra(ActivityUtils.KEY_MP3_PATH, mp3Path);
		intent.putExtra(ActivityUtils.KEY_VIDEO_PATH, videoPath);
		activity.startActivityForResult(intent,AUDIO_RECORD_REQUEST_CODE);
	}

}
