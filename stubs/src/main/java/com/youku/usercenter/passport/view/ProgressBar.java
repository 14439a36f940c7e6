// Stand-in for the sign-in SDK's core (not rebuilt): the thin page-load bar of the sign-in web page.
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {
    private final Paint paint = new Paint();
    private int progress;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStart() {
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setProcess(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinish() {
        progress = 100;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
