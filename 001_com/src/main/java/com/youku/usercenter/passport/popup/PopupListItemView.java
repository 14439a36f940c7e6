/*
 * A centered TextView used as a list row that draws 1-pixel divider lines in the passport divider
 * color. The bottom line is always drawn, and the top line only after setDrawTopLine(true).
 * Colors, text size and row height come from passport resources.
 */
package com.youku.usercenter.passport.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.garrimex.android.R;

public class PopupListItemView extends TextView {

    private boolean drawTopLine = false;
    private Paint dividerPaint;

    public PopupListItemView(Context aContext) {
        super(aContext);
        dividerPaint = new Paint();
        dividerPaint.setColor(aContext.getResources().getColor(R.color.passport_popup_divider_color));
        dividerPaint.setStrokeWidth(1);
        setGravity(Gravity.CENTER);
        setTextColor(aContext.getResources().getColor(R.color.passport_popup_button_color));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.passport_popup_text_size));
        setHeight(getResources().getDimensionPixelSize(R.dimen.passport_popup_listitem_height));
    }

    @Override
    protected void onDraw(Canvas aCanvas) {
        // The text is drawn first and the lines on top of it.
        super.onDraw(aCanvas);
        if (drawTopLine) {
            aCanvas.drawLine(0, 0, getMeasuredWidth(), 0, dividerPaint);
        }
        // The bottom line sits at height - 1, the last pixel row inside the view; at y = height it
        // would be clipped.
        aCanvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, dividerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasuredSpec, int heightMeasuredSpec) {
        super.onMeasure(widthMeasuredSpec, heightMeasuredSpec);
    }

    /**
     * Takes effect on the next draw. The adapter sets it on every bind, so a reused view does not
     * keep a stale value.
     */
    public void setDrawTopLine(boolean drawTopLine) {
        this.drawTopLine = drawTopLine;
    }
}
