/*
 * Runs the music picker screen: it stores the caller's extras (video duration, previous music
 * name, cut start and end, start source) in the MusicLibraryApi singleton and resets the shared
 * player. It then asks for the tab list and builds a pager with one MusicPageFragment per tab. If
 * the network is down it shows the error view instead, and the retry button reruns the same
 * request. On each tab switch it broadcasts "music_tab_change" so the pages stop playback, and it
 * logs the old and new tab. Back, by button or key, returns an empty result when the previous name
 * is "cancel_music"; otherwise it just finishes.
 */
package com.garrimex.android.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrimex.android.R;
import com.garrimex.android.common.base.RecorderBaseActivity;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.music.adapter.MusicPagerAdapter;
import com.garrimex.android.music.config.MusicConfig;
import com.garrimex.android.music.entity.TabListEntry;
import com.garrimex.android.music.utils.MediaPlayUtils;
import com.garrimex.android.music.utils.MusicLibraryApi;
import com.garrimex.base.ui.smartrefreshlayout.tudourefreshview.YCLoadingView;
import com.garrimex.base.ui.tabs.Tab;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.NetUtils;

/**
 * 选择音乐界面
 */
public class SelectMusicActivity extends RecorderBaseActivity {

    private Tab          music_tab;
    public  ViewPager    recorder_music_viewpager;
    public  MusicPagerAdapter musicPagerAdapter;
    public  YCLoadingView     music_loading;
    private View              music_activity_net_error_view;
    private RelativeLayout    btn_retry;
    /**
     * Stays -1 until initTab picks a start page, and changeTabLog skips logging while it or
     * beforTabPosition is -1.
     */
    public  int               currentTabPosition = -1;
    public  int               beforTabPosition   = -1;
    /**
     * Set by a tab click so that, if onTabSelect follows, the switch is not logged a second time
     * as a slide; onTabSelect resets it.
     */
    public  boolean isTabClick;
    /**
     * Either "click" or "slide", passed to the tab-switch log.
     */
    public  String  action_type;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public int getLayout() {
        return R.layout.select_music_activity;
    }


    @Override public void initView() {
        music_tab = (Tab) findViewById(R.id.music_tab);
        recorder_music_viewpager = (ViewPager) findViewById(R.id.recorder_music_viewpager);
        music_loading = (YCLoadingView) findViewById(R.id.music_loading);
        music_activity_net_error_view = findViewById(R.id.music_activity_net_error_view);
        btn_retry = (RelativeLayout) music_activity_net_error_view.findViewById(R.id.btn_retry);
    }


    @Override public void initData(Bundle savedInstanceState) {
        // Clears the shared player and the auto-play flag before this session's values are stored.
        MediaPlayUtils.getPlayerInstance().release();
        MusicLibraryApi.getInstance().isAutoPlayed = false;
        Intent intent = getIntent();
        // Missing extras fall back to defaults: duration -1, cut start and end 0, and the recorder
        // start source.
        long duration = intent.getLongExtra(MusicConfig.DURATION, -1);
        String beforeName = intent.getStringExtra(MusicConfig.BEFOREMUSICNAME);
        int start_source = intent.getIntExtra(MusicConfig.START_SOURCE, MusicConfig.START_SOURCE_RECORDER);
        MusicLibraryApi.getInstance().initCurrentVideoDuration(duration);
        MusicLibraryApi.getInstance().beforeMuiscName = beforeName;
        MusicLibraryApi.getInstance().cutStartMusic = intent.getLongExtra(MusicConfig.START, 0);
        MusicLibraryApi.getInstance().cutEndMusic = intent.getLongExtra(MusicConfig.END, 0);
        MusicLibraryApi.getInstance().startSource = start_source;
        // The player is set up only after the singleton holds this session's values.
        MediaPlayUtils.getPlayerInstance().init(this);
        bindData();
    }


    private void bindData() {
        requestUrl();
        initListener();
    }

    /**
     * 加载音乐列表数据
     */
    public void requestUrl() {
        // The loading view is hidden again on the offline path or when the tab data arrives.
        music_loading.setVisibility(View.VISIBLE);

        if (!NetUtils.isNetworkAvailable()) {
            music_loading.setVisibility(View.GONE);
            music_activity_net_error_view.setVisibility(View.VISIBLE);
            return;
        }
        music_activity_net_error_view.setVisibility(View.GONE);

        // A new adapter is built on every load, so a retry replaces the old one. Its tabListEntry
        // is set before setAdapter because getCount reads it.
        MusicLibraryApi.getInstance().getMusictab(new MusicLibraryApi.LoadListener() {
            @Override
            public void onDataLoadEnd(TabListEntry tabListEntry) {
                music_loading.setVisibility(View.GONE);
                musicPagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
                musicPagerAdapter.tabListEntry = tabListEntry;
                recorder_music_viewpager.setAdapter(musicPagerAdapter);
                initTab(tabListEntry);
            }
        });
    }

    /**
     * 网络错误重新请求
     */
    private void initListener() {
        // Retry reruns the whole request, including the network check.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                requestUrl();

            }
        });
    }

    public void initTab(TabListEntry tabListEntry) {

        music_tab.setIndicator(1);
        music_tab.findViewPager();

        // Tab listeners are attached before the start page is chosen below.
        initTabListener();

        // If the first tab has no tracks, the pager opens on page 2 and currentTabPosition becomes
        // 2. A null tabListEntry, or a non-empty first tab, starts at 0.
        if (tabListEntry != null && tabListEntry.bgm.get(0).music_list.size() == 0) {
            recorder_music_viewpager.setCurrentItem(2);
            currentTabPosition = 2;

        } else {
            currentTabPosition = 0;

        }
        // Cleared so page-view logs carry no spm value until a tab switch sets it in changeTabLog.
        RecorderLogUtils.SELECTMUSICTABSPMURL = "";
    }

    private void initTabListener() {
        music_tab.setTabClickListener(new Tab.TabClickListener() {
            @Override public void onClick(int position) {
                isTabClick = true;
                // Only a click on a tab other than the current one broadcasts here. onTabSelect
                // broadcasts again on every selection.
                if (currentTabPosition != position) {//如果点击切换不是之前选中的tab
                    setPreTabPlayDismiss();
                }
                beforTabPosition = currentTabPosition;
                action_type = "click";
                changeTabLog(position);
            }

        });


        music_tab.setTabSelectListener(new Tab.TabSelectListener() {
            @Override public void onTabSelect(int position) {

                // currentTabPosition is updated last so the log sees the old tab in
                // beforTabPosition. Example: sliding from 0 to 1 sets before=0 and logs "1" then
                // "2", then current becomes 1.
                setPreTabPlayDismiss();
                beforTabPosition = currentTabPosition;
                if (!isTabClick) {
                    action_type = "slide";
                    changeTabLog(position);
                }
                isTabClick = false;
                currentTabPosition = position;

            }
        });


    }

    /**
     * 音乐tab切换log
     */
    public void changeTabLog(int position) {
        // Before initTab runs, or when no previous tab is known, nothing is logged.
        if (currentTabPosition == -1 || beforTabPosition == -1) {
            return;
        }
        RecorderLogUtils.SELECTMUSICTABSPMURL = "a2h7s.11116567.top.head";
        // Tab names come from the singleton's tabListEntry, not the adapter's, and are
        // Base64-decoded. Positions are logged 1-based.
        RecorderLogUtils.tabChangeClick(UTWidget.TopHead,
                        new String(Base64.decode(MusicLibraryApi.getInstance().tabListEntry.bgm.get(beforTabPosition).name_encoded.getBytes(), Base64.DEFAULT)),
                        String.valueOf(beforTabPosition + 1),
                        new String(Base64.decode(MusicLibraryApi.getInstance().tabListEntry.bgm.get(position).name_encoded.getBytes(), Base64.DEFAULT)),
                        String.valueOf(position + 1),
                        RecorderLogUtils.SELECTMUSICTABSPMURL,
                        action_type
        );
    }

    /**
     * 发送广播给切换前面的fragment关闭播放音频
     */
    public void setPreTabPlayDismiss() {
        // This action string equals MusicPageFragment.MUSIC_TAB_CHANGE, so every page fragment
        // with a registered receiver gets it.
        sendBroadcast(new Intent("music_tab_change"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        HandlerUtils.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is handled; after logging it takes the same path as the back key.
        if (id == R.id.rl_back) {
            RecorderLogUtils.normalClickLog(UTWidget.TopReturn);
            onBackCancelMusic();
        }
    }

    private void onBackCancelMusic() {
        // With the "cancel_music" marker, a result of RESULT_OK with an empty path and name and
        // zero start and end is set after a 100 ms delay. Otherwise the activity finishes without
        // setting a result here.
        if ("cancel_music".equals(MusicLibraryApi.getInstance().beforeMuiscName)) {
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("music_path", "");
                    intent.putExtra("music_name", "");
                    intent.putExtra("start_duration", 0);
                    intent.putExtra("end_duration", 0);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }, 100);

        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed and routed through onBackCancelMusic; all other keys get the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackCancelMusic();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
