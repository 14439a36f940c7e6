/*
 * Lazily created single instance that forwards editing calls to an EditorInterface. init(uri,
 * preview) points that interface at the AliyunEditor created with this object and initialises it
 * with the video uri and the preview surface, so it must run first. The lifecycle methods log a
 * debug line and throw IllegalArgumentException if init never ran. addMusic and
 * updateMusicMixWeight forward with no such check.
 */
package com.garrimex.android.common.core;

import android.net.Uri;
import android.view.SurfaceView;

import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.struct.effect.EffectBean;
import com.garrimex.android.common.core.aliyun.AliyunEditor;
import com.garrimex.android.common.core.inter.EditorInterface;

public class Editor {
	
	private static Editor instance = null;
	
	public static Editor getInstance() {
		if (instance == null) {
			instance = new Editor();
		}
		
		return instance;
	}
	
	public EditorInterface editor;
	public AliyunIEditor getAliyunEditor() {
		return aliyunEditor.aliyunEditor;
	}
	
	private AliyunEditor aliyunEditor = new AliyunEditor();
	public void init(Uri uri, SurfaceView preview) {
		// The null check is skipped because editor is not assigned until the next block; a null
		// uri fails here on toString().
		checkAndLog(false, "init with uri " + uri.toString(), false);
		{
			// AliyunEditor impl
			this.editor = aliyunEditor;
			this.editor.init(uri, preview);
		}
	}
	
	public void addMusic(EffectBean effectBean) {
		editor.addMusic(effectBean);
	}
	public void updateMusicMixWeight(int weight) {
		editor.updateMusicMixWeight(weight);
	}
	
	public void onPause() {
		checkAndLog("editor onPause lifecycle");
		editor.onPause();
	}
	
	public void onResume() {
		checkAndLog("editor onResume lifecycle");
		editor.onResume();
	}
	
	public void onDestroy() {
		checkAndLog("editor onDestroy lifecycle");
		editor.onDestroy();
	}
	
	private void checkAndLog(String content) {
		checkAndLog(true, content, false);
	}
	
	private void checkAndLog(boolean checkNotNull, String content, boolean error) {
		if (checkNotNull) {
			Preconditions.checkArgumentNotNull(editor, "aliyunEditor is null !!!");
		}

		if (error) {
			UGCLog.e("(Editor) -> %s", content);
		} else {
			UGCLog.d("(Editor) -> %s", content);
		}
	}
}
