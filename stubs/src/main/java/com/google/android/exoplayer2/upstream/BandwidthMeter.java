// Stand-in for ExoPlayer 2.x (not on Maven Central): bandwidth meter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
