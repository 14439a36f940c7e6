/*
 * Copies a UPS playback response (VideoInfo) into the player's VideoSourceInfo model. convert runs
 * one parse step per section of the response, and each step writes into the matching sub-object it
 * gets from VideoSourceInfo, such as SourceInfo, VideoPoints, PayInfo or TempUpsInfo. Most steps
 * do nothing when their input is null, so fields from an absent section keep their earlier values.
 * All steps run in a fixed order inside one try block, so an exception in any step stops every
 * later step and is only logged. parseVideo runs before parsePlayLog, which reads the source
 * info's duration back, and parseSeg groups the streams by format into the source info's segment
 * store.
 */
package com.garrimex.gondar.request.model;

import android.text.TextUtils;

import com.garrimex.gondar.base.player.module.SourceInfo;
import com.garrimex.gondar.base.player.module.VideoFormat;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.meta.source.AppBuyInfo;
import com.garrimex.gondar.base.player.module.meta.source.ItemSeg;
import com.garrimex.gondar.base.player.module.meta.source.ItemSegs;
import com.garrimex.gondar.base.player.module.meta.source.Language;
import com.garrimex.gondar.base.player.module.meta.source.PayInfo;
import com.garrimex.gondar.base.player.module.meta.source.TempUpsInfo;
import com.garrimex.gondar.base.player.module.meta.source.VideoPoints;
import com.garrimex.gondar.base.player.module.meta.source.Videos;
import com.garrimex.gondar.base.player.module.meta.source.VipPayInfo;
import com.garrimex.gondar.base.player.module.meta.source.ZPdOwnUserInfo;
import com.garrimex.gondar.base.player.module.meta.source.ZPdPayInfo;
import com.garrimex.gondar.request.util.Logger;
import com.youku.upsplayer.module.Attachment;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.Playlog;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Token;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.Uploader;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ups video source convertor.
 */
public class UpsConverter {
    /**
     * Log tag used by convert, parseSeg and parseInt; the other log calls use the one-argument
     * Logger form without it.
     */
    protected static final String TAG = "UpsConverter";

    /**
     * Parse UPS data.
     *
     * @param mUps  {@link VideoInfo}
     */
    public static void convert(VideoInfo mUps, VideoSourceInfo videoSourceInfo) {
        // If either argument is null, nothing is written and the caller gets no signal, since the
        // method returns void.
        if (mUps == null || videoSourceInfo == null) return;
        try {

            // parseVideo goes first: it fills the vid, title, channel and duration seconds, and
            // parsePlayLog further down compares the progress with the source info's duration.
            parseVideo(videoSourceInfo, mUps.video);
            parseVideos(videoSourceInfo.getVideos(), mUps.videos);
            parseShow(videoSourceInfo.getShow(), mUps.show);
            parseUser(videoSourceInfo.getSourceInfo(), mUps.user);
            // Attachments, points and audio languages all come from the dvd section, so all three
            // are skipped together when it is absent, and earlier points and languages stay as
            // they were.
            if (mUps.dvd != null) {
                parseAttachment(videoSourceInfo, mUps.dvd.attachment);
                parsePointInfo(videoSourceInfo.getPoint(), mUps.dvd);
                parseLanguageInfo(videoSourceInfo, mUps.dvd.audiolang);
            }
            parseSeg(videoSourceInfo, mUps.stream);
            parsePlayLog(videoSourceInfo, mUps.playlog);
            parseToken(videoSourceInfo.getSourceInfo(), mUps.token);
            // Both pay parsers get the same fee, show, user and trial. Each keeps its own trial
            // copy, chosen by look_ten_type: 2 for the regular pay info and 1 for the ZPd one.
            parsePayInfo(videoSourceInfo.getPayInfo(), mUps.pay, mUps.fee, mUps.show, mUps.user, mUps.trial);
            parseVipPayInfo(videoSourceInfo.getVipPayInfo(), mUps.vip_pay_info);
            parseZPdPayInfo(videoSourceInfo.getZPdPayInfo(), mUps.zpd_pay_info, mUps.fee, mUps.show, mUps.user, mUps.trial);
            parseZpdUserInfo(videoSourceInfo.getZpdOwnUserInfo(), mUps.uploader);
            parseAppBuyInfo(videoSourceInfo.getAppBuyInfo(), mUps.app_buy_info);
            parseControl(videoSourceInfo.getSourceInfo(), mUps.controller);
            // mUps is non-null here because convert returns early otherwise; parseUpsInfo does not
            // check it itself.
            parseUpsInfo(mUps, videoSourceInfo.getTempUpsInfo());
            // The psid is written twice: into TempUpsInfo by parseUpsInfo and here as the play
            // session.
            parseSession(mUps, videoSourceInfo);
        } catch (Exception e) {
            // Any exception ends the conversion at the step that threw it. Fields written by
            // earlier steps stay in videoSourceInfo, so the result may be only partly filled.
            Logger.e(TAG, "convert error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Parse play session.
     *
     * @param mUps        {@link VideoInfo}
     * @param sourceInfo  {@link VideoSourceInfo}
     */
    private static void parseSession(VideoInfo mUps, VideoSourceInfo sourceInfo) {
        // A missing ups section leaves the previous play session unchanged.
        if (mUps == null || mUps.ups == null) return;
        sourceInfo.setPlaySession(mUps.ups.psid);
    }

    /**
     * Parse video source format and size etc.
     *
     * @param sourceInfo {@link VideoSourceInfo}
     * @param streams    {@link Stream}
     */
    public static void parseSeg(VideoSourceInfo sourceInfo, Stream[] streams) {
        // Each stream that has segments and a format VideoFormat recognises becomes one ItemSegs
        // in the source info's segment store, keyed by format and audio language; other streams
        // are dropped.
        if (streams == null || streams.length == 0 || sourceInfo == null) return;
        for (Stream stream : streams) {
            if (stream == null || stream.segs == null) {
                continue;
            }
            VideoFormat.MediaFormat mediaFormat;
            // Streams whose media type is "audio" are looked up by that media type instead of by
            // stream type, so they all map to the format VideoFormat returns for "audio".
            if (null != stream.media_type && stream.media_type.equals("audio")) {
                mediaFormat = VideoFormat.getMedia(stream.media_type);
            } else {
                mediaFormat = VideoFormat.getMedia(stream.stream_type);
            }
            if (mediaFormat != null) {
                // The duration is the longer of the video and audio lengths; for example, 120000
                // ms of video and 120500 ms of audio gives 120500.
                ItemSegs itemSegs = new ItemSegs(stream.logo, mediaFormat.h265, Math.max(stream.milliseconds_video, stream.milliseconds_audio), stream.m3u8_url);
                itemSegs.setLang(stream.audio_lang, stream.subtitle_lang);
                itemSegs.width = stream.width;
                itemSegs.height = stream.height;
                // Quality always comes from stream_type, even for audio streams whose mediaFormat
                // came from the media type; an unknown stream_type leaves format at the ItemSegs
                // default.
                if (VideoFormat.getMedia(stream.stream_type) != null) {
                    itemSegs.format = VideoFormat.format2Quality(VideoFormat.getMedia(stream.stream_type).format);
                }
                for (Segs segs: stream.segs) {
                    // A segment needs a CDN URL, an RTMP URL or both, and other segments are
                    // skipped, so an ItemSegs can end up with no segments and still be added.
                    if (segs != null && (segs.cdn_url != null || segs.rtmp_url != null)) {
                        itemSegs.add(new ItemSeg(segs.size, segs.total_milliseconds_video, segs.cdn_url, segs.rtmp_url));
                    }
                }
                Logger.d(TAG,"add segment " + mediaFormat.stream_type + " format=" + mediaFormat.format + " h265=" + mediaFormat.h265);
                // The ItemSegs is added only after its segments are filled. Its format comes from
                // the lookup above, so audio streams are stored under the audio format.
                sourceInfo.getSourceInfo().addSegments(itemSegs, mediaFormat.format, stream.audio_lang);
            }
        }
    }

    /**
     * Parse attachment.
     *
     * @param videoSourceInfo  {@link VideoSourceInfo} video source info
     * @param attachments      attachment array
     */
    private static void parseAttachment(VideoSourceInfo videoSourceInfo, Attachment[] attachments) {
        Logger.d("parseAttachment()");

        // Null or empty input only logs an error and leaves the source info unchanged.
        if (attachments != null && attachments.length > 0) {
            Map<String, com.garrimex.gondar.base.player.module.meta.source.Attachment> langAttachMap = new HashMap<>();
            List<com.garrimex.gondar.base.player.module.meta.source.Attachment> attachmentList = new ArrayList<>();
            for (Attachment node : attachments) {
                if (node != null) {
                    String type = node.type;
                    // A node lacking a type is not treated as a subtitle.
                    if ("subtitle".equals(type)) {
                        String lang = node.lang;
                        String attachUrl = node.url;
                        // Only the first subtitle for each language is kept; for example, two "en"
                        // nodes keep the URL of the earlier one. A null lang is a valid HashMap
                        // key and is also kept once.
                        if (!langAttachMap.containsKey(lang)) {
                            com.garrimex.gondar.base.player.module.meta.source.Attachment attachment = new com.garrimex.gondar.base.player.module.meta.source.Attachment(lang, attachUrl, type);
                            langAttachMap.put(lang, attachment);
                        }
                    }
                }
            }
            if (langAttachMap.size() > 0) {
                // The list is built in the fixed order chs, cht, en, so subtitles in any other
                // language are not included in attachmentList.
                if (langAttachMap.containsKey("chs")) {
                    attachmentList.add(langAttachMap.get("chs"));
                }
                if (langAttachMap.containsKey("cht")) {
                    attachmentList.add(langAttachMap.get("cht"));
                }
                if (langAttachMap.containsKey("en")) {
                    attachmentList.add(langAttachMap.get("en"));
                }
                for (com.garrimex.gondar.base.player.module.meta.source.Attachment attachment : attachmentList) {
                    Logger.d("lang = " + attachment.lang + ", " + attachment.attachmentUrl + ", type = " + attachment.type);
                }
            }
        } else {
            Logger.e("parseResponse : dataArray == null");
        }
    }


    /**
     * Parse point information.
     *
     * @param videoPoints  {@link VideoPoints}
     * @param dvd          {@link Dvd}
     */
    private static void parsePointInfo(VideoPoints videoPoints, Dvd dvd) {
        // Existing state is reset only when a non-empty point array arrives; otherwise the earlier
        // points and the head and tail values stay as they were.
        if (dvd != null && dvd.point != null && dvd.point.length > 0) {
            videoPoints.hasHead = false;
            videoPoints.hasTail = false;
            videoPoints.getPoints().clear();
            for (Point item : dvd.point) {
                if (item != null) {
                    com.garrimex.gondar.base.player.module.meta.source.Point point = new com.garrimex.gondar.base.player.module.meta.source.Point();
                    // A point with a missing or malformed start is dropped.
                    try {
                        // Double.valueOf throws on null or non-numeric text, so "12.5" becomes
                        // 12.5 but an empty value drops the point before its type is read.
                        point.start = Double.valueOf(item.start);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    point.type = item.ctype;
                    point.title = item.title;
                    point.desc = item.desc;
                    // Points without a type are dropped as well. Types "standard" and "contentad"
                    // go to the ad list and every other type goes to the normal point list.
                    if (TextUtils.isEmpty(point.type)) {
                        continue;
                    }
                    if (point.type.equals("standard") || point.type.equals("contentad")) {
                        videoPoints.getAdPoints().add(point);
                    } else {
                        videoPoints.getPoints().add(point);
                    }
                }
            }
            // Head and tail share one try block. If head is not numeric, hasHead is already true
            // when the parse throws, the tail is never read, and hasTail stays false.
            try {
                if (!TextUtils.isEmpty(dvd.head)) {
                    videoPoints.hasHead = true;
                    // Integer.valueOf accepts only whole numbers: "90" gives 90, while "90.5"
                    // throws and goes to the catch below.
                    videoPoints.headPosition = Integer.valueOf(dvd.head);
                }
                if (!TextUtils.isEmpty(dvd.tail)) {
                    videoPoints.hasTail = true;
                    videoPoints.tailPosition = Integer.valueOf(dvd.tail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parse language information.
     *
     * @param videoSourceInfo  {@link VideoSourceInfo}
     * @param audioLangs       {@link AudioLang}
     */
    private static void parseLanguageInfo(VideoSourceInfo videoSourceInfo, AudioLang[] audioLangs) {
        if (audioLangs != null && audioLangs.length > 0) {
            // The list is replaced only when a non-empty array arrives. Null entries are skipped,
            // so the list can be shorter than the array.
            videoSourceInfo.getLanguages().clear();
            for (AudioLang audioLang : audioLangs) {
                if (audioLang != null) {
                    Language language = new Language();
                    language.lang = audioLang.lang;
                    language.vid = audioLang.vid;
                    language.langCode = audioLang.langcode;
                    videoSourceInfo.getLanguages().add(language);
                }
            }
        }
    }

    /**
     * Parse pay infos.
     *
     * @param payInfo {@link PayInfo}
     * @param pay     {@link Pay}
     * @param fee     {@link Fee}
     * @param show    {@link Show}
     * @param user    {@link User}
     * @param trial   {@link Trial}
     */
    public static void parsePayInfo(PayInfo payInfo, Pay pay, Fee fee, Show show, User user, Trial trial) {
        // The play flag, prices and duration come from pay. Each optional section fills its own
        // fields only when it is present, so fields from a missing section keep their previous
        // values.
        if (pay != null && payInfo != null) {
            payInfo.play = pay.can_play;
            payInfo.oriprice = String.valueOf(pay.price);
            payInfo.coprice = String.valueOf(pay.discount_price);
            payInfo.duration = String.valueOf(pay.duration);
            if (fee != null) {
                // The fee's paid types are copied into a new ArrayList, so later changes to the
                // list do not write back into the response array.
                payInfo.payType = new ArrayList<>(Arrays.asList(fee.paid_type));
            }
            if (show != null) {
                payInfo.showid = show.encodeid;
                payInfo.showname = show.title;
                payInfo.paid = show.video_pay;
            }
            if (user != null) {
                payInfo.vip = String.valueOf(user.vip);
            }
            // Only a trial with look_ten_type 2 is kept here; otherwise trail stays as it was.
            // Time and episodes go through parseInt, so blank or non-numeric text becomes 0.
            if (trial != null && trial.look_ten_type == 2) {
                payInfo.trail = new PayInfo.Trial();
                payInfo.trail.type = trial.type;
                payInfo.trail.time = parseInt(trial.time);
                payInfo.trail.episodes = parseInt(trial.episodes);
                payInfo.trail.trialStr = trial.trial_str;
            }
        }
    }

    /**
     * Parse ups vip pay info.
     *
     * @param vipPayInfo    {@link VipPayInfo}
     * @param upsVipPayInfo {@link VipPayInfo}
     */
    public static void parseVipPayInfo(VipPayInfo vipPayInfo, com.youku.upsplayer.module.VipPayInfo upsVipPayInfo) {
        // Copies the nested result fields one to one; numeric prices and the ticket count are
        // turned into strings with String.valueOf.
        if (upsVipPayInfo != null && vipPayInfo != null) {
            vipPayInfo.error = upsVipPayInfo.error;
            vipPayInfo.discount_vod_price = String.valueOf(upsVipPayInfo.result.discount_vod_price);
            vipPayInfo.service_desc = upsVipPayInfo.result.service_desc;
            vipPayInfo.play_bar_link = upsVipPayInfo.result.play_bar_link;
            vipPayInfo.tcode = upsVipPayInfo.result.tcode;
            vipPayInfo.ext_buy_link = upsVipPayInfo.result.ext_buy_link;
            vipPayInfo.showname = upsVipPayInfo.result.showname;
            vipPayInfo.tab_ext_desc = upsVipPayInfo.result.tab_ext_desc;
            vipPayInfo.vod_price = String.valueOf(upsVipPayInfo.result.vod_price);
            vipPayInfo.show_vthumburl = upsVipPayInfo.result.show_vthumburl;
            vipPayInfo.display_template = upsVipPayInfo.result.display_template;
            vipPayInfo.play_bar_desc = upsVipPayInfo.result.play_bar_desc;
            vipPayInfo.movie_ticket_num = String.valueOf(upsVipPayInfo.result.movie_ticket_num);
            vipPayInfo.permit_duration = upsVipPayInfo.result.permit_duration;
            vipPayInfo.product_name = upsVipPayInfo.result.product_name;
            vipPayInfo.product = upsVipPayInfo.result.product;
            vipPayInfo.product_desc = upsVipPayInfo.result.product_desc;
            vipPayInfo.islogin = upsVipPayInfo.result.islogin;
            vipPayInfo.qrcodeid_link = upsVipPayInfo.result.qrcodeid_link;
            vipPayInfo.ext_buy_desc = upsVipPayInfo.result.ext_buy_desc;
            vipPayInfo.buy_desc = upsVipPayInfo.result.buy_desc;
            vipPayInfo.play_bar_link_text = upsVipPayInfo.result.play_bar_link_text;
            vipPayInfo.buy_link = upsVipPayInfo.result.buy_link;
        }
    }

    /**
     * Parse pay infos.
     *
     * @param zPdPayInfo {@link ZPdPayInfo}
     * @param payInfo    {@link ZPdPayInfo}
     * @param fee        {@link Fee}
     * @param show       {@link Show}
     * @param user       {@link User}
     * @param trial      {@link Trial}
     */
    public static void parseZPdPayInfo(ZPdPayInfo zPdPayInfo, com.youku.upsplayer.module.ZPdPayInfo payInfo, Fee fee, Show show, User user, Trial trial) {
        if (payInfo != null && zPdPayInfo != null) {
            // play arrives as an int flag: exactly 1 means playable, and any other value gives
            // false.
            zPdPayInfo.play = payInfo.play == 1;
            zPdPayInfo.oriprice = payInfo.oriprice;
            // The pay types are copied into a new mutable list, as in parsePayInfo.
            zPdPayInfo.payType = new ArrayList<>(Arrays.asList(payInfo.paytype));
            zPdPayInfo.coprice = payInfo.coprice;
            zPdPayInfo.duration = String.valueOf(payInfo.duration);
            if (show != null) {
                zPdPayInfo.showid = show.encodeid;
                zPdPayInfo.showname = show.title;
                zPdPayInfo.paid = show.video_pay;
            }
            if (user != null) {
                zPdPayInfo.vip = String.valueOf(user.vip);
            }
            // This variant takes the trial only when look_ten_type is 1, the counterpart of the 2
            // used by parsePayInfo, and it reuses the PayInfo.Trial type.
            if (trial != null && trial.look_ten_type == 1) {
                zPdPayInfo.trail = new PayInfo.Trial();
                zPdPayInfo.trail.type = trial.type;
                zPdPayInfo.trail.time = parseInt(trial.time);
                zPdPayInfo.trail.episodes = parseInt(trial.episodes);
                zPdPayInfo.trail.trialStr = trial.trial_str;
            }
        }
    }

    /**
     * Parse player control info.
     *
     * @param sourceInfo   {@link SourceInfo}
     * @param controller   {@link Controller}
     */
    private static void parseControl(SourceInfo sourceInfo, Controller controller) {
        if (controller != null) {
            // A stream_mode of 0 is stored as 1, and the change is also written back into the
            // controller object itself.
            if (controller.stream_mode == 0) {
                controller.stream_mode = 1;
            }
            sourceInfo.setStreamMode(controller.stream_mode);
            if (controller.is_phone_stream != null) {
                // Only the exact string "1" sets isVerticalVideo. Any other value leaves the flag
                // as it was instead of clearing it.
                if ("1".equals(controller.is_phone_stream)) {
                    sourceInfo.isVerticalVideo = true;
                }
            }
        }
    }

    /**
     * Parse UPS video info.
     *
     * @param videoSourceInfo  {@link VideoSourceInfo} video source info
     * @param video            {@link Video}
     */
    private static void parseVideo(VideoSourceInfo videoSourceInfo, Video video) {
        if (null != video && videoSourceInfo != null) {
            // The numeric video id is stored as a string for the decoded vid, while the encoded id
            // becomes the vid.
            videoSourceInfo.setVidDecode(String.valueOf(video.id));
            videoSourceInfo.getSourceInfo().title = video.title;
            videoSourceInfo.setVid(video.encodeid);
            videoSourceInfo.getSourceInfo().setChannelId(video.category_letter_id);
            // Only the first subcategory is used, as the sub-channel id, and a null first entry is
            // skipped.
            if (video.subcategories != null && video.subcategories.length > 0) {
                if (video.subcategories[0] != null) {
                    videoSourceInfo.getSourceInfo().setSchannelId(video.subcategories[0].id);
                }
            }
            videoSourceInfo.getSourceInfo().setDurationSecs(video.seconds);
            if (!TextUtils.isEmpty(video.transfer_mode)) {
                // isRTMP is only ever set to true here, so a transfer mode other than rtmp does
                // not reset it.
                if (video.transfer_mode.equals("rtmp")) {
                    videoSourceInfo.getSourceInfo().isRTMP = true;
                }
            }
        }
    }

    /**
     * Parse 2nd videos UPS data.
     *
     * @param videos     {@link Videos}
     * @param upsVideos  {@link Videos}
     */
    private static void parseVideos(Videos videos, com.youku.upsplayer.module.Videos upsVideos) {
        if (null != upsVideos && videos != null) {
            // hasNext is an int set to 1 or 0. When there is no next video, the next id and title
            // keep their earlier values.
            if (upsVideos.next != null) {
                videos.hasNext = 1;
                videos.nextVideoId = upsVideos.next.encodevid;
                videos.nextVideoTitle = upsVideos.next.title;
            } else {
                videos.hasNext = 0;
            }
        }
    }

    /**
     * Parse show UPS data.
     *
     * @param showInfo {@link Show}
     * @param show     {@link Show}
     */
    private static void parseShow(com.garrimex.gondar.base.player.module.meta.source.Show showInfo, Show show) {
        if (null != show && showInfo != null) {
            showInfo.isExclusive = show.exclusive;
            showInfo.copyright = show.copyright;
            // showKind is replaced only by a non-empty array, and the show id, register number and
            // license number are overwritten only by non-empty strings.
            if (show.showkind != null && show.showkind.length > 0) {
                showInfo.showKind = new ArrayList<String>(Arrays.asList(show.showkind));
            }

            String showId = show.encodeid;
            if (!TextUtils.isEmpty(showId)) {
                showInfo.showId = showId;
            }
            if (!TextUtils.isEmpty(show.youku_register_num)) {
                showInfo.youkuRegisterNum = show.youku_register_num;
            }
            if (!TextUtils.isEmpty(show.license_num)) {
                showInfo.licenseNum = show.license_num;
            }
        }
    }

    /**
     * Parse UPS user infos.
     *
     * @param sourceInfo {@link SourceInfo}
     * @param user       {@link User}
     */
    private static void parseUser(SourceInfo sourceInfo, User user) {
        if (null != user && sourceInfo != null) {
            sourceInfo.uid = user.uid;
        }
    }

    /**
     * Parse UPS play log infos.
     *
     * @param videoSourceInfo {@link VideoSourceInfo} video source info
     * @param playlog         {@link Playlog}
     */
    private static void parsePlayLog(VideoSourceInfo videoSourceInfo, Playlog playlog) {
        if (null != playlog && videoSourceInfo != null) {
            // lastpoint defaults to 0 and stays 0 when the text is empty or not an integer.
            int lastpoint = 0;
            if (!TextUtils.isEmpty(playlog.lastpoint)) {
                String toCastlastpoint = playlog.lastpoint;
                try {
                    lastpoint = Integer.valueOf(toCastlastpoint);// parse succeed
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set last point
            if (-1 == videoSourceInfo.getProgress()) {
                // Reached when the progress is -1: it is reset to 0 and the server lastpoint is
                // ignored. Otherwise a positive lastpoint replaces the progress, and 0 keeps the
                // existing one.
                videoSourceInfo.setProgress(0);
            } else if (lastpoint > 0) {
                videoSourceInfo.setProgress(lastpoint);
            }
            // Skip last point
            if (((videoSourceInfo.getSourceInfo().getDurationMills() - (videoSourceInfo.getProgress())) <= 60000)) {
                // Reached when 60000 or less remains between getDurationMills and the progress.
                // For example, a duration of 2700000 with progress 2650000 leaves 50000, so
                // playback starts from 0.
                videoSourceInfo.setProgress(0);
            }
        }
    }

    /**
     * Parse UPS token.
     *
     * @param sourceInfo {@link SourceInfo}
     * @param token      {@link Token}
     */
    private static void parseToken(SourceInfo sourceInfo, Token token) {
        if (null != token && sourceInfo != null) {
            // Only the marlin value of the token is kept.
            sourceInfo.marlinToken = token.marlin;
        }
    }

    /**
     * Parse ZPD user infos.
     *
     * @param userInfo {@link ZPdOwnUserInfo}
     * @param uploader {@link Uploader}
     */
    private static void parseZpdUserInfo(ZPdOwnUserInfo userInfo, Uploader uploader) {
        if (null != uploader && userInfo != null) {
            // Only the large avatar is used, and only when an avatar object exists; the follower
            // count is stored as a string.
            if (uploader.avatar != null) {
                userInfo.avater = uploader.avatar.large;
            }
            userInfo.followers_count = String.valueOf(uploader.fan_count);
            userInfo.zpd_url = uploader.zpd_url;
            userInfo.uid = uploader.uid;
            userInfo.username = uploader.username;
        }
    }

    /**
     * Parse app buy view.
     *
     * @param appBuyInfo  {@link AppBuyInfo}
     * @param app_buy_info {@link AppBuyInfo}
     */
    private static void parseAppBuyInfo(AppBuyInfo appBuyInfo, com.youku.upsplayer.module.AppBuyInfo app_buy_info) {
        if (null != app_buy_info && appBuyInfo != null) {
            // Copies every purchase-view field one to one without conversion.
            appBuyInfo.show_button = app_buy_info.show_button;
            appBuyInfo.show_pay_channel = app_buy_info.show_pay_channel;
            appBuyInfo.price_start = app_buy_info.price_start;
            appBuyInfo.price_end = app_buy_info.price_end;
            appBuyInfo.button = app_buy_info.button;
            appBuyInfo.button_url = app_buy_info.button_url;
            appBuyInfo.price_text = app_buy_info.price_text;
            appBuyInfo.show_price_text = app_buy_info.show_price_text;
            appBuyInfo.desc = app_buy_info.desc;
        }
    }

    /**
     * Parse ups return infos.
     *
     * @param videoInfo   {@link VideoInfo}
     * @param upsInfo     {@link TempUpsInfo}
     */
    private static void parseUpsInfo(VideoInfo videoInfo, TempUpsInfo upsInfo) {
        // This psid is the same value parseSession later stores as the play session. Without a
        // video section, upsId and the supported types keep their previous values.
        if (videoInfo.ups != null) {
            upsInfo.psid = videoInfo.ups.psid;
        }
        if (videoInfo.video != null) {
            upsInfo.upsId = videoInfo.video.id;
            upsInfo.supportVideoTypes = videoInfo.video.type;
        }
        // showIcon is always written, with 0 when the response has no show section.
        upsInfo.showIcon = videoInfo.show == null ? 0 : videoInfo.show.show_icon;
    }

    /**
     * String to integer.
     *
     * @param str       {@link String}
     *
     *@return integer
     */
    private static int parseInt(String str) {
        // Null, empty or non-numeric text returns 0 and is only logged: "15" gives 15 and "1.5"
        // gives 0, so a real 0 looks the same as bad input.
        int value = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                value = Integer.parseInt(str);
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
        return value;
    }
}
