// Stand-in for ExoPlayer 2.x (not on Maven Central): extractors factory.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
