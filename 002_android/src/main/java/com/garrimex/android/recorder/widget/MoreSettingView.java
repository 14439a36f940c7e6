/*
 * Presents a settings panel where the user picks a countdown of 0 to 3 seconds and one of two
 * recording lengths, then confirms or taps outside to close. Each tap sets the checked state of
 * the matching buttons by hand and reports the choice to MoreSetListener at once. Closing hides
 * the panel and tells the listener whether it was confirmed. Selection taps are also logged by
 * view id. The panel starts with no countdown and the first length checked.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.base.RippleApi;
import com.garrimex.recorder.R;

public class MoreSettingView extends LinearLayout implements View.OnClickListener {

    /**
     * 更多设置的监听类
     */
    public interface MoreSetListener {
        /**
         * Receives the countdown in seconds, with 0 meaning none.
         */
        void setCountDownTime(int time);

        /**
         * Receives the index of the length option, 0 for the first and 1 for the second, not a
         * duration.
         */
        void setTotalTime(int time);

        /**
         * complete is true when closed with the confirm button and false when closed by tapping
         * outside.
         */
        void dismissMoreSet(boolean complete);
    }


    public MoreSetListener listener;//监听所有控件的监听类

    private View otherView;//不可见背景时间选择控件

    /**
     * This is the tap target for the no-countdown choice; the noneCountDown button inside it gets
     * no listener of its own.
     */
    private FrameLayout noneCountDownLayout;

    private RadioButton noneCountDown; //倒计时控制,无倒计时

    private RadioButton countDown1; //倒计时控制,1s倒计时

    private RadioButton countDown2; //倒计时员控制,2s倒计时

    private RadioButton countDown3; //倒计时控制,3s倒计时

    private RadioButton timeLength1; //时长选择,10s

    private RadioButton timeLength2; //时长选择

    private TextView makeSureBtn;  //确认按钮

    public MoreSettingView(@NonNull Context context) {
        this(context, null);
    }

    public MoreSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.rec_recorder_more_setting_view, this);
        initViews();
        addListener();
    }

    private void addListener() {
        noneCountDownLayout.setOnClickListener(this);
        countDown1.setOnClickListener(this);
        countDown2.setOnClickListener(this);
        countDown3.setOnClickListener(this);
        timeLength1.setOnClickListener(this);
        timeLength2.setOnClickListener(this);
        makeSureBtn.setOnClickListener(this);
        // Tapping the area outside the panel closes it without confirming.
        otherView.setOnClickListener(this);
    }


    private void initViews() {
        otherView = findViewById(R.id.otherView);
        noneCountDownLayout = (FrameLayout) findViewById(R.id.noneCountDownLayout);
        noneCountDown = (RadioButton) findViewById(R.id.noneCountDown);
        countDown1 = (RadioButton) findViewById(R.id.countDown1);
        countDown2 = (RadioButton) findViewById(R.id.countDown2);
        countDown3 = (RadioButton) findViewById(R.id.countDown3);
        timeLength1 = (RadioButton) findViewById(R.id.timeLength1);
        timeLength2 = (RadioButton) findViewById(R.id.timeLength2);
        makeSureBtn = (TextView) findViewById(R.id.makeSureBtn);
        countDown1.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());
        countDown2.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());
        countDown3.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());
        timeLength1.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());
        timeLength2.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());

        // Initial state is no countdown and the first length; the listener is not told about these
        // defaults.
        noneCountDown.setChecked(true);
        timeLength1.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        // Without a listener every tap is ignored, including the ones that close the panel.
        if (listener != null) {
            int id = view.getId();
            //  倒计时器-----------------------------------------------------------------------
            if (id == R.id.otherView) {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.dismissMoreSet(false);
                }
            } else if (id == R.id.noneCountDownLayout) {
                setCountDown(0);
                listener.setCountDownTime(0);
            } else if (id == R.id.countDown1) {
                setCountDown(1);
                listener.setCountDownTime(1);
            } else if (id == R.id.countDown2) {
                setCountDown(2);
                listener.setCountDownTime(2);
            } else if (id == R.id.countDown3) {
                setCountDown(3);
                listener.setCountDownTime(3);
            }
            //  拍摄时长-----------------------------------------------------------------------
            else if (id == R.id.timeLength1) {
                // Both length buttons are set by hand so that exactly one stays checked.
                listener.setTotalTime(0);
                timeLength1.setChecked(true);
                timeLength2.setChecked(false);
            } else if (id == R.id.timeLength2) {
                listener.setTotalTime(1);
                timeLength1.setChecked(false);
                timeLength2.setChecked(true);
            }
            // makeSureBtn-----------------------------------------------------------------------
            else if (id == R.id.makeSureBtn) {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.dismissMoreSet(true);
                }
            }

            // Logs every selection tap by view id; confirming and closing are not logged.
            if (id != R.id.makeSureBtn && id != R.id.otherView) {
                RecorderLogUtils.seleteTimeClick(id);
            }

        }

    }

    /**
     * Clears all four countdown buttons, then checks the one for count; any value outside 0 to 3
     * leaves none checked.
     */
    private void setCountDown(int count) {
        noneCountDown.setChecked(false);
        countDown1.setChecked(false);
        countDown2.setChecked(false);
        countDown3.setChecked(false);
        switch (count) {
            case 0:
                noneCountDown.setChecked(true);
                break;
            case 1:
                countDown1.setChecked(true);
                break;
            case 2:
                countDown2.setChecked(true);
                break;
            case 3:
                countDown3.setChecked(true);
                break;
            default:
                break;
        }
    }

    //不可使用
    public void set10SecondUnable(){
        // Marks the first length button selected and stops it from taking taps; its checked state
        // and the value last sent to the listener are left unchanged.
        timeLength1.setSelected(true);
        timeLength1.setClickable(false);
    }

    //可使用
    public void set10SecondEnable(){
        // Reverses set10SecondUnable, letting the first length button take taps again.
        timeLength1.setSelected(false);
        timeLength1.setClickable(true);
    }
}
