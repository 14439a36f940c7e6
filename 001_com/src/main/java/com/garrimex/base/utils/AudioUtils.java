/*
 * Requests transient audio focus on the music stream and later gives it back. requestAudioFocus
 * keeps its listener in a static field so that abandonAudioFocus can hand that same instance back
 * to AudioManager, so calls are expected in request-then-abandon order.
 */
package com.garrimex.base.utils;

import android.content.Context;
import android.media.AudioManager;

import java.util.Locale;

public class AudioUtils {

    /**
     * Set by requestAudioFocus and cleared by abandonAudioFocus; a second request replaces it.
     */
    private static AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public static void requestAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.d("Audio", String.format(Locale.US, "receive audio focus change to %d message", focusChange));
                }
            };
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public static void abandonAudioFocus(Context context) {
        if (focusChangeListener != null) {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }
        // Cleared even when no AudioManager was returned, so a repeated abandon call does nothing.
        focusChangeListener = null;
    }
}
