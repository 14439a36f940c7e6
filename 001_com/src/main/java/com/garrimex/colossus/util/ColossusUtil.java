/*
 * Static helpers for the portrait player: reading the PlayRequest from an intent, choosing a
 * DataLoader by the request's data type, unboxing an Integer with null treated as 0, cutting the
 * query off a URL, and asking the data service whether the user is logged in.
 */
package com.garrimex.colossus.util;

import android.content.Intent;
import android.text.TextUtils;

import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.data.impl.ChartPageDataLoader;
import com.garrimex.colossus.data.impl.SinglePageDataLoader;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.widget.FreezableViewPager;

/**
 * ColossusUtil
 * <p>杂项工具</p>
 */
public class ColossusUtil {

    public static boolean isHasAnim(Intent intent) {
        PlayRequest playRequest = (PlayRequest) intent.getSerializableExtra(PortraitPlay.KEY_WATERFALL_REQUEST);
        // A missing request gives false; otherwise the result is the request's needAnimation flag.
        return playRequest == null ? false : playRequest.needAnimation;
    }

    /**
     * SINGLE gives a loader over the single video and entity; LIST gives a ChartPageDataLoader
     * over PortraitPlay.getPageData(), the player, the request and the pager. A null type throws
     * at once, and a type that matches neither case leaves the loader null and also throws.
     */
    public static DataLoader genDataLoader(PortraitPlayer player, PlayRequest request, FreezableViewPager pager) {
        DataLoader dataLoader = null;
        if (request.dataType == null) {
            throw new IllegalArgumentException("type must can't be null");
        }
        switch (request.dataType) {
            case SINGLE: {
                dataLoader = new SinglePageDataLoader(request.tdVideoInfo, request.entity);
                break;
            }
            case LIST: {
                dataLoader = new ChartPageDataLoader(PortraitPlay.getPageData(), player, request, pager);
                break;
            }
        }
        if (dataLoader == null) {
            throw new IllegalArgumentException("type must be declared in {DataType}");
        }
        return dataLoader;
    }

    /**
     * getIntVal
     * <p>Integer有是空的可能，直接拆箱会抛空指针，这里空值按0处理</p>
     *
     */
    public static int getIntVal(Integer val) {
        return val == null ? 0 : val;
    }

    public static String getPureUrl(String originStr) {
        // Keeps everything before the first '?', so "a.mp4?t=1&s=2" becomes "a.mp4"; null or empty
        // input gives "".
        return TextUtils.isEmpty(originStr) ? "" : originStr.split("[?]")[0];
    }

    public static boolean isLogin() {
        // Delegates to the IDataSource service each time it is called.
        return GarrimexService.getService(IDataSource.class).isLogined();
    }
}
