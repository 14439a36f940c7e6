/*
 * Lazily created single instance that runs video composition through a ComposeInterface.
 * init(context) installs an AliyunCompose, initialises it and registers an internal callback.
 * composeLastVideo stores the output path and then composes the given uri into it. The internal
 * callback forwards progress and reports completion or failure to the public composeCallback as
 * onComposeFinish, with a success flag and the stored path; the error code is not passed on. init
 * must run before composing or cancelling, and composeCallback must be set before events arrive.
 */
package com.garrimex.android.common.core;

import android.content.Context;
import android.net.Uri;

import com.garrimex.android.common.core.aliyun.AliyunCompose;
import com.garrimex.android.common.core.callback.ComposeVideoCallback;
import com.garrimex.android.common.core.inter.ComposeInterface;

public class Compose {
	
	private static Compose instance = null;
	
	private Compose() { }
	
	public static Compose getInstance() {
		if (instance == null) {
			instance = new Compose();
		}
		
		return instance;
	}
	
	private ComposeInterface compose;
	
	public void setComposeInterface(ComposeInterface composeInterface) {
		this.compose = composeInterface;
	}
	
	public void init(Context context) {
		setComposeInterface(new AliyunCompose());
		compose.init(context);
		compose.setComposeVideoCallback(composeVideoCallBack);
	}
	
	private ComposeVideoCallback composeVideoCallBack = new ComposeVideoCallback() {
		@Override
		public void onComposeError(int errorCode) {
			composeCallback.onComposeFinish(false, outPath);
		}
		
		@Override
		public void onComposeProgress(int progress) {
			composeCallback.onComposeProgress(progress);
		}
		
		@Override
		public void onComposeCompleted() {
			composeCallback.onComposeFinish(true, outPath);
		}
	};
	
	public String outPath;
	
	public void composeLastVideo(Uri uri, String outPath) {
		this.outPath = outPath;
		compose.compose(uri, outPath);
	}
	
	public void cancel() {
		compose.cancel();
	}
	
	public ComposeCallback composeCallback;
	public interface ComposeCallback {
		void onComposeFinish(boolean success, String uri);
		void onComposeProgress(int progress);
	}
}
