/*
 * Liked-videos page data that stores each refreshed feed head in the shared PageDataProvider under
 * the key passed at construction, then lets the base class handle the refresh.
 */
package com.garrimex.usercenter.data;

import com.garrimex.base.model.FeedHead;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.usercenter.utils.UtLogUtils;

import java.util.List;

public class UserCenterLikeVideoPageData extends PageData {

    private String key;

    public UserCenterLikeVideoPageData(String key) {
        this.key = key;
    }

    @Override
    protected void onRefreshSuccess(FeedHead feedHead, List<Model> items) {
        // The head is cached before super runs, so it is already stored when the base refresh
        // handling continues.
        PageDataProvider.getInstance().setFeedHead(key, feedHead);
        super.onRefreshSuccess(feedHead, items);
    }

    @Override
    protected void onAddSuccess(FeedHead feedHead, List<Model> items) {
        super.onAddSuccess(feedHead, items);
        // A load-more page with no items logs nothing. Otherwise the items are reported with type
        // 1, where the publish page data passes 0.
        if (!CollectionUtils.isEmpty(items)) {
            UtLogUtils.clickLoadMore(1, items);
        }
    }
}
