// Stand-in for ExoPlayer 2.x (not on Maven Central): factory of file data sources (MediaPlayer reads the file itself).
package com.google.android.exoplayer2.upstream;

public class FileDataSourceFactory implements DataSource.Factory {
}
