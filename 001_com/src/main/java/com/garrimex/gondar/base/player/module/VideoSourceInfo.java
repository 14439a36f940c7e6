/*
 * Holds what is known about one video's source: its ids, play session, progress and a set of
 * metadata objects. Apart from the anti-theft bean, every metadata object is created by its field
 * initializer, so those getters never return null. Callers fill the returned objects in place
 * rather than replacing them. Only the ids, session, progress and anti-theft bean have setters.
 */
package com.garrimex.gondar.base.player.module;

import com.garrimex.gondar.base.player.module.meta.source.AppBuyInfo;
import com.garrimex.gondar.base.player.module.meta.source.Language;
import com.garrimex.gondar.base.player.module.meta.source.PayInfo;
import com.garrimex.gondar.base.player.module.meta.source.Show;
import com.garrimex.gondar.base.player.module.meta.source.TempUpsInfo;
import com.garrimex.gondar.base.player.module.meta.source.VideoPoints;
import com.garrimex.gondar.base.player.module.meta.source.Videos;
import com.garrimex.gondar.base.player.module.meta.source.VipPayInfo;
import com.garrimex.gondar.base.player.module.meta.source.ZPdOwnUserInfo;
import com.garrimex.gondar.base.player.module.meta.source.ZPdPayInfo;
import com.youku.upsplayer.module.UtAntiTheaftBean;

import java.util.ArrayList;
import java.util.List;

public class VideoSourceInfo {
    private String mVid;
    // 解码需要用到的vid
    private String mVidDecode;
    private String mPlaySession;  // 视频会话的Id
    /**
     * Created eagerly and handed out as the same instance on every call; there is no setter, so it
     * is changed only through the returned object.
     */
    private SourceInfo mSourceInfo = new SourceInfo();
    private Videos mVideos = new Videos();
    private Show mShow = new Show();
    private PayInfo mPayInfo = new PayInfo();// 付费信息
    private VideoPoints mPoint = new VideoPoints();
    // 语种列表
    private List<Language> mLanguages = new ArrayList<>();
    /**
     * Public as well as exposed by getters, so code can read or replace these fields directly and
     * bypass the getter.
     */
    public ZPdPayInfo mZPdPayInfo = new ZPdPayInfo();
    public AppBuyInfo mAppBuyInfo = new AppBuyInfo();
    public VipPayInfo mVipPayInfo = new VipPayInfo();
    // 临时域名信息
    private TempUpsInfo mTempUpsInfo = new TempUpsInfo();
    public ZPdOwnUserInfo mZpdOwnUserInfo = new ZPdOwnUserInfo();

    // Ups 抗盗链信息
    private UtAntiTheaftBean mAntiTheaftBean;

    /**
     * Starts at 0 and is set only by setProgress.
     */
    private int mProgress;

    public SourceInfo getSourceInfo() {
        return mSourceInfo;
    }

    public String getVid() {
        return mVid;
    }

    public String getVidDecode() {
        return mVidDecode;
    }

    public String getPlaySession() {
        return mPlaySession;
    }

    public Videos getVideos() {
        return mVideos;
    }

    public Show getShow() {
        return mShow;
    }

    public VideoPoints getPoint() {
        return mPoint;
    }

    /**
     * Returns the backing list itself, not a copy, so languages a caller adds or removes show up
     * in this object.
     */
    public List<Language> getLanguages() {
        return mLanguages;
    }

    public PayInfo getPayInfo() {
        return mPayInfo;
    }// 付费信息

    public ZPdPayInfo getZPdPayInfo() {
        return mZPdPayInfo;
    }
    public AppBuyInfo getAppBuyInfo() {
        return mAppBuyInfo;
    } // 购买信息
    public VipPayInfo getVipPayInfo() {
        return mVipPayInfo;
    } // vip购买信息
    public ZPdOwnUserInfo getZpdOwnUserInfo() {
        return mZpdOwnUserInfo;
    }// 用户会员信息

    public TempUpsInfo getTempUpsInfo() {
        return mTempUpsInfo;
    }// 临时域名信息

    public int getProgress() {
        return mProgress;
    }// 播放进度

    /**
     * Returns null until setAntiTheaftBean has been called, because this field has no initializer.
     */
    public UtAntiTheaftBean getAntiTheaftBean() {
        return mAntiTheaftBean;
    }//抗盗链

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setVidDecode(String vidDecode) {
        mVidDecode = vidDecode;
    }

    public void setPlaySession(String playSession) {
        mPlaySession = playSession;
    }

    /**
     * Stores pos without checking its range.
     */
    public void setProgress(int pos) {
        mProgress = pos;
    }

    public void setAntiTheaftBean(UtAntiTheaftBean antiTheaftBean){
        mAntiTheaftBean = antiTheaftBean;
    }

}
