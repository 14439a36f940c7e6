// Stand-in for ExoPlayer 2.x (not on Maven Central): a track selection and its factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
