/*
 * Holds a process-wide in-memory cache of loaded user-center page data and feed heads, keyed by
 * the string constants declared here. Both maps are static, so every caller shares them through
 * the lazily created singleton from getInstance. The page-data subclasses write a feed head under
 * their key on each successful refresh. The fragments' observers write the whole page data after
 * each successful load, so a reader sees whatever was last stored. clearData empties both maps,
 * while clearGuestData drops only the four guest entries and keeps the others.
 */
package com.garrimex.usercenter.data;

import com.garrimex.base.model.FeedHead;
import com.garrimex.base.ui.page.PageData;

import java.util.HashMap;
import java.util.Map;

public class PageDataProvider {

    /**
     * 上传视频
     */
    public static final String PUBLISH_KEY = "uc_publish_video";
    /**
     * 游客上传视频
     */
    public static final String PUBLISH_GUEST_KEY = "uc_guest_publish_video";

    /**
     * 喜欢视频
     */
    public static final String LIKE_KEY = "uc_like_video";
    /**
     * 游客喜欢视频
     */
    public static final String LIKE_GUEST_KEY = "uc_guest_like_video";

    /**
     * 上传视频FeedHead
     */
    public static final String PUBLISH_HEAD_KEY = "publish_head";
    /**
     * 游客上传视频FeedHead
     */
    public static final String PUBLISH_GUEST_HEAD_KEY = "publish_guest_head";

    /**
     * 喜欢视频FeedHead
     */
    public static final String LIKE_HEAD_KEY = "like_head";
    /**
     * 游客喜欢视频FeedHead
     */
    public static final String LIKE_GUEST_HEAD_KEY = "like_guest_head";

    /**
     * A put on an existing key replaces the old value, so each key holds only its latest page
     * data; a key never stored reads back as null.
     */
    private static Map<String, PageData> mPageDataMap = new HashMap<>();
    private static Map<String, FeedHead> mFeedHeadMap = new HashMap<>();
    private static PageDataProvider mInstance = null;

    private PageDataProvider() {
    }

    /**
     * Double-checked locking: the outer test skips the class lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating an instance.
     */
    public static PageDataProvider getInstance() {
        if (mInstance == null) {
            synchronized (PageDataProvider.class) {
                if (mInstance == null) {
                    mInstance = new PageDataProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取到缓存在内存中的页面数据
     */
    public PageData getPageData(String key) {
        return mPageDataMap.get(key);
    }

    public void setPageData(String key, PageData pageData) {
        mPageDataMap.put(key, pageData);
    }

    /**
     * 获取FeedHead
     */
    public FeedHead getFeedHead(String key) {
        return mFeedHeadMap.get(key);
    }

    public void setFeedHead(String key, FeedHead feedHead) {
        mFeedHeadMap.put(key, feedHead);
    }

    /**
     * 清除缓存
     */
    public void clearData() {
        if (mPageDataMap != null) {
            mPageDataMap.clear();
        }
        if (mFeedHeadMap != null) {
            mFeedHeadMap.clear();
        }
    }

    /**
     * Removes only the guest publish and like entries from both maps. The non-guest publish, like
     * and head entries stay cached.
     */
    public void clearGuestData() {
        if (mPageDataMap != null) {
            mPageDataMap.remove(PUBLISH_GUEST_KEY);
            mPageDataMap.remove(LIKE_GUEST_KEY);
        }
        if (mFeedHeadMap != null) {
            mFeedHeadMap.remove(PUBLISH_GUEST_HEAD_KEY);
            mFeedHeadMap.remove(LIKE_GUEST_HEAD_KEY);
        }
    }
}
