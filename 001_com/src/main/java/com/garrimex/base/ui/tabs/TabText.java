/*
 * A TextView that draws a two-colour wipe. After each real size change it captures bitmaps of
 * itself in the normal and highlight colours, then onDraw joins them at the fraction set by
 * setProgress. Until both bitmaps exist, and while a capture runs, onDraw draws plain text.
 */
package com.garrimex.base.ui.tabs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class TabText extends TextView {
	private boolean capture = false;
	private int width;
	private int height;
	private Bitmap srcBitmap;
	private Bitmap dstBitmap;
	private float progress = 0;
	
	public int normalColor = 0xff666666;
	public int highLightColor = 0xffff6600;
	public boolean reverse = false;
	
	private Rect rect = new Rect();

	public TabText(Context ctx) {
		super(ctx, null);
	}

	public TabText(Context ctx, AttributeSet attrs) {
		super(ctx, attrs, 0);
	}

	public TabText(Context ctx, AttributeSet attrs, int style) {
		super(ctx, attrs, style);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilds only on a real size change with both sides positive.
		if (width != w || h != height) {
			width = w;
			height = h;
			if (width > 0 && height > 0) {
				asynInit();
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (capture || dstBitmap == null) {
			super.onDraw(canvas);
		} else {
			// Reverse grows the highlight from the right. For example, at progress 0.3 and width
			// 200, 140 px keep the normal colour and the right 60 px are highlighted; without
			// reverse, the left 60 px are highlighted.
			if (reverse) {
				float left = 1 - progress;
				rect.set(0, 0, (int) (width * left), height);
				canvas.drawBitmap(srcBitmap, rect, rect, null);

				rect.set((int) (left * width), 0, width, height);
				canvas.drawBitmap(dstBitmap, rect, rect, null);
			} else {
				rect.set(0, 0, (int) (width * progress), height);
				canvas.drawBitmap(dstBitmap, rect, rect, null);
				
				rect.set((int) (progress * width), 0, width, height);
				canvas.drawBitmap(srcBitmap, rect, rect, null);
			}
		}
	}

	private void asynInit() {
		// Posted so the capture runs after the current layout pass.
		post(new Runnable() {
			
			@Override
			public void run() {
				// The order matters: the source is captured in the normal colour and the
				// destination in the highlight colour. The view is left in the highlight colour,
				// which shows only when onDraw falls back to plain text.
				setTextColor(normalColor);
				buildSrc();
				setTextColor(highLightColor);
				buildDst();
			}
		});
	}
	
	public void buildSrc() {
		// capture forces onDraw to draw plain text, so the drawing cache holds text rather than
		// the old bitmaps.
		capture = true;
		setDrawingCacheEnabled(true);
		srcBitmap = Bitmap.createBitmap(getDrawingCache());
		setDrawingCacheEnabled(false);
		capture = false;
	}
	
	public void buildDst() {
		capture = true;
		setDrawingCacheEnabled(true);
		dstBitmap = Bitmap.createBitmap(getDrawingCache());
		setDrawingCacheEnabled(false);
		capture = false;
	}

	/**
	 * Progress is meant to run from 0 to 1 and is not clamped.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
}
