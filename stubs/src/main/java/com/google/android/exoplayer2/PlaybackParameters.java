// Stand-in for ExoPlayer 2.x (not on Maven Central): playback parameters (speed, pitch).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
