// Stand-in for ExoPlayer 2.x (not on Maven Central): the selected tracks (not reported by the stand-in).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
