/*
 * Carries a visibility value plus an optional drawable resource id and an optional Bundle of
 * extras for a control element. A field that a constructor omits keeps -1 for the drawable or null
 * for the extras.
 */
package com.garrimex.gondar.player.player.manipulator;

import android.os.Bundle;
import android.view.View;

public class ManipulatorData {

	public final static int INVALID_RES = -1;
	private int mVisibility = View.VISIBLE;
	/**
	 * -1 equals INVALID_RES and marks that no drawable was given.
	 */
	private int mDrawableRes = -1;
	private Bundle mBundle = null;

	public ManipulatorData(int visibility) {
		super();
		mVisibility = visibility;
	}

	public ManipulatorData(int visibility, int drawableRes) {
		super();
		mVisibility = visibility;
		mDrawableRes = drawableRes;
	}

	public ManipulatorData(int visibility, int drawableRes, Bundle data) {
		super();
		mVisibility = visibility;
		mDrawableRes = drawableRes;
		mBundle = data;
	}

	public ManipulatorData(int visibility, Bundle data) {
		super();
		mVisibility = visibility;
		mBundle = data;
	}

	public int getVisibility() {
		return mVisibility;
	}

	public int getDrawableRes() {
		return mDrawableRes;
	}

	public Bundle getExtras() {
		return mBundle;
	}

}
