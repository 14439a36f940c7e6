/*
 * Stores each orientation reading from OrientationEventListener, degrees from 0 to 359 or
 * ORIENTATION_UNKNOWN, in the public Orientation field, then notifies the listener without
 * arguments, so the listener reads that field.
 */
package com.garrimex.android.common.core;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {
	
	public int Orientation;
	private OrientationChangedListener listener;

	public void setOrientationChangedListener(OrientationChangedListener listener) {
		this.listener = listener;
	}

	public interface OrientationChangedListener {
		void onOrientationChanged();
	}
	
	public OrientationDetector(Context context) {
		super(context);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		this.Orientation = orientation;
		if (listener != null) {
			listener.onOrientationChanged();
		}
	}
}
