/*
 * Hosts the vertical pager of video pages. onCreate reads the PlayRequest from the arguments and
 * creates the single PortraitPlayer. onCreateView then builds the DataLoader from that player,
 * wires it into the StateManager and the adapter, jumps to the requested item and optionally runs
 * the enter animation. Each page change logs the swipe direction, keeps the waterfall list in
 * step, preloads the next cover and may load more. Fragment lifecycle calls are forwarded to the
 * player and the log.
 */
package com.garrimex.colossus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.garrimex.android.R;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.data.Video;
import com.garrimex.colossus.log.ColossusUTLog;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.ui.page.GuidenceManager;
import com.garrimex.colossus.util.AnimHelper;
import com.garrimex.colossus.util.ColossusUtil;
import com.garrimex.colossus.util.ImagePreLoader;
import com.garrimex.colossus.widget.FreezableViewPager;

/**
 * 竖屏翻页主界面：一个共用的播放器，每个视频一页，上滑看下一个，快到列表末尾时加载更多。
 */
public class ColossusMainFragment extends Fragment {

    /**
     * 离列表末尾还剩几个时开始加载更多
     */
    private static final int LOAD_MORE_THRESHOLD = 3;

    private PlayRequest playRequest;
    private PortraitPlayer portraitPlayer;
    private DataLoader dataLoader;
    private FreezableViewPager viewPager;
    private ColossusAdapter adapter;
    public GuidenceManager guidenceManager;
    /**
     * Index of the page on screen; onPageSelected compares the new index with it to get the swipe
     * direction, then overwrites it.
     */
    private int currentPosition;

    public static ColossusMainFragment newInstance(Intent intent) {
        ColossusMainFragment fragment = new ColossusMainFragment();
        // The intent is turned into the arguments Bundle, which onCreate reads under
        // KEY_WATERFALL_REQUEST.
        fragment.setArguments(PortraitPlay.genBundle(intent));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playRequest = (PlayRequest) getArguments().getSerializable(PortraitPlay.KEY_WATERFALL_REQUEST);
        // One player per fragment, passed to the adapter so that every page plays through it.
        portraitPlayer = new PortraitPlayer(getActivity());
        ColossusUTLog.init(portraitPlayer, playRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t7_wf_main_fragment, container, false);
        viewPager = (FreezableViewPager) rootView.findViewById(R.id.t7_wf_pager);

        // The loader is built before the StateManager and the adapter, because both are given it.
        dataLoader = ColossusUtil.genDataLoader(portraitPlayer, playRequest, viewPager);
        portraitPlayer.stateManager.setLoadingView(rootView.findViewById(R.id.t7_wf_loading));
        portraitPlayer.stateManager.setDataLoader(dataLoader);

        adapter = new ColossusAdapter(getChildFragmentManager(), portraitPlayer, dataLoader, playRequest);
        viewPager.setAdapter(adapter);
        // Only LIST requests start at playAt; every other data type starts at the first item.
        currentPosition = playRequest.dataType == PlayRequest.DataType.LIST ? playRequest.playAt : 0;
        // The jump is made without animation and before the page listener is added, so the first
        // position does not count as a slide and does not trigger a load-more check.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        guidenceManager = new GuidenceManager(rootView);
        initEnterAnimation((AbsoluteLayout) rootView.findViewById(R.id.t7_wf_anim_container));
        preLoadImage(currentPosition + 1);
        return rootView;
    }

    /**
     * 从卡片进入时封面从卡片位置放大到全屏，动画期间不能翻页
     */
    private void initEnterAnimation(AbsoluteLayout animContainer) {
        if (!playRequest.needAnimation) {
            showSlideGuidence();
            return;
        }
        // The current item's cover and size drive the animation from playRequest.rect up to full
        // size.
        Video video = dataLoader.getItem(currentPosition).video;
        animContainer.setVisibility(View.VISIBLE);
        // Paging stays frozen until the end listener clears the flag and then shows the slide
        // hint.
        viewPager.scrollFreez = true;
        AnimHelper animHelper = new AnimHelper();
        animHelper.setParams(animContainer, playRequest.rect, video.imgURL, video.width, video.height);
        animHelper.animateToContainerSize(new AnimHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                viewPager.scrollFreez = false;
                showSlideGuidence();
            }
        });
    }

    /**
     * 有下一个视频时提示上滑（只提示一次）
     */
    private void showSlideGuidence() {
        // Example: with 5 items, position 3 gives 5 > 4, so the hint is shown; at position 4 it is
        // not, because there is no next video.
        if (dataLoader.getCount() > currentPosition + 1) {
            guidenceManager.timeToShowSlideDown();
        }
    }

    private void preLoadImage(int position) {
        if (position >= 0 && position < dataLoader.getCount()) {
            ImagePreLoader.getInstance().add(dataLoader.getItem(position).video.imgURL);
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // true means the pager moved to a higher index, that is, on to a later video.
            ColossusUTLog.getInstance().slideOccurred(position > currentPosition);
            currentPosition = position;
            // 瀑布流跟着滚到正在看的视频
            PortraitPlay.notifyScroll(position);
            preLoadImage(position + 1);
            // Example: with 20 items and threshold 3, reaching position 17 or later starts
            // loadMore unless a load is already running; position 16 does not.
            if (position >= dataLoader.getCount() - LOAD_MORE_THRESHOLD && !dataLoader.isLoadingMore()) {
                dataLoader.loadMore();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        portraitPlayer.onResume();
        ColossusUTLog.getInstance().pageShow(getActivity(), playRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        portraitPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dataLoader is assigned only in onCreateView, which may not have run before destroy.
        if (dataLoader != null) {
            dataLoader.destroy();
        }
        portraitPlayer.onDestroy();
        ColossusUTLog.getInstance().destroy();
    }
}
