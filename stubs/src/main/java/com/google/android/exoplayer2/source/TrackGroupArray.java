// Stand-in for ExoPlayer 2.x (not on Maven Central): the track groups of a source (not reported by the stand-in).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
