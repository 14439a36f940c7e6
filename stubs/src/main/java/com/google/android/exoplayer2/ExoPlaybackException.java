// Stand-in for ExoPlayer 2.x (not on Maven Central): playback error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
