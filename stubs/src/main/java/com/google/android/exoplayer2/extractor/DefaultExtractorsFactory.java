// Stand-in for ExoPlayer 2.x (not on Maven Central): the default extractors factory (MediaPlayer picks the container itself).
package com.google.android.exoplayer2.extractor;

/**
 * Creates no extractors, unlike ExoPlayer's, which supplies its default set.
 */
public class DefaultExtractorsFactory implements ExtractorsFactory {
}
