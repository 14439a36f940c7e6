/*
 * GLSurfaceView subclass adding no behaviour, only the constructors used from code and layout
 * inflation.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 拍摄预览画面，由录制器绑定并绘制相机预览
 */
public class VideoGlSurfaceView extends GLSurfaceView {

    public VideoGlSurfaceView(Context context) {
        super(context);
    }

    public VideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
