/*
 * Tests microphone access by opening an AudioRecord and reading from it, then reports the AUDIO
 * result to the callback on the calling thread.
 */
package com.garrimex.android.common.core.permission;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioPermissionCheckerPre21 implements PermissionChecker {
    static boolean askForAudioPermission() {
        // Uses 44100 Hz stereo 16-bit PCM with the smallest buffer the device allows for that
        // format.
        int miniInterval = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, miniInterval);

        try {
            // A failure to start is only printed; the state check below decides the outcome.
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the RECORDING or STOPPED state counts as usable; any other state releases the
        // recorder and returns false.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return false;
        }

        byte[] buffer = new byte[1024];
        // Success needs at least one byte read; zero, or any negative result including
        // ERROR_INVALID_OPERATION, returns false.
        int result = audioRecord.read(buffer, 0, buffer.length);
        if ((result == AudioRecord.ERROR_INVALID_OPERATION) || (result <= 0)) {
            // On the false paths the AudioRecord is released; release() stops it where possible.
            audioRecord.release();
            return false;
        } else {
            // The success path stops recording before releasing.
            audioRecord.stop();
            audioRecord.release();
        }
        return true;
    }

    @Override
    public void check(PermissionCallback callback) {
        // The check opens the microphone and does a blocking read, so it runs on whatever thread
        // calls check.
        boolean hasPermission = askForAudioPermission();
        callback.onPermissionResult(PermissionUtils.PermissionType.AUDIO, hasPermission);
    }

}
