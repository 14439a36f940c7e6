/*
 * Feeds hand-written play info replies through UpsConverter into a VideoSourceInfo and checks the
 * fields it fills, both for a full reply and for one with only the session, the video and the
 * streams. The second test builds a PlayModel around such a source and asks VideoUrlParser for the
 * playlist at a chosen quality. It reads back the first segment's URL and the quality the status
 * actually records. STREAMS is shared by both tests and gives two streams of equal length, flvhd
 * with a playlist URL and 3gphd without.
 */
package com.garrimex.gondar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.garrimex.android.AppTestBase;
import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.base.player.module.meta.setting.VideoFuncSetting;
import com.garrimex.gondar.glue.PlayModel;
import com.garrimex.gondar.glue.request.VideoUrlParser;
import com.garrimex.gondar.request.model.UpsConverter;
import com.youku.upsplayer.module.VideoInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The play info reply turned into a source (UpsConverter) and the URL picked for the quality. */
public class GondarSourceTest extends AppTestBase {

    /**
     * getVSeg(2) and getVSeg(5) below show flvhd filed under quality 2 and 3gphd under quality 5.
     */
    private static final String STREAMS = "\"stream\":["
            + "{\"stream_type\":\"flvhd\",\"audio_lang\":\"default\",\"milliseconds_video\":600000,"
            + "\"m3u8_url\":\"http://m/flv.m3u8\",\"segs\":[{\"total_milliseconds_video\":600000,\"cdn_url\":\"http://m/flv.mp4\"}]},"
            + "{\"stream_type\":\"3gphd\",\"audio_lang\":\"default\",\"milliseconds_video\":600000,"
            + "\"segs\":[{\"total_milliseconds_video\":600000,\"cdn_url\":\"http://m/3gp.mp4\"}]}]";

    private static VideoSourceInfo convert(String json) {
        VideoSourceInfo source = new VideoSourceInfo();
        UpsConverter.convert(JSON.parseObject(json, VideoInfo.class), source);
        return source;
    }

    @Test
    public void replyWithAndWithoutOptionalFields() {
        VideoSourceInfo full = convert("{\"ups\":{\"psid\":\"p1\"},"
                + "\"video\":{\"id\":3001,\"encodeid\":\"v3001\",\"title\":\"t\",\"seconds\":600,\"transfer_mode\":\"http\"},"
                + "\"videos\":{\"next\":{\"encodevid\":\"v3002\",\"title\":\"n\"}},"
                + "\"user\":{\"uid\":\"u1002\",\"vid\":0},"
                + "\"show\":{\"encodeid\":\"s1\",\"title\":\"show\",\"video_pay\":1},"
                + "\"dvd\":{\"head\":\"5000\",\"tail\":\"590000\",\"point\":[{\"start\":\"12.5\",\"ctype\":\"story\",\"title\":\"p\"},"
                + "{\"start\":\"30\",\"ctype\":\"standard\"},{\"start\":\"40\"}],"
                + "\"audiolang\":[{\"lang\":\"国语\",\"vid\":\"v3001\",\"langcode\":\"default\"}]},"
                + STREAMS + ","
                + "\"playlog\":{\"lastpoint\":\"120000\"},"
                + "\"pay\":{\"can_play\":false,\"price\":6.0},\"fee\":{\"paid_type\":[\"vod\"]},"
                + "\"trial\":{\"look_ten_type\":2,\"type\":\"time\",\"time\":\"30\",\"trial_str\":\"可试看30秒\"},"
                + "\"uploader\":{\"uid\":\"u1001\",\"username\":\"小鹿\",\"fan_count\":3,\"avatar\":{\"large\":\"http://a.png\"}},"
                + "\"controller\":{\"stream_mode\":0,\"is_phone_stream\":\"1\"}}");
        // The encoded id becomes getVid, and the numeric id 3001 comes back as the text "3001"
        // from getVidDecode.
        assertEquals("v3001", full.getVid());
        assertEquals("3001", full.getVidDecode());
        // The duration is 600000 ms, which agrees with both the 600 seconds and the streams'
        // milliseconds.
        assertEquals(600000, full.getSourceInfo().getDurationMills());
        assertEquals("v3002", full.getVideos().nextVideoId);
        assertEquals("u1002", full.getSourceInfo().uid);
        assertEquals("http://m/flv.mp4", full.getSourceInfo().getVSeg(2).get(0).get_Url());
        assertEquals("http://m/3gp.mp4", full.getSourceInfo().getVSeg(5).get(0).get_Url());
        assertEquals("default", full.getLanguages().get(0).langCode);
        // dvd.head "5000" gives a head at 5000. The three dvd points split into one plain point
        // and one ad point, so one of the three lands in neither list.
        assertTrue(full.getPoint().hasHead);
        assertEquals(5000, full.getPoint().headPosition);
        assertEquals(1, full.getPoint().getPoints().size());
        assertEquals(1, full.getPoint().getAdPoints().size());
        // playlog.lastpoint "120000" becomes a progress of 120000.
        assertEquals(120000, full.getProgress());
        assertFalse(full.getPayInfo().play);
        assertEquals("vod", full.getPayInfo().payType.get(0));
        // The show's video_pay 1 becomes paid 1, while can_play false turns into play false.
        assertEquals(1, full.getPayInfo().paid);
        assertEquals(30, full.getPayInfo().trail.time);
        // The uploader's numeric fan_count comes out as the string "3", and the avatar's large
        // image fills avater.
        assertEquals("3", full.getZpdOwnUserInfo().followers_count);
        assertEquals("http://a.png", full.getZpdOwnUserInfo().avater);
        // is_phone_stream "1" marks the video vertical, and stream_mode 0 in the reply comes out
        // as a stream mode of 1.
        assertTrue(full.getSourceInfo().isVerticalVideo);
        assertEquals(1, full.getSourceInfo().getStreamMode());
        assertEquals("p1", full.getPlaySession());

        // only what every reply has: the conversion still runs to its end
        VideoSourceInfo bare = convert("{\"ups\":{\"psid\":\"p2\"},"
                + "\"video\":{\"id\":3002,\"encodeid\":\"v3002\",\"seconds\":3}," + STREAMS + "}");
        assertEquals("v3002", bare.getVid());
        assertEquals("http://m/flv.mp4", bare.getSourceInfo().getVSeg(2).get(0).get_Url());
        // The missing parts come out as empty or default values: no languages, no head, progress 0
        // and an empty uploader uid. Of those checked, only the trial stays null.
        assertTrue(bare.getLanguages().isEmpty());
        assertFalse(bare.getPoint().hasHead);
        assertEquals(0, bare.getProgress());
        assertNull(bare.getPayInfo().trail);
        assertEquals("", bare.getZpdOwnUserInfo().uid);
        assertEquals("p2", bare.getPlaySession());
    }

    /**
     * A single mp4hd stream that parseSeg adds to a source; the quality tests find it under
     * quality 1.
     */
    private static final String MP4 = "{\"stream\":[{\"stream_type\":\"mp4hd\",\"audio_lang\":\"default\","
            + "\"segs\":[{\"total_milliseconds_video\":600000,\"cdn_url\":\"http://m/mp4.mp4\"}]}]}";

    /** The first segment's URL and the quality recorded, for a source with SD and 3GPHD (and HD). */
    private static String urlFor(int quality, boolean withHd) {
        GlobalFuncSetting.getInstance().setVideoQuality(quality);
        PlayModel model = new PlayModel();
        // Each call builds a new model with its own status, so the quality recorded comes only
        // from this pick.
        model.setPlayerSetting(new PlayerSetting(RuntimeEnvironment.getApplication(), new VideoFuncSetting()));
        model.setVideoStatusInfo(new VideoStatusInfo());
        VideoSourceInfo source = convert("{\"video\":{\"encodeid\":\"v1\",\"seconds\":600}," + STREAMS + "}");
        if (withHd) {
            UpsConverter.parseSeg(source, JSON.parseObject(MP4, VideoInfo.class).stream);
        }
        model.setVideoSourceInfo(source);
        String playlist = VideoUrlParser.updateSourceAndGetUrl(model, quality);
        return playlist.split("\n")[5] + " q" + model.getVideoStatusInfo().getPlayStatusRec().getCurrentVideoQuality();
    }

    @Test
    public void urlIsPickedForTheQuality() {
        // The global setting is initialised before urlFor writes each wanted quality into it.
        GlobalFuncSetting.getInstance().init(RuntimeEnvironment.getApplication());
        // the stream of the quality when there is one
        assertEquals("http://m/3gp.mp4 q5", urlFor(5, true));
        assertEquals("http://m/flv.mp4 q2", urlFor(2, true));
        assertEquals("http://m/mp4.mp4 q1", urlFor(1, true));
        // else the next one in that quality's order: HD2 -> HD, HD3 -> HD2 -> HD, HD -> SD
        assertEquals("http://m/mp4.mp4 q1", urlFor(0, true));
        assertEquals("http://m/mp4.mp4 q1", urlFor(4, true));
        // Without the mp4hd stream, asking for 1 or for 0 both end on flvhd (q2).
        assertEquals("http://m/flv.mp4 q2", urlFor(1, false));
        assertEquals("http://m/flv.mp4 q2", urlFor(0, false));
    }
}
