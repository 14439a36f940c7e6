/*
 * A RelativeLayout that inflates its content layout, finds the back image inside it and passes
 * clicks on that image to the LocalContentListener in the public listener field.
 */
package com.garrimex.android.crop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrimex.recorder.R;

public class CropContentLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView imgBack;


    /**
     * Set by the owner after construction; while it is null, clicks on the back image do nothing.
     */
    public LocalContentListener listener;

    public CropContentLayout(Context context) {
        this(context, null);
    }

    public CropContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated before initViews runs, because findViewById searches the
        // views it adds.
        inflate(context, R.layout.rec_local_video_content_view, this);

        initViews();

        addListener();
    }


    private void addListener() {
        imgBack.setOnClickListener(this);
    }

    private void initViews() {
        imgBack = findViewById(R.id.imgBack);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Only the back image has this class as its click handler, so this case is the only one
        // that can match.
        switch (v.getId()) {
            case R.id.imgBack:
                listener.backOnclick();
                break;
        }
    }

    public interface LocalContentListener {
        void backOnclick();
    }
}
