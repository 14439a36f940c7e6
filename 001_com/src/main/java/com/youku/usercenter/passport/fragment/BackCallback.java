/*
 * Declares a single callback, onBack, for code that must react to a back action.
 */
package com.youku.usercenter.passport.fragment;

public interface BackCallback {

	void onBack();

}
