/*
 * Reads and changes the music stream volume and the current window's screen brightness, and
 * switches the system brightness mode from automatic to manual. Each call looks up the audio
 * service or window anew, and no state is kept between calls. The two setters add a signed change
 * to a starting value passed in by the caller and clamp the sum before applying it.
 */
package com.garrimex.gondar.player.player.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * @ClassName: SystemUtils
 * @Description: video controller 通用工具
 * 
 */
public class SystemUtils {

    /**
     * 获取系统当前音量
     */
    public static int getCurrentVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取系统当前音量百分比
     */

    public static int getCurrentVolumeProgress(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Integer math truncates: a volume of 7 out of a maximum of 15 gives 700 / 15 = 46.
        int progress = getCurrentVolume(context) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return progress;
    }

    /**
     * 设置系统音量大小
     * 
     * @param volumePercent -1.0 ~ 1.0
     */
    public static void setVolume(Context context, float volumePercent, int currentVolumeProgress) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The change is scaled by the stream maximum and truncated toward zero, then added to
        // currentVolumeProgress as raw volume steps. With maximum 15, change 0.2 and start 5, this
        // gives 3 + 5 = 8, and the result is clamped to 0..maximum.
        int volumeVal = (int) (maxVolume * (volumePercent)) + currentVolumeProgress;// result差值换算为整型int结果
        if (volumeVal >= maxVolume) {
            volumeVal = maxVolume;
        } else if (volumeVal < 0) {
            volumeVal = 0;
        }

        // Flags of 0 request neither the system volume UI nor a feedback sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeVal, 0);
    }

    /**
     * 获取当前屏幕亮度
     */
    public static float getCurrentLight(Activity mContext) {
        // This is the window's own brightness override in the range 0..1, or a negative value when
        // the window has not set one.
        return mContext.getWindow().getAttributes().screenBrightness;
    }

    /**
     * 设置当前屏幕亮度
     * 
     * @param result -1.0 ~ 1.0
     * @param currentLightProgress
     */
    public static void setCurrentLight(Activity mContext, float result, float currentLightProgress) {

        // The change is scaled by 100/255 and added to the starting level, then clamped to 0.05..1
        // so the screen never goes fully dark. For example, a start of 0.5 and a change of 0.3
        // give 0.5 + 0.1176 = 0.6176.
        result = (currentLightProgress + result * 100 / 255);

        result = Math.min(result, 1.0f);
        result = Math.max(result, 0.05f);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.screenBrightness = result;
        // Writing the attributes back is what applies the new brightness, and it affects this
        // window only, not the system setting.
        mContext.getWindow().setAttributes(lp);

    }

    /**
     * 非自动调节屏幕亮度
     */
    public static void setScreenManualMode(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // Only SettingNotFoundException is caught: a missing mode setting is logged and
            // nothing changes. Writing a system setting requires the WRITE_SETTINGS permission.
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
}
