/*
 * Base for screens that set their layout from getLayout() in onCreate, then call initView() before
 * initData(savedInstanceState), so initData runs after the views are set up. Audio focus is
 * requested through AudioUtils on each resume and abandoned on each pause.
 */
package com.garrimex.android.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garrimex.base.ui.BaseActivity;
import com.garrimex.base.utils.AudioUtils;

public abstract class RecorderBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());

		initView();
		initData(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AudioUtils.requestAudioFocus(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();

		AudioUtils.abandonAudioFocus(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public abstract int getLayout();

	public abstract void initView();

	public abstract void initData(Bundle savedInstanceState);
}
