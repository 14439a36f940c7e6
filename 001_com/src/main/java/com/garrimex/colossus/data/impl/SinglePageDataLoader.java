/*
 * Serves exactly one video as a one-page list with no paging: loadMore, refresh, listener
 * registration and destroy do nothing, the count is always 1 and loading is always false. getList
 * and getItem both call genPage, which builds a fresh Page from the TDVideoInfo and a Model
 * wrapped once around the given Entity.
 */
package com.garrimex.colossus.data.impl;

import com.garrimex.base.model.Entity;
import com.garrimex.base.model.Model;
import com.garrimex.base.play.PlayUtils;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.data.Page;
import com.garrimex.colossus.data.User;
import com.garrimex.colossus.data.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 单页数据加载器，只提供一个视频。
 */
public class SinglePageDataLoader implements DataLoader {

    private TDVideoInfo tdVideoInfo;
    private Model model;

    public SinglePageDataLoader(TDVideoInfo video, Entity entity) {
        this.tdVideoInfo = video;
        // Built once and shared by every page this loader returns.
        model = new Model(entity);
    }

    @Override
    public List<Page> getList() {
        Page page = genPage(tdVideoInfo, model);
        List<Page> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isLoadingMore() {
        return false;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Page getItem(int i) {
        // The index is ignored, so any index gives the same video.
        return genPage(tdVideoInfo, model);
    }

    @Override
    public void setOnLoadingStateListener(OnLoadingStateListener listener) {

    }

    @Override
    public void destroy() {

    }

    /**
     * Only id, title and privacy come from the TDVideoInfo and the cover from the model; counts,
     * duration and size get fixed values, and the passed TDVideoInfo itself becomes the page's
     * video info.
     */
    private Page genPage(TDVideoInfo video, Model model) {
        Video v = new Video();
        v.videoId = video.id;
        // Needs a non-null video detail with a non-null cover.
        v.imgURL = model.getVideoDetail().cover.url;
        v.title = video.title;
        v.commentCount = "0";
        v.vv = "";
        v.totalTime = "";
        v.width = 0;
        v.height = 0;
        v.isPrivate = video.isPrivate;
        v.isPublishing = !PlayUtils.isVideoRelease(model);

        final Page page = new Page();
        page.type = PlayRequest.DataType.SINGLE;
        page.tdVideoInfo = video;
        page.video = v;

        User user = new User();
        if (model.getUserDetail() != null) {
            user.showUserIcon = model.getUserDetail().showIcon;
            user.userId = model.getUserDetail().userIdEncoded;
            user.img = model.getUserDetail().icon;
            user.userName = model.getUserDetail().username;
        }
        page.user = user;

        page.model = model;

        return page;
    }
}
