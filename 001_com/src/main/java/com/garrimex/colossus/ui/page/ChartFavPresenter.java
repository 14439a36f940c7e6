/*
 * Keeps one video page's like button in step with the favorite service. The starting state merges
 * the service's known state with the page model's like flag. The button toggles like and unlike,
 * and a double tap from InteractionPresenter always plays the up animation but likes only when the
 * video is not yet liked. Every change goes through setFavState, which updates isFav, the button
 * and the model together. The service listener is added in the constructor and removed in
 * onDestroy, and onPageShow asks the service for fresh state.
 */
package com.garrimex.colossus.ui.page;

import android.support.annotation.Nullable;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IFavorite;
import com.garrimex.colossus.base.PagerPresenter;
import com.garrimex.colossus.log.ColossusUTLog;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.ui.ColossusMainFragment;

/**
 * 点赞区域：点赞按钮点一下赞/取消，双击屏幕点赞并播放点赞动画。
 */
public class ChartFavPresenter extends PagerPresenter {

    private View btnFav;
    private IFavorite iFavorite;
    private UpAnimPresenter upAnimPresenter;
    /**
     * The local state changes before the service call; a later service callback overwrites it.
     */
    private boolean isFav;

    /**
     * 点赞结果以服务端为准，只处理本页视频的变化
     */
    private IFavorite.FavoriteListener favoriteListener = new IFavorite.FavoriteListener() {
        @Nullable
        @Override
        public String getVideoId() {
            // Returns null while the presenter has no page.
            return getPage() == null ? null : getPage().video.videoId;
        }

        @Override
        public void onFavoriteChanged(boolean isFavorited, String videoId) {
            // The service result replaces the local state, including a state set beforehand by a
            // click.
            setFavState(isFavorited);
        }
    };

    public ChartFavPresenter(VideoPageFragment videoPageFragment, View viewRoot, PortraitPlayer aPortraitPlayer,
                             InteractionPresenter interactionPresenter) {
        super(videoPageFragment, viewRoot);
        iFavorite = GarrimexService.getService(IFavorite.class);
        upAnimPresenter = new UpAnimPresenter(viewRoot);
        btnFav = viewRoot.findViewById(R.id.btn_fav);

        // 双击点赞，已赞过的只播动画
        interactionPresenter.addOnMultipleClick(new InteractionPresenter.OnMultipleClickListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onDoubleClick() {
                if (getPage() == null) {
                    return;
                }
                // The animation plays on every double tap; only an unliked video also sends a
                // favorite call.
                upAnimPresenter.animate();
                if (!isFav) {
                    // true marks a like made by double tap, and the button path passes false.
                    ColossusUTLog.getInstance().clickFavAdd(true);
                    addFav();
                }
            }
        });

        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPage() == null) {
                    return;
                }
                if (isFav) {
                    ColossusUTLog.getInstance().clickFavCancel();
                    // The button changes before removeFavorite runs, so it responds at once.
                    setFavState(false);
                    iFavorite.removeFavorite(getPage().video.videoId);
                } else {
                    ColossusUTLog.getInstance().clickFavAdd(false);
                    addFav();
                    // 按钮点赞后提示可以双击点赞
                    ColossusMainFragment mainFragment = (ColossusMainFragment) pagerFragment.getParentFragment();
                    if (mainFragment != null && mainFragment.guidenceManager != null) {
                        mainFragment.guidenceManager.timeToShowDoubleClick();
                    }
                }
            }
        });

        iFavorite.addFavoriteChangeListener(favoriteListener);
        // Runs after the listener is registered, so changes reported from then on still reach the
        // button.
        setPageInfo();
    }

    /**
     * 初始状态：列表里带的点赞状态，或本次进程里已知的状态
     */
    private void setPageInfo() {
        if (getPage() == null) {
            return;
        }
        boolean fav = iFavorite.isFavorited(getPage().video.videoId);
        if (getPage().model != null && getPage().model.getVideoDetail() != null) {
            // Example: the service reports not liked but the model's detail says liked, so the
            // page starts as liked.
            fav = fav || getPage().model.getVideoDetail().like;
        }
        setFavState(fav);
    }

    private void addFav() {
        setFavState(true);
        iFavorite.favorite(getPage().video.videoId, getPage().video.title, getPage().video.imgURL);
    }

    private void setFavState(boolean fav) {
        isFav = fav;
        btnFav.setSelected(fav);
        if (getPage() != null && getPage().model != null && getPage().model.getVideoDetail() != null) {
            // Written back into the model, so a page later built from the same model shows the
            // same state.
            getPage().model.getVideoDetail().like = fav;
        }
    }

    /**
     * 每次显示时向服务端查一次点赞状态
     */
    @Override
    public void onPageShow() {
        if (getPage() != null) {
            iFavorite.refreshFavoriteState(getPage().video.videoId);
        }
    }

    @Override
    public void onDestroy() {
        iFavorite.removeFavoriteChangeListener(favoriteListener);
    }
}
