/*
 * Maps linear progress to a V shape: 1 at input 0 and 1, and 0 at input 0.5, so input 0.25 gives
 * 0.5.
 */
package com.garrimex.android.audio.widget;

import android.view.animation.Interpolator;

public class VInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		float output;
		if (input >= 0.5f) {
			output = 2 * input - 1;
		} else {
			output = (-2) * input + 1;
		}
		
		String log = "result -> " + output + " input -> " + input;
		return output;
	}
}
