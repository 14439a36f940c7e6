// Stand-in for ExoPlayer 2.x (not on Maven Central): track selector.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
