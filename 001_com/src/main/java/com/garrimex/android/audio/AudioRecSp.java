/*
 * Boolean flags for the dubbing page stored in SpManager; each constant carries its own storage
 * key and reads as false until it is set.
 */
package com.garrimex.android.audio;

import com.garrimex.base.manager.sp.SpManager;

/**
 * 配音页的本地开关
 */
public enum AudioRecSp {
    /**
     * 配音引导气泡是否已显示过
     */
    HasShownAudioPopupGuide("audio_rec_has_shown_popup_guide");

    private final String key;

    AudioRecSp(String key) {
        this.key = key;
    }

    public boolean get() {
        return SpManager.getInstance().get(key, false);
    }

    public void set(boolean value) {
        SpManager.getInstance().set(key, value);
    }
}
