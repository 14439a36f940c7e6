package com.garrimex.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that cuts its text to maxLines and appends "..." at draw time.
 */
public class SpannableTextView extends TextView {
    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence mText = getText();
        if (Build.VERSION.SDK_INT >= 16) {
            // getLayout() is null before the first layout pass, so this runs only in onDraw.
            int mLineCount = getLayout().getLineCount();
            int maxLines = getMaxLines();
            if (maxLines > 0 && mLineCount >= maxLines) {
                // End of the last visible line, e.g. maxLines 2 with visible end 40 keeps 38 chars
                // plus "...".
                int startIndex = getLayout().getLineVisibleEnd(maxLines - 1);
                int nCount = 2;
                if (mText.length() > startIndex) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    // Two chars are dropped to make room for the ellipsis; a startIndex below 2
                    // gives a negative end and throws.
                    stringBuilder.append(mText.subSequence(0, startIndex - nCount));
                    stringBuilder.append("...");
                    // setText triggers another layout and draw; the loop stops once the text
                    // length no longer exceeds startIndex.
                    setText(stringBuilder);
                }
            }
        }
        super.onDraw(canvas);
    }

}
