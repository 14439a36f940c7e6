/*
 * Builds one equally weighted, clickable label per speed name, tagged with its index, and keeps
 * one index selected: that label is red, the others white. A click or a call to switchSpeed
 * updates the selection and passes the index to the listener; turning the index into an actual
 * speed is left to the listener. The view starts on index 2 without notifying anyone.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 变速选择条：极慢、慢、标准、快、极快，下标与 RecordConfig.speeds 一一对应，2 为标准速度
 */
public class SpeedSelectView extends LinearLayout implements View.OnClickListener {

    public interface SpeedSelectListener {
        void speed(int speedMode);
    }

    public SpeedSelectListener listener;

    private static final String[] SPEED_NAMES = {"极慢", "慢", "标准", "快", "极快"};

    private TextView[] items = new TextView[SPEED_NAMES.length];
    private int currentPosition = 2;

    public SpeedSelectView(Context context) {
        this(context, null);
    }

    public SpeedSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#66000000"));
        for (int i = 0; i < SPEED_NAMES.length; i++) {
            TextView item = new TextView(context);
            item.setText(SPEED_NAMES[i]);
            item.setTag(i);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the five labels.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            items[i] = item;
        }
        updateSelected();
    }

    @Override
    public void onClick(View v) {
        // The constructor tags each label with its index, so the cast to Integer holds for these
        // labels.
        switchSpeed((Integer) v.getTag());
    }

    /**
     * 选中某一档速度并通知监听
     */
    public void switchSpeed(int position) {
        // Re-selecting the current index still notifies; an index outside 0 to 4 is stored and
        // reported, with no label highlighted.
        currentPosition = position;
        updateSelected();
        if (listener != null) {
            listener.speed(position);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 某一档速度的名称
     */
    public String getSeleteSpeed(int position) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to 4.
        return SPEED_NAMES[position];
    }

    private void updateSelected() {
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == currentPosition);
            items[i].setTextColor(i == currentPosition ? Color.parseColor("#ED364A") : Color.WHITE);
        }
    }
}
