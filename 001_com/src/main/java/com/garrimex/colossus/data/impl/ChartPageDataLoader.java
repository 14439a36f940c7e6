/*
 * Turns the Model items of a paged PageData into Page objects for a portrait player, building them
 * anew on each request with no cache. getList and getItem both pass raw items through genPage,
 * which fills a Video, a TDVideoInfo carrying a TrackInfo, and a User, and copies the originating
 * PlayRequest's tracking fields into every page. The constructor registers an anonymous
 * DataObserver that relays loading start, success and error to weakly held listeners, and destroy
 * unregisters it. loadMore and refresh only forward to PageData.
 */
package com.garrimex.colossus.data.impl;

import com.garrimex.android.R;
import com.garrimex.base.model.Model;
import com.garrimex.base.play.PlayUtils;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.TrackInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.data.Page;
import com.garrimex.colossus.data.User;
import com.garrimex.colossus.data.Video;
import com.garrimex.colossus.log.ColossusConsoleLog;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.util.ColossusUtil;
import com.garrimex.colossus.util.StupidFavUtil;
import com.garrimex.colossus.widget.FreezableViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChartPageDataLoader implements DataLoader {

    /**
     * Listeners are held weakly, so registering one does not keep it alive; cleared references
     * stay in the list and are skipped at dispatch, and adding the same listener twice notifies it
     * twice.
     */
    public List<WeakReference<OnLoadingStateListener>> loadingStateListener = new ArrayList<>();

    private PageData pageData;
    private PortraitPlayer portraitPlayer;
    private FreezableViewPager freezableViewPager;
    private PlayRequest playRequest;

    public ChartPageDataLoader(PageData pageData, PortraitPlayer portraitPlayer, PlayRequest playRequest, FreezableViewPager freezableViewPager) {
        // With a null pageData no field is assigned and no observer is registered, yet the other
        // methods read pageData directly, so they need a non-null one.
        if (pageData != null) {
            this.portraitPlayer = portraitPlayer;
            this.playRequest = playRequest;
            this.pageData = pageData;
            this.freezableViewPager = freezableViewPager;
            // dataObserver is initialised at its declaration, and field initialisers run before
            // the constructor body, so it is already non-null here.
            pageData.addObserver(dataObserver);
        }
    }

    @Override
    public List<Page> getList() {
        // Each call yields fresh Page objects, one per item, in PageData order.
        List<Page> pages = new ArrayList<>();
        List<Model> list = pageData.items;
        for (int i = 0; i < list.size(); i++) {
            pages.add(genPage(list.get(i)));
        }
        return pages;
    }

    private Page genPage(Model model) {
        Video video;
        // The template must be non-null. Invalid videos are built by StupidFavUtil, and every
        // other model is mapped field by field from its video detail, which must then be non-null.
        if (model.getTemplate().equals("INVALID_VIDEO")) {
            video = StupidFavUtil.genVideo(model);
        } else {
            video = new Video();
            video.videoId = model.getVideoDetail().videoIdEncoded;
            video.imgURL = ColossusUtil.getPureUrl(model.getVideoDetail().cover.url);
            video.title = getTitle(model);
            video.commentCount = model.getVideoDetail().commentCountFormat;
            video.vv = model.getVideoDetail().vvCountFormat;
            // The duration is turned into a string here and parsed back below, for example 125 to
            // "125" to 125. Both branches must leave an integer string, or Integer.parseInt throws
            // NumberFormatException.
            video.totalTime = model.getVideoDetail().duration + "";
            video.itemId = model.getVideoDetail().itemId;
            video.recId = model.getVideoDetail().recoid;
            video.width = model.getVideoDetail().cover.width;
            video.height = model.getVideoDetail().cover.height;

            // A local copy adds the file path, image URI and task id on top of the remote fields.
            if (model.getLocalVideoDetail().hasLocal) {
                video.isLocalVideo = true;
                video.path = model.getLocalVideoDetail().videoPath;
                video.imgURI = model.getLocalVideoDetail().imagePath;
                video.taskId = model.getLocalVideoDetail().taskId;
            }

            // The constant comes first, so a null privacy gives false instead of throwing.
            video.isPrivate = "private".equals(model.getVideoDetail().privacy);
            video.isPublishing = !PlayUtils.isVideoRelease(model);
        }

        TDVideoInfo videoInfo = new TDVideoInfo();
        videoInfo.id = video.videoId;
        videoInfo.totalTime = Integer.parseInt(video.totalTime);
        videoInfo.title = video.title;
        // path is only assigned in the mapping branch for local videos.
        videoInfo.m3u8 = video.path;

        // Empty defaults keep these track fields non-null when the request or any level of its
        // tracking info is missing.
        String tabName = "";
        String spmUrl = "";
        String rFeedPos = "";
        String rCardType = "";
        if (playRequest != null && playRequest.tdVideoInfo != null && playRequest.tdVideoInfo.trackInfo != null) {
            tabName = playRequest.tdVideoInfo.trackInfo.rTabName;
            spmUrl = playRequest.tdVideoInfo.trackInfo.spmUrl;
            rFeedPos = playRequest.tdVideoInfo.trackInfo.rFeedPos;
            rCardType = playRequest.tdVideoInfo.trackInfo.rCardType;
        }

        TrackInfo trackInfo = new TrackInfo();
        trackInfo.videoTitle = video.title;
        trackInfo.videoId = video.videoId;
        // Each detail is null-checked here, so a missing video, subject or user detail leaves only
        // the matching track fields unset.
        if (model.getVideoDetail() != null) {
            trackInfo.videoCType = model.getVideoDetail().source + "";
            trackInfo.privacy = model.getVideoDetail().privacy;
        }

        if (model.getSubjectDetail() != null) {
            trackInfo.subjectId = model.getSubjectDetail().subjectId;
            trackInfo.subjectTitle = model.getSubjectDetail().title;
        }

        if (model.getUserDetail() != null) {
            trackInfo.channelId = model.getUserDetail().userIdEncoded;
            trackInfo.channelTitle = model.getUserDetail().username;
        }

        trackInfo.videoStatus = getVideoStatus(model);
        trackInfo.rCardType = rCardType;
        trackInfo.rTabName = tabName;
        trackInfo.spmUrl = spmUrl;
        // 列表页固定 autoPlayFlag=2
        trackInfo.autoPlayFlag = 2;

        trackInfo.itemId = video.itemId;
        trackInfo.recId = video.recId;
        // The request's feed position is stored as the tab position, so every page carries the
        // same value, not its own index.
        trackInfo.rTabPos = rFeedPos;

        videoInfo.trackInfo = trackInfo;

        final Page page = new Page();
        page.model = model;
        page.tdVideoInfo = videoInfo;
        page.video = video;
        page.type = PlayRequest.DataType.LIST;

        // The User is never null; without user detail its fields keep their defaults.
        User user = new User();
        if (model.getUserDetail() != null) {
            user.showUserIcon = model.getUserDetail().showIcon;
            user.userId = model.getUserDetail().userIdEncoded;
            user.img = model.getUserDetail().icon;
            user.userName = model.getUserDetail().username;
        }
        page.user = user;

        return page;
    }

    /**
     * Yields "release" or "processing" from the same check that sets isPublishing, or "" without
     * video detail.
     */
    private String getVideoStatus(Model model) {
        if (model.getVideoDetail() == null) {
            return "";
        }

        return PlayUtils.isVideoRelease(model) ? "release" : "processing";
    }

    @Override
    public void loadMore() {
        pageData.loadMore(false, "bottom to load");
    }

    @Override
    public Page getItem(int i) {
        // Each call builds a new Page, so two calls for one index return distinct objects.
        return genPage(pageData.getItem(i));
    }

    @Override
    public void refresh() {
        pageData.refresh(true, "top to refresh");
    }

    @Override
    public boolean isLoadingMore() {
        // Reads PageData's loading flag directly instead of tracking any state in the loader.
        return pageData.loading;
    }

    @Override
    public int getCount() {
        return pageData.getCount();
    }

    @Override
    public void setOnLoadingStateListener(OnLoadingStateListener listener) {
        // No method removes listeners; entries only accumulate until the loader is discarded.
        loadingStateListener.add(new WeakReference<>(listener));
    }

    @Override
    public void destroy() {
        // Unregistering comes first so that PageData stops calling back. The constructor is the
        // only place that registers, so the loader cannot be reused after this.
        pageData.removeObserver(dataObserver);
        dataObserver = null;
    }

    /**
     * As an anonymous inner class, the observer holds a reference to the loader, so PageData keeps
     * the loader reachable until destroy runs.
     */
    private DataObserver dataObserver = new DataObserver() {

        @Override
        public void onLoadingStart(OpParam param) {
            for (WeakReference<OnLoadingStateListener> listener : loadingStateListener) {
                OnLoadingStateListener l = listener.get();
                if (l != null) {
                    l.onLoadingStart();
                }
            }
        }

        @Override
        public void onLoadingSuccess(OpParam param) {
            for (WeakReference<OnLoadingStateListener> listener : loadingStateListener) {
                OnLoadingStateListener l = listener.get();
                if (l != null) {
                    l.onLoadingSuccess();
                }
            }
        }

        @Override
        public void onLoadingError(OpParam param) {
            // The error is logged before listeners are told, and param must be non-null.
            ColossusConsoleLog.e("error loading next page", param.e);

            for (WeakReference<OnLoadingStateListener> listener : loadingStateListener) {
                OnLoadingStateListener l = listener.get();
                if (l != null) {
                    l.onLoadingFailed();
                }
            }
            // After the listeners run, the toast tells a missing network apart from a failed load.
            if (!NetUtils.isNetworkAvailable()) {
                YCToast.show(R.string.t7_wf_net_error);
            } else {
                YCToast.show(R.string.t7_wf_load_failed);
            }
        }
    };

    /**
     * Public and non-final, so a subclass can supply another title; it needs non-null video
     * detail.
     */
    public String getTitle(Model model) {
        return model.getVideoDetail().videoTitle;
    }
}
