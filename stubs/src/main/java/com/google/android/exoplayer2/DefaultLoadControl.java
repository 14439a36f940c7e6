// Stand-in for ExoPlayer 2.x (not on Maven Central): the default load control (nothing to set).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
