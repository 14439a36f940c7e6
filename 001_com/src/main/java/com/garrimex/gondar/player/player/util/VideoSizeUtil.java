/*
 * Computes the layout width and height for a video view from the video's pixel size and the
 * visible area's size, under one of three scale types. FIT_X keeps the aspect ratio and chooses a
 * fill direction from the two ratios. FIT_Y fills the height and narrows the width when the view
 * is relatively wider. FIT_XY stretches both dimensions. Results hold either pixel sizes or
 * LayoutParams.MATCH_PARENT.
 */
package com.garrimex.gondar.player.player.util;

import android.view.ViewGroup.LayoutParams;

/** 
 * @ClassName: VideoSizeUtil 
 * @Description: surfaceview 尺寸调整  
 */
public class VideoSizeUtil {
	// 视频高宽比阈值
	private static final float FIT_X_ADJUST_THRESHOLD = 1.f;
	// 误差范围 
	private static final float RESIZE_RATE = 0.01f;
	
	/** 
	 * @ClassName: ScaleType  
	 * @Description: resize类型
	 */
	public enum ScaleType{
		//适应X轴
		FIT_X,
		//适应Y轴
		FIT_Y,
		//全屏拉升填充
		FIT_XY,
	}

	/** 
	 * videosize 重新计算
	 *
	 */
	public static VideoSize resize(ScaleType scaleType, int videoWidth,int videoHeight, int vwidth, int vheight) {
		VideoSize videoSize = new VideoSize();
		videoSize.width = 0;
		videoSize.height = 0;
		switch (scaleType) {
		case FIT_X:
			videoSize = autoAdapt(videoWidth, videoHeight, vwidth, vheight);
			break;
		case FIT_Y:
			// The arguments follow video2Halves' height-first parameter order.
			video2Halves(videoHeight, videoWidth, vwidth, vheight, videoSize);
			break;
		case FIT_XY:
			videoSize.width = LayoutParams.MATCH_PARENT;
			videoSize.height = LayoutParams.MATCH_PARENT;
			break;
		}
		return videoSize;
	}

	private static void video2Halves(int videoHeight, int videoWidth,
			int vwidth, int vheight, VideoSize videoSize) {
		// The width is narrowed only when the ratios differ by more than the tolerance and the
		// view is wider. For example, a 1440x1080 video in a 1920x1080 view gives width 1080 /
		// 1080 * 1440 = 1440 and height MATCH_PARENT.
		if (shouldResizeVideoView(videoWidth, videoHeight, vwidth, vheight)
				&& isViewWiderThanVideo(videoWidth, videoHeight, vwidth, vheight)) {
			float vH = vheight;
			float vW = vH / videoHeight * videoWidth;
			videoSize.width = (int) vW;
		} else {
			videoSize.width = LayoutParams.MATCH_PARENT;
		}
		videoSize.height = LayoutParams.MATCH_PARENT;
	}

	/**
	 * 可视视图比例小于视频视图
	 * 
	 * @param videoWidth
	 * @param videoHeight
	 * @param vwidth
	 * @param vheight
	 * @return
	 */
	private static boolean isViewWiderThanVideo(int videoWidth, int videoHeight, int vwidth, int vheight) {
		// Compares videoWidth/videoHeight with vwidth/vheight by cross-multiplying, so no division
		// is needed.
		return videoWidth * vheight < videoHeight * vwidth;
	}
	
	/** 
     * 视频与可视视图的宽高比差异超出误差范围
     */
    private static boolean shouldResizeVideoView(int videoWidth, int videoHeight,
            int vwidth, int vheight) {
        int myVideoWidth = videoWidth;
        int myVideoHeight = videoHeight;
        // After dividing both sides by vheight * videoHeight, the test reads
        // |videoWidth/videoHeight - vwidth/vheight| > 0.01.
        int ratio = Math.abs(myVideoWidth * vheight - myVideoHeight * vwidth);
        if (ratio > RESIZE_RATE * vheight * myVideoHeight) {
        	return true;
        }else{
        	return false;
        }
    }
    
    /** 
     * 普通自适应算法 
     */
    private static VideoSize normalAdapt(int videoWidth, int videoHeight,int vwidth, int vheight) {
        // The height always scales by the view width. For example, a 1920x1080 video in a view
        // 1080 wide gives width 1080 and height 1080 / 1920 * 1080 = 607.
        VideoSize videoSize = new VideoSize();
        // 视频宽度小于可视视图宽度
        if (videoWidth < vwidth) {
            videoSize.width = LayoutParams.MATCH_PARENT;
            videoSize.height = (int) ((float) vwidth / videoWidth * videoHeight);
        } else {
            videoSize.width = vwidth;
            videoSize.height = (int) ((float) vwidth / videoWidth * videoHeight);
        }
        return videoSize;
    }
    
    /** 
     * autoadapt
     *
     */
    private static VideoSize autoAdapt(int videoWidth, int videoHeight, int vwidth, int vheight){
    	VideoSize videoSize = new VideoSize();
    	
    	//高大于等于宽的视频
    	boolean fit = (float)videoHeight/videoWidth >= FIT_X_ADJUST_THRESHOLD;
		// Square and portrait videos take this branch, and landscape ones go to normalAdapt.
		if(fit) {
			//可视视图 高比宽 不小于 video 高比宽
			boolean tallVideo = (float)vheight/vwidth >= ((float)videoHeight/videoWidth)?true:false;
			
			// When the view is at least as tall relative to its width, the height fills and the
			// width scales: a 720x1280 video in a 1080x1920 view gives 720 * 1920 / 1280 = 1080.
			// Otherwise the width fills and the height scales by vwidth / videoWidth.
			if(tallVideo) {
				videoSize.height = LayoutParams.MATCH_PARENT;
				videoSize.width = (int)(videoWidth * ((float)vheight /videoHeight));
			}else {
				videoSize.width = LayoutParams.MATCH_PARENT;
				videoSize.height = (int) ((float) vwidth / videoWidth * videoHeight);
			}
			
		} else {
		    videoSize = normalAdapt(videoWidth, videoHeight, vwidth, vheight);
		}
		return videoSize;
    	
    }


	/**
	 * width and height each hold either pixels or LayoutParams.MATCH_PARENT (-1), so callers must
	 * check for that value before using them as sizes.
	 */
	public static class VideoSize{
		public int width;
		public int height;
	}
}
