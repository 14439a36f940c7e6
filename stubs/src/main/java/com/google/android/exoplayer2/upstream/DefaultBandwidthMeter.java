// Stand-in for ExoPlayer 2.x (not on Maven Central): the default bandwidth meter.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
