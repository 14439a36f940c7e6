/*
 * Turns a Model into a minimal Video that carries only the encoded video id, with safe defaults in
 * each other field it sets.
 */
package com.garrimex.colossus.util;

import com.garrimex.base.model.Model;
import com.garrimex.colossus.data.Video;

/**
 * StupidFavUtil
 * <p>把Model转换成Video，只取videoId，其余字段填默认值，避免出现为null的字段。</p>
 */
public class StupidFavUtil {

    public static Video genVideo(Model m) {
        Video v = new Video();
        // A model without video detail throws NullPointerException here.
        v.videoId = m.getVideoDetail().videoIdEncoded;
        v.imgURL = "";
        v.title = "";
        v.commentCount = "0";
        v.vv = "";
        v.totalTime = "0";
        v.itemId = "";
        v.recId = "";
        v.width = 0;
        v.height = 0;
        v.isPrivate = false;
        v.isPublishing = false;
        return v;
    }
}
