// Stand-in for ExoPlayer 2.x (not on Maven Central): load control; the stand-in player (android.media.MediaPlayer) buffers by itself.
package com.google.android.exoplayer2;

public interface LoadControl {
}
