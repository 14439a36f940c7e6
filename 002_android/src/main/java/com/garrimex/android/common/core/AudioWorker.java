/*
 * Declares start, pause and play taking a path string; each body is empty.
 */
package com.garrimex.android.common.core;

public class AudioWorker {
	public void start() {
	}
	
	public void pause() {
	}
	
	public void play(String muziPath) {
	}
}
