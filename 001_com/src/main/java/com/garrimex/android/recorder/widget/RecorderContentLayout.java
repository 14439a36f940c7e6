/*
 * Builds the recording screen from an inflated layout, keeps its buttons, filter pager, countdown,
 * progress bar and music controls in step, and reports user actions to one SettingOnclickListener.
 * Construction runs initViews, then initData, then addListener. Recording state lives in the
 * shared RecordConfig object (progressIsFull, isCountDowning, recorderBtnOpened, isOpenSpeed,
 * hasVideo, onPause and others), which both the callbacks and the public methods read and write.
 * The host must assign recordConfig and the listener before the user can interact. Many public
 * methods only toggle visibility, and deleteAndNextBtnVisibility together with
 * setIsMoreThanMinDuration set the final state of the bottom controls.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.android.common.core.PresentSettings;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.common.utils.SharedPreferenceUtils;
import com.garrimex.android.recorder.RecordConfig;
import com.garrimex.base.ut.UTWidget;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 录制界面视图
 */
public class RecorderContentLayout extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = RecorderContentLayout.class.getSimpleName();
    private TextView textDuration;
    private ImageView imgBack;
    private ImageView imgMoreSet;//更多设置按钮
    private ImageView imgFlashlight;//闪光灯按钮
    private ImageView imgSpeed;//速度按钮
    private ImageView imgFair;//美颜按钮
    private ImageView imgReturn;//切换摄像头按钮
    public ImageView deleteLast;
    private ImageView nextStep;
    public ImageView addFromAlbum;
    private ImageView musicSelect;
    /**
     * Animated music badge. It takes the place of the musicSelect button once a track is chosen,
     * and its own tap callback leads to the same musicSelectOnclick as that button.
     */
    private MusicSelectedView musicSelectedView;//音乐已选择时的动画view
    /**
     * flag for mp3 selected
     */
    private boolean hasMusic = false;
    /**
     * These public views are exposed so the host can change them directly. The methods below also
     * toggle their visibility, so outside changes can be overwritten by the next state update.
     */
    public LinearLayout settingsLayout;
    public ProgressView progressView;
    public RecordedButton recordedButton;
    public SpeedSelectView speedSelect;
    private MoreSettingView moreSettingView;
    public View extraView;
    public FilterSelectView filterSelectView;
    public CountDownView countDownView;
    private RelativeLayout rl_recorder_boot;
    private RelativeLayout rl_bottom_delete_recorder;
    private LinearLayout rl_bottom_add;

    /**
     * The bottom control area. It stays hidden while the first-run guide overlay is showing.
     */
    private View bottomView;
    /**
     * A catch-all view shown only in delete mode. Tapping it calls changeDeleteStatus, which
     * leaves delete mode.
     */
    private View viewOther;

    /**
     * 滤镜组
     */
    public Map<String, String> filterGroup = new LinkedHashMap<>();

    /**
     * 多功能view 接口
     */
    public SettingOnclickListener listener;
    /**
     * 基本设置对象
     */
    public RecordConfig recordConfig;

    /**
     * 创建成功初始化滤镜组
     */
    private void initFilterGroup() {
        //路径
        String path = RecFileUtils.FilterDir + "/filter/";
        //原片初始化
        filterGroup.put(null, "原片");
        // Insertion order matters, because setFilter and getCurrentFilterName turn a pager
        // position into a key or name by its index in this order. The null "original" entry at
        // index 0 is legal because LinkedHashMap accepts a null key, so switchFilter receives null
        // for it.
        filterGroup.put(path + "blueberry", "蓝莓");
        filterGroup.put(path + "litchi", "荔枝");
        filterGroup.put(path + "mango", "芒果");
        filterGroup.put(path + "lemon", "柠檬");
        filterGroup.put(path + "grape", "葡萄");
        filterGroup.put(path + "greengage", "青梅");
        filterGroup.put(path + "papaya", "青木瓜");
        filterGroup.put(path + "mangosteen", "山竹");
        filterGroup.put(path + "pomegranate", "石榴");
        filterGroup.put(path + "orange", "甜橙");
        filterGroup.put(path + "starfruit", "杨桃");
        filterGroup.put(path + "moonlight", "月光");
    }

    /**
     * 设置摄像头翻转按钮是否选中
     * true：翻转，false：不翻转
     */
    public void setCameraDirection(boolean direction) {
        // Only a true value changes the button. False leaves any earlier selection as it was.
        if (direction) {
            imgReturn.setSelected(true);
        }
    }

    /**
     * 设置美颜按钮是否打开
     * true:打开 false:关闭
     */
    public void setFairOpen(boolean fairOpen) {
        // As with the camera button, only true changes the state. False does not clear an earlier
        // selection.
        if (fairOpen) {
            imgFair.setSelected(true);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {

        initFilterGroup();

        // Names are copied in the map's iteration order, so adapter page i shows the name whose
        // key setFilter finds at index i.
        String[] filterNames = new String[filterGroup.size()];

        int i = 0;
        for (Map.Entry<String, String> entry : filterGroup.entrySet()) {
            filterNames[i++] = entry.getValue();
        }

        filterSelectView.setAdapter(getContext(), filterNames);
    }

    /**
     * 初始化点击事件
     */
    private void addListener() {
        //返回点击事件
        imgBack.setOnClickListener(this);
        //更多设置点击事件
        imgMoreSet.setOnClickListener(this);
        //闪光灯点击事件
        imgFlashlight.setOnClickListener(this);
        //降速慢动作点击事件
        imgSpeed.setOnClickListener(this);
        //美颜点击事件
        imgFair.setOnClickListener(this);
        //切换摄像头点击事件
        imgReturn.setOnClickListener(this);

        // First-run guide overlay. Tapping it dismisses it, and onClick then records that the
        // guide has been shown.
        rl_recorder_boot.setOnClickListener(this);
        // Delete guide overlay shown by setDeleteViewVisible after a clip ends. Tapping it
        // dismisses it and stores the matching preference flags.
        rl_bottom_delete_recorder.setOnClickListener(this);
        //删除上一步点击事件
        deleteLast.setOnClickListener(this);
        //合成视频点击事件
        nextStep.setOnClickListener(this);
        //从相册中添加点击事件
        addFromAlbum.setOnClickListener(this);
        //音乐选择点击事件
        musicSelect.setOnClickListener(this);

        viewOther.setOnClickListener(this);
        extraView.setOnClickListener(this);

        // The record button reports three gestures. A long press starts recording in long-click
        // mode. A tap toggles recording, or a countdown when one is configured. Lifting after a
        // press stops whichever mode is running.
        recordedButton.onGestureListener = new RecordedButton.OnGestureListener() {
            public void onLongClick() {
                // When the progress bar is full, a long press does nothing, so the total length
                // cannot go past the maximum.
                if (recordConfig.progressIsFull)
                    return;
                // A long press skips the countdown entirely. Only the countdown overlay is hidden
                // here, and recording starts at once.
                if (countDownView.countDowntime != 0)
                    countDownView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.startRecorder(true);
                }
            }

            public void onClick(boolean btnIsOpen) {

                //进度条已满时点击录制按钮，只关闭按钮
                if (recordConfig.progressIsFull) {
                    // recordFullProgress sets progressIsFull. While it is set, a tap only resets
                    // the button and the recorder is never called.
                    closeButton();
                    return;
                }
                // Stored so that countDownOver can check whether the button is still open when the
                // countdown ends, and start recording only in that case.
                recordConfig.recorderBtnOpened = btnIsOpen;
                // A countdown time above zero delays the start. Opening the button starts the
                // countdown, and countDownOver later calls startRecorder(false). Closing the
                // button cancels the countdown, and stopCountDown also stops the recorder if it is
                // already running.
                if (countDownView.countDowntime > 0) {
                    if (btnIsOpen) {
                        //点击开始了
                        startCountDown();
                        if (speedSelect.getVisibility() == View.VISIBLE) {
                            speedSelect.setVisibility(View.GONE);
                        }
                    } else {
                        //点击结束了
                        stopCountDown();
                        setSpeedVisible();
                    }
                } else {
                    if (listener != null) {
                        if (btnIsOpen) {
                            listener.startRecorder(false);
                        } else {
                            listener.stopRecorder(false);
                            // After a tap-mode stop, the delete button or the delete guide is
                            // shown, depending on whether the minimum duration has been reached.
                            setDeleteViewVisible();
                        }
                    }
                }
            }

            public void onLift(boolean isLongClick) {
                // The button is reset before either stop call, so it returns to idle whichever
                // kind of press ended.
                closeButton();
                if (!isLongClick) {
                    if (listener != null) {
                        listener.stopRecorder(true);
                        setDeleteViewVisible();
                    }
                } else {
                    if (listener != null) {
                        listener.stopLongClickRecorder(true);
                    }
                }
            }
        };

        // Progress bar callbacks. noneVideo restores the empty state once every segment has been
        // removed. fullProgress runs when the maximum length is reached.
        progressView.listener = new ProgressView.ProgressListener() {
            @Override
            public void noneVideo() {
                deleteLast.setVisibility(View.GONE);
                // With no video left, moreThanMinimumLimit is expected to be false, so this
                // normally hides nextStep. The album and music buttons come back for a fresh
                // start.
                setIsMoreThanMinDuration();
                deleteLast.setVisibility(View.GONE);
                deleteLast.setVisibility(GONE);
                addFromAlbum.setVisibility(View.VISIBLE);
                setMusicSelectLayoutVisibility(true);
            }

            @Override
            public void fullProgress() {
                // extraView now covers the screen. A tap on it calls nextStep once, and onClick
                // then makes it unclickable until onResume or deleteSplit.
                extraView.setVisibility(VISIBLE);
                if (listener != null)
                    listener.fullProgress();
            }
        };

        speedSelect.listener = new SpeedSelectView.SpeedSelectListener() {
            @Override
            public void speed(int speedMode) {
                if (listener != null)
                    listener.selectSpeed(speedMode);
            }
        };

        moreSettingView.listener = new MoreSettingView.MoreSetListener() {
            @Override
            public void setCountDownTime(int position) {
                // The position chosen in the more-settings panel is an index into
                // recordConfig.countDownTimes. An index outside that array throws.
                int time = recordConfig.countDownTimes[position];
                countDownView.setCountdownTime(time);
            }

            @Override
            public void setTotalTime(int position) {
                // totalTime holds whole units that are multiplied by 1000 for the progress view.
                // For example, an entry of 15 gives a maximum of 15000. progressIsFull is cleared
                // because a new maximum can leave room to record again.
                progressView.setMaxDuration(recordConfig.totalTime[position] * 1000);
                recordConfig.progressIsFull = false;
                recordConfig.totalDuration = recordConfig.totalTime[position];
            }

            @Override
            public void dismissMoreSet(boolean goRecord) {
                // Closing the panel reverses showMoreSet. The album and music buttons are hidden
                // first, and deleteAndNextBtnVisibility then decides their final state from
                // hasVideo and hasMusic. This order lets the final call win.
                recordedButton.setVisibility(View.VISIBLE);
                addFromAlbum.setVisibility(View.GONE);
                setMusicSelectLayoutVisibility(false);
                if (!TextUtils.isEmpty(recordConfig.mp3Path)) {
                    startMusicPlayAnim();
                }
                deleteAndNextBtnVisibility();
                settingsLayout.setVisibility(VISIBLE);
                setSpeedVisible();
                if (listener != null)
                    listener.dismissMoreSet(goRecord);
            }
        };

        //滤镜滑动监听 置于初始化滤镜数据后
        filterSelectView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager can report positions past the number of filters, so the index is
                // wrapped. For example, with the 13 entries above, position 14 becomes 1, the
                // first fruit filter, and position 13 becomes 0, the original.
                recordConfig.currentFilterPosition = position % filterGroup.size();
                setFilter(recordConfig.currentFilterPosition);
                filterSelectView.setCurrentPosition(recordConfig.currentFilterPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        countDownView.listener = new CountDownView.CountDownListener() {
            @Override
            public void countDowning() {
                // Countdown state is set by the callback while the countdown runs. It is cleared
                // in countDownOver or stopCountDown, and onStop checks it.
                recordConfig.isCountDowning = true;
            }

            @Override
            public void countDownOver() {
                // While the host is paused, the finished countdown is ignored. isCountDowning
                // stays true, so onStop will cancel and reset it.
                if (!recordConfig.onPause) {
                    recordConfig.isCountDowning = false;
                    countDownView.setVisibility(GONE);
                    // Recording starts only if the button is still open. A tap that closed it
                    // during the countdown has set recorderBtnOpened to false.
                    if (listener != null && recordConfig.recorderBtnOpened) {
                        listener.startRecorder(false);
                    }
                }
            }
        };

        musicSelectedView.listener = new MusicSelectedView.MusicSelectListener() {
            @Override
            public void onSelectMusic() {
                if (listener != null)
                    listener.musicSelectOnclick();
            }
        };
    }

    /**
     * 设置减速瀑布流可见行
     */
    public void setSpeedVisible() {

        // The speed selector's visibility follows the isOpenSpeed flag, which is toggled by the
        // speed button.
        if (recordConfig.isOpenSpeed) {
            speedSelect.setVisibility(VISIBLE);
        } else {
            speedSelect.setVisibility(GONE);
        }
    }

    /**
     * 暂停倒计时
     */
    public void stopCountDown() {
        // Undoes startCountDown. The chrome is restored, and deleteAndNextBtnVisibility and
        // setIsMoreThanMinDuration rebuild the bottom buttons from the current recording state.
        recordConfig.isCountDowning = false;
        countDownView.stopCountDown();
        imgBack.setVisibility(VISIBLE);
        filterSelectView.setVisibility(VISIBLE);
        countDownView.setVisibility(GONE);
        settingsLayout.setVisibility(VISIBLE);
        deleteAndNextBtnVisibility();
        setIsMoreThanMinDuration();
        // If recording has already started, cancelling the countdown also stops the recorder, in
        // tap mode without concatenation.
        if (recordConfig.isRecording && listener != null) {
            listener.stopRecorder(false);
        }
    }

    public void setIsMoreThanMinDuration() {
        // nextStep is shown only after the recorded length passes the progress view's minimum.
        // Many state changes call this to recompute that button.
        nextStep.setVisibility(progressView.moreThanMinimumLimit ? VISIBLE : GONE);
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Hides every control that could start another action while the countdown runs. Only the
        // countdown overlay and the record button stay.
        recordConfig.isCountDowning = true;
        filterSelectView.setVisibility(GONE);
        countDownView.setVisibility(VISIBLE);
        countDownView.startCountDown();
        settingsLayout.setVisibility(GONE);
        addFromAlbum.setVisibility(View.GONE);
        setMusicSelectLayoutVisibility(false);
        deleteLast.setVisibility(GONE);
        setIsMoreThanMinDuration();
        imgBack.setVisibility(GONE);
    }

    /**
     * ViewPager 设置滤镜
     */
    public void setFilter(int position) {

        // Keys come out in insertion order, so position 0 is the null original entry. The caller
        // must keep position within 0 to size-1. onPageSelected wraps it with a modulo first.
        String[] filterKey = new String[filterGroup.size()];
        filterGroup.keySet().toArray(filterKey);

        String path = filterKey[position];

        if (listener != null) {
            listener.switchFilter(path);
        }

        // filterGroup.get(null) returns the original entry's name, because the map stores a null
        // key.
        RecorderLogUtils.filterSelected(filterGroup.get(path));
    }

    /**
     * 获取当前滤镜名称
     */
    public String getCurrentFilterName() {
        String[] filterValues = new String[filterGroup.size()];
        filterGroup.values().toArray(filterValues);
        // Reads the name at the stored position, in the same order as the keys, so it matches the
        // filter most recently applied by setFilter.
        return filterValues[recordConfig.currentFilterPosition];
    }


    public RecorderContentLayout(Context context) {
        this(context, null);
    }

    public RecorderContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews can find child views. initData fills the
        // filter adapter before addListener attaches the page listener, and addListener needs
        // every view that initViews found.
        inflate(context, R.layout.rec_recorder_content_layout, this);
        initViews();
        initData();
        addListener();
    }

    //初始化控件
    private void initViews() {

        textDuration = (TextView) findViewById(R.id.textDuration);
        settingsLayout = (LinearLayout) findViewById(R.id.settingsLayout);
        progressView = (ProgressView) findViewById(R.id.progressView);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgMoreSet = (ImageView) findViewById(R.id.imgMoreSet);
        imgFlashlight = (ImageView) findViewById(R.id.imgFlashlight);
        imgSpeed = (ImageView) findViewById(R.id.imgSpeed);
        imgFair = (ImageView) findViewById(R.id.imgFair);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        deleteLast = (ImageView) findViewById(R.id.deleteLast);
        nextStep = (ImageView) findViewById(R.id.nextStep);
        addFromAlbum = (ImageView) findViewById(R.id.addFromAlbum);
        musicSelect = (ImageView) findViewById(R.id.musicSelect);
        musicSelectedView = (MusicSelectedView) findViewById(R.id.musicSelectedView);
        recordedButton = (RecordedButton) findViewById(R.id.recordedButton);
        speedSelect = (SpeedSelectView) findViewById(R.id.speedSelect);
        moreSettingView = (MoreSettingView) findViewById(R.id.moreSettingView);
        extraView = findViewById(R.id.extraView);
        filterSelectView = (FilterSelectView) findViewById(R.id.filterSelectView);
        countDownView = (CountDownView) findViewById(R.id.countDownView);
        rl_recorder_boot = (RelativeLayout) findViewById(R.id.rl_recorder_boot);
        rl_bottom_delete_recorder = (RelativeLayout) findViewById(R.id.rl_bottom_delete_recorder);
        // This view is looked up inside the delete guide. It is the extra section shown only when
        // the recording is already past the minimum length.
        rl_bottom_add = (LinearLayout) rl_bottom_delete_recorder.findViewById(R.id.rl_bottom_add);
        bottomView = findViewById(R.id.bottomView);
        viewOther = findViewById(R.id.viewOther);

        // Until the first-run flag is stored, the guide overlay replaces the filter bar, the
        // bottom area and the settings row. Tapping the overlay runs the else branch's changes and
        // stores the flag.
        if(!SharedPreferenceUtils.getIsFirstBootShow()){
            rl_recorder_boot.setVisibility(View.VISIBLE);
            filterSelectView.setVisibility(GONE);
            bottomView.setVisibility(GONE);
            settingsLayout.setVisibility(GONE);
        }else{
            rl_recorder_boot.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(VISIBLE);
            filterSelectView.setVisibility(VISIBLE);
        }
    }

    //视图控件点击回调
    @Override
    public void onClick(View view) {
        // Every button does nothing until setOnclickListener has been called.
        if (listener == null)
            return;

        int id = view.getId();
        if (id == R.id.imgBack) {
            listener.backOnclick();
        } else if (id == R.id.imgMoreSet) {
            //更多按钮选中状态取反
            boolean isOpen = !imgMoreSet.isSelected();
            listener.moreSetOnclick(isOpen);
            showMoreSet();
        } else if (id == R.id.imgFlashlight) {
            boolean isFlashLightOn = !imgFlashlight.isSelected();
            imgFlashlight.setSelected(isFlashLightOn);
            listener.flashLightOnclick(isFlashLightOn);
        } else if (id == R.id.imgSpeed) {
            // The new speed state is derived from the button's current selection.
            // setSpeedViewVisibility then copies it back onto the button and shows or hides the
            // selector.
            recordConfig.isOpenSpeed = !imgSpeed.isSelected();
            setSpeedViewVisibility();
            RecorderLogUtils.seleteSpeedClick(UTWidget.OptRate, speedSelect.getSeleteSpeed(speedSelect.getCurrentPosition()));
        } else if (id == R.id.imgFair) {
            boolean isFair = !imgFair.isSelected();

            imgFair.setSelected(isFair);
            if (!isFair) {
                RecorderLogUtils.seleteSpeedClick(UTWidget.OptFair, "0");
            } else {
                RecorderLogUtils.seleteSpeedClick(UTWidget.OptFair, "1");
            }
            if (listener != null) {
                listener.fair(isFair);
            }
            // The beauty toggle is stored through PresentSettings. The callback, the log value
            // ("1" for on, "0" for off) and the stored status all use the same new value.
            PresentSettings.saveFairStatus(isFair);
        } else if (id == R.id.imgReturn) {
            boolean isReturn = !imgReturn.isSelected();
            imgReturn.setSelected(isReturn);
            listener.returnOnclick();
        } else if (id == R.id.deleteLast) {
            // Each tap toggles deleteLast's selection, and the listener receives the new value.
            // changeDeleteStatus and onResume can clear or re-apply that selection.
            boolean isSelected = !deleteLast.isSelected();
            deleteLast.setSelected(isSelected);
            listener.deleteLast(isSelected);
        } else if (id == R.id.nextStep) {
            listener.nextStep();
            // nextStep is disabled right after firing, which blocks a repeated tap. onResume makes
            // it clickable again.
            setNextStepClickable(false);
        } else if (id == R.id.addFromAlbum) {
            listener.addFromAlbum();
        } else if (id == R.id.rl_recorder_boot) {
            rl_recorder_boot.setVisibility(GONE);
            bottomView.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(VISIBLE);
            filterSelectView.setVisibility(VISIBLE);
            filterSelectView.setFilterTipGone();
            //2秒后设为引导页已显示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferenceUtils.setFirstBootShowed();
                }
            },2000);
        } else if (id == R.id.rl_bottom_delete_recorder) {
            rl_bottom_delete_recorder.setVisibility(GONE);
            if(recordConfig.isOpenSpeed){
                speedSelect.setVisibility(VISIBLE);
            }
            // When the recording is over the minimum, both delete-guide flags are stored. Below
            // it, only the only-delete flag is stored, so the longer guide with its add section
            // can still appear later in setDeleteViewVisible.
            if(progressView.moreThanMinimumLimit) {
                SharedPreferenceUtils.setDeleteBootShowed();
                SharedPreferenceUtils.setOnlyDeleteBootShowed();
            }else{
                SharedPreferenceUtils.setOnlyDeleteBootShowed();
            }
            setIsMoreThanMinDuration();
            deleteLast.setVisibility(VISIBLE);
        } else if (id == R.id.viewOther) {
            changeDeleteStatus();
            viewOther.setVisibility(GONE);
        } else if (id == R.id.musicSelect) {
            if (listener != null)
                listener.musicSelectOnclick();
        } else if (id == R.id.extraView) {
            // Clickability is cleared before calling nextStep, so the full-progress overlay
            // triggers at most one next step until it is re-enabled.
            extraView.setClickable(false);
            if (listener != null)
                listener.nextStep();
        }
    }

    public void startMusicPlayAnim() {
        // Swaps the plain music button for the animated badge.
        musicSelect.setVisibility(View.GONE);
        setAnimLayoutVisibility(true);
        musicSelectedView.startAnim();
    }

    public void stopMusicPlayAnim() {
        // Stops the animation only. The badge stays visible until setAnimLayoutVisibility(false)
        // hides it.
        musicSelectedView.stopAnim();
    }

    /**
     * 动画是否可见
     */
    public void setAnimLayoutVisibility(boolean isVisible) {
        musicSelectedView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择音乐返回后更新音乐按钮：显示封面，是否已选由 recordConfig.hasMusic 决定
     */
    public void selectedMusic(String musicCover) {
        // The cover is set before the selection state is applied. The boolean overload reads
        // recordConfig.hasMusic rather than any value passed in.
        musicSelectedView.setMusicImg(musicCover);
        selectedMusic(recordConfig.hasMusic);
    }

    public void selectedMusic(boolean isSelected) {
        // Stores the local flag that deleteAndNextBtnVisibility reads when no video exists. False
        // only clears the flag and does not change any views.
        hasMusic = isSelected;
        if (isSelected) {
            startMusicPlayAnim();

            bottomView.setVisibility(View.VISIBLE);
            settingsLayout.setVisibility(VISIBLE);
            imgBack.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置删除按钮显示模式
     */
    public void setDeleteViewVisible() {
        // There are four outcomes. Below the minimum, the delete guide without its add section is
        // shown until the only-delete flag is stored, otherwise the plain delete button. At or
        // above the minimum, the guide with its add section is shown until the delete-boot flag is
        // stored, otherwise the plain delete button.
        if (!progressView.moreThanMinimumLimit) {
            if (!SharedPreferenceUtils.getOnlyDeleteBootShowed()) {
                rl_bottom_delete_recorder.setVisibility(View.VISIBLE);
                rl_bottom_add.setVisibility(View.GONE);
                deleteLast.setVisibility(View.GONE);
                addFromAlbum.setVisibility(View.GONE);
                setMusicSelectLayoutVisibility(false);
                speedSelect.setVisibility(View.GONE);
            } else {
                rl_bottom_delete_recorder.setVisibility(View.GONE);
                addFromAlbum.setVisibility(View.GONE);
                setMusicSelectLayoutVisibility(false);
                deleteLast.setVisibility(View.VISIBLE);
            }
        } else {
            if (!SharedPreferenceUtils.getIsDeleteBootedShow()) {
                rl_bottom_delete_recorder.setVisibility(View.VISIBLE);
                rl_bottom_add.setVisibility(View.VISIBLE);
                deleteLast.setVisibility(View.GONE);
                addFromAlbum.setVisibility(View.GONE);
                setMusicSelectLayoutVisibility(false);
                speedSelect.setVisibility(View.GONE);
            } else {
                rl_bottom_delete_recorder.setVisibility(View.GONE);
                addFromAlbum.setVisibility(View.GONE);
                setMusicSelectLayoutVisibility(false);
                deleteLast.setVisibility(View.VISIBLE);
            }
        }
        // Runs after every branch, so nextStep always follows moreThanMinimumLimit.
        setIsMoreThanMinDuration();
    }


    private void showMoreSet() {
        //隐藏与更多设置无关的view
        speedSelect.setVisibility(View.GONE);
        deleteLast.setVisibility(View.GONE);
        nextStep.setVisibility(View.GONE);
        deleteLast.setVisibility(View.GONE);
        moreSettingView.setVisibility(View.VISIBLE);
        recordedButton.setVisibility(View.GONE);
        addFromAlbum.setVisibility(View.GONE);
        setMusicSelectLayoutVisibility(false);
        settingsLayout.setVisibility(View.GONE);
        setMusicSelectLayoutVisibility(false);
        setAnimLayoutVisibility(false);
    }

    /**
     * 设置选择音乐控件是否可见
     */
    public void setMusicSelectLayoutVisibility(boolean isVisibility) {
        musicSelect.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据录制时长设置更多设置页面状态 （10秒是否可选）
     */
    public void setMaxDurationSelectEnable(long currentDuration) {
        // Both sides are compared in thousandths: totalTime[0] × 1000 against the recorded
        // duration. For example, with totalTime[0] = 10 and currentDuration = 12000, 12000 ≥
        // 10000, so the shortest option is disabled because the recording is already longer.
        if (currentDuration >= recordConfig.totalTime[0] * 1000) {
            //不可选
            moreSettingView.set10SecondUnable();
        } else {
            //可选
            moreSettingView.set10SecondEnable();
        }
    }

    /**
     * Host callbacks. The boolean on stop calls tells whether segments should be concatenated and
     * transcoded. Tap-stop and lift paths pass true, and countdown-cancel and record-button-tap
     * paths pass false.
     */
    public interface SettingOnclickListener {
        void backOnclick();

        void moreSetOnclick(boolean isselected);

        void flashLightOnclick(boolean isOn);

        void returnOnclick();

        void selectSpeed(int speedMode);

        void deleteLast(boolean isselected);

        void nextStep();

        void fair(boolean isFair);

        void addFromAlbum();

        void switchFilter(String path);

        void musicSelectOnclick();

        void fullProgress();

        void startRecorder(boolean isLongClick);

        void stopLongClickRecorder(boolean isConcatAndTranscoding);

        void stopRecorder(boolean isConcatAndTranscoding);

        void dismissMoreSet(boolean goRecord);
    }

    /**
     * 设置View点击事件
     */
    public void setOnclickListener(SettingOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * 摄像头可用时的处理
     */
    public void setFlashLightStatus(boolean isCameraEnable) {
        // With the camera enabled, the flash button returns to its normal icon and its off state.
        // With it disabled, the button is greyed out and cannot be tapped.
        if (isCameraEnable) {
            imgFlashlight.setEnabled(true);
            imgFlashlight.setImageResource(R.drawable.rec_recorder_flashlight_setting);
            imgFlashlight.setSelected(false);
        } else {
            imgFlashlight.setEnabled(false);
            imgFlashlight.setImageResource(R.drawable.rec_flashlight_unenable);
        }
    }

    public void closeButton() {
        recordedButton.closeButton();
    }

    public void closeButtonWithAnim() {
        recordedButton.stopAnimAndCloseButton();
    }


    /**
     * 改变删除状态
     */
    private void changeDeleteStatus() {
        // Does nothing outside delete mode. Leaving delete mode also clears the delete button's
        // selection, so the two states stay in step.
        if (progressView.isDeleteMode) {
            progressView.setDeleteMode(false);
            deleteLast.setSelected(false);
        }
    }

    public void startRecording() {
        // Hides everything except the progress bar and the record button while a clip is
        // recording.
        filterSelectView.setVisibility(GONE);
        deleteLast.setVisibility(View.GONE);
        addFromAlbum.setVisibility(View.GONE);
        stopMusicPlayAnim();
        setMusicSelectLayoutVisibility(false);
        moreSettingView.setVisibility(View.GONE);
        imgBack.setVisibility(GONE);
        settingsLayout.setVisibility(GONE);
        speedSelect.setVisibility(View.GONE);
        setAnimLayoutVisibility(false);
    }

    public void stopRecording() {
        // The progress view marks the current segment as finished before the controls return.
        clipComplete();
        filterSelectView.setVisibility(VISIBLE);
        filterSelectView.setCurrentFilterTipGone();
        settingsLayout.setVisibility(VISIBLE);
        imgBack.setVisibility(VISIBLE);
        addFromAlbum.setVisibility(View.GONE);
        setMusicSelectLayoutVisibility(false);
        deleteAndNextBtnVisibility();
        if (recordConfig.isOpenSpeed) {
            speedSelect.setVisibility(VISIBLE);
        } else {
            speedSelect.setVisibility(GONE);
        }
    }

    public void setProgress(int currentTime) {
        // Any progress update first cancels a pending delete selection.
        changeDeleteStatus();
        progressView.setDuration(currentTime);
    }

    public void setTextDuration(String speed) {
        textDuration.setText(speed);
    }

    public void setDeleteMode() {
        // viewOther is shown with delete mode, so a tap outside the progress bar can cancel it.
        progressView.setDeleteMode(true);
        viewOther.setVisibility(VISIBLE);
    }

    public void deleteSplit() {
        // Removing a segment always frees room, so the full flag is cleared, long presses are
        // allowed again and the full-progress overlay is hidden.
        recordConfig.progressIsFull = false;
        progressView.deleteSplit();
        viewOther.setVisibility(GONE);
        deleteAndNextBtnVisibility();
        recordedButton.isResponseLongTouch = true;
        extraView.setVisibility(GONE);
    }

    /**
     * 更新按钮显示状态
     */
    public void deleteAndNextBtnVisibility() {
        // With at least one clip, the delete and next buttons take over and the music controls are
        // hidden. With none, the album button returns, and either the music badge or the plain
        // music button shows, depending on hasMusic.
        if (recordConfig.hasVideo) {
            deleteLast.setVisibility(View.VISIBLE);
            setIsMoreThanMinDuration();
            setMusicSelectLayoutVisibility(false);
            setAnimLayoutVisibility(false);
        } else {
            deleteLast.setVisibility(View.GONE);
            addFromAlbum.setVisibility(View.VISIBLE);
            if (hasMusic) {
                setMusicSelectLayoutVisibility(false);
                setAnimLayoutVisibility(true);
            } else {
                setMusicSelectLayoutVisibility(true);
                setAnimLayoutVisibility(false);
            }
        }
        setIsMoreThanMinDuration();
    }

    public void setNextStepClickable(boolean isClickable) {
        nextStep.setClickable(isClickable);
    }

    public void onResume() {
        // Restores the interactive state after returning. Buttons locked by nextStep, extraView or
        // recordFullProgress become clickable again. The record button's clickability, set in
        // recordFullProgress, is not restored here. The music animation restarts only if a track
        // is set and its badge is still visible.
        closeButton();
        setNextStepClickable(true);
        extraView.setClickable(true);
        imgBack.setVisibility(VISIBLE);
        filterSelectView.setCurrentFilterTipGone();
        settingsLayout.setVisibility(VISIBLE);
        deleteLast.setClickable(true);
        progressView.setDeleteMode(progressView.isDeleteMode);
        if (!TextUtils.isEmpty(recordConfig.mp3Path) && musicSelectedView.getVisibility() == VISIBLE) {
            startMusicPlayAnim();
        }
    }

    public void onPause() {
        // countDownOver checks this flag, so a countdown that ends while paused does not start
        // recording.
        recordConfig.onPause = true;
    }

    public void onStop() {
        // A running countdown is cancelled, and the countdown view gets its configured time back
        // so the next start begins from the full value. The record button then closes with its
        // animation.
        if (recordConfig.isCountDowning) {
            stopCountDown();
            countDownView.setCountdownTime(countDownView.countDowntime);
            closeButtonWithAnim();
        }
        musicSelectedView.stopAnim();
        progressView.onStop();
        stopMusicPlayAnim();
    }

    public void setResponseLongTouch(boolean isResponseLongTouch) {
        recordedButton.isResponseLongTouch = isResponseLongTouch;
    }

    public void recordFullProgress() {
        // Locks the next, delete and record buttons once the maximum length is reached.
        // progressIsFull then makes record-button taps only close the button. deleteSplit clears
        // the flag.
        closeButtonWithAnim();
        setNextStepClickable(false);
        deleteLast.setClickable(false);
        recordedButton.setClickable(false);
        recordConfig.progressIsFull = true;
    }

    public void resetProgress() {
        // Delegates to ProgressView.resetProgress.
        progressView.resetProgress();
    }

    public void clipComplete() {
        // Delegates to ProgressView.clipComplete, which stopRecording also calls first.
        progressView.clipComplete();
    }

    public void setSpeedViewVisibility() {
        // Turning speed on resets the selector to position 2. Turning it off tells the host to use
        // speed mode 2.
        imgSpeed.setSelected(recordConfig.isOpenSpeed);
        if (recordConfig.isOpenSpeed) {
            speedSelect.setVisibility(VISIBLE);
            speedSelect.switchSpeed(2);
        } else {
            speedSelect.setVisibility(GONE);
            //关闭降速时恢复默认速度
            if (listener != null)
                listener.selectSpeed(2);
        }
    }
}
