/*
 * Pairs a TrackGoplayException with an integer extra and a playing flag, and stores all three as
 * given without checks.
 */
package com.youku.player.statistics;

public class TrackVpmErrorInfo {
	public TrackGoplayException goplayException;
	public int error_extra;
	public boolean isPlaying;
	

	public TrackVpmErrorInfo(TrackGoplayException goplayException, int error_extra,boolean isPlaying) {
		super();
		this.goplayException = goplayException;
		this.error_extra = error_extra;
		this.isPlaying=isPlaying;
	}
	
	
	
}
