/*
 * Static helpers that assemble the objects a video info fetch needs. createPlay fills upsRequest
 * from the video code, language, playlist and app-wide params. createAntiTheftChainParam copies
 * fields from that request, and createNetworkPara sets the timeouts, cookie and user agent.
 * buildFromRequestInfo seeds a VideoSourceInfo from a request. isVid and isShowid classify an id,
 * while encodeUrl and the signature helpers handle strings.
 */
package com.garrimex.gondar.request.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.base.player.util.NetworkUtil;
import com.garrimex.gondar.request.api.RequestManager;
import com.garrimex.gondar.request.model.VideoParams;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.b.a;
import com.youku.upsplayer.b.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RequestUtils {

    public final static boolean DEBUG = true;

    /**
     * Returns "" for null or empty input, and returns the input unencoded if encoding throws.
     * Spaces become "+" as URLEncoder form encoding does, e.g. "a b" gives "a+b".
     */
    public static String encodeUrl(String url) {

        if (url == null || url.length() == 0) {
            return "";
        }
        String encoded = url;
        try {
            encoded = URLEncoder.encode(url,"UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /*检验应用签名*/
    public static void checkSignature(Context context) {

        try {
            PackageInfo pis = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature in the array is used; a NameNotFoundException is printed
            // and nothing else happens.
            byte[] signatureByte = pis.signatures[0].toByteArray();
            Logger.d("package signature: " + SHA1(signatureByte));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 签名字符串转码
     */
    private static String SHA1(byte[] byteStr){
        // Produces lowercase hex with two characters per digest byte, and returns "" if SHA1 is
        // unavailable.
        String out = "";
        try{
            String shaString = "SHA1";
            MessageDigest mDigest = MessageDigest.getInstance(shaString);
            mDigest.update(byteStr);
            byte[] md = mDigest.digest();
            StringBuilder builder = new StringBuilder();
            for(byte digestByte : md){
                // Masking with 0xFF avoids sign extension, so byte -1 gives "ff" rather than
                // "ffffffff".
                String temp = Integer.toHexString(digestByte & 0xFF);
                // Pads single digits so each byte stays two characters, e.g. byte 10 gives "a",
                // which becomes "0a".
                if(temp.length() < 2){
                    builder.append(0);
                }
                builder.append(temp);
            }
            return builder.toString();
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * True only for exactly 20 hex digits after an optional leading 'z'. "z" plus 20 hex digits
     * passes, and 20 hex digits pass; 19 digits or any non-hex character fails. Empty input fails
     * because length 0 is not 20.
     */
    private static boolean isShowid(String vid){
        boolean result = false;
        int len = vid.length();
        int startIdx = 0;
        if(vid.startsWith("z")) startIdx = 1;
        if(len - startIdx == 20){
            for(int i = startIdx; i < len; i++){
                char charOne = vid.charAt(i);

                if((charOne >= '0' && charOne <= '9') ||(charOne >= 'A' && charOne <= 'F') ||(charOne >= 'a' && charOne <= 'f') ){

                    // The flag is set per character; the break on the first non-hex character
                    // keeps a later valid character from turning it back to true.
                    result = true;
                }else{
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Null or empty ids count as vids; any other id is a vid unless it matches the showid pattern.
     */
    public static boolean isVid(String id){
        boolean result = true;
        if (!TextUtils.isEmpty(id)) {
            Logger.d("isVid "+id);
            if(isShowid(id)){
                Logger.d("isShowid "+id);
                result = false;
            }
        }
        return result;
    }

    public static b createPlay(Context context, String videoCode, String languageCode, String playlistId) {
        b upsRequest = new b();

        // For a showid, vid is left as the empty string and the code goes into showid instead.
        if (isVid(videoCode)) {
            upsRequest.vid = videoCode;
        } else {
            upsRequest.vid = "";
            upsRequest.showid = videoCode;
        }

        // App-wide request params come from the RequestManager singleton; ccode, mac, brand and
        // both version fields are read from it.
        VideoParams params = RequestManager.getInstance().getRequestParams();

        upsRequest.client_ip = NetworkUtil.getIp(context);

        upsRequest.utid = GlobalFuncSetting.getInstance().getUserInfo().getUtdid();

        // Current time in whole seconds, e.g. 12,345 ms since the epoch gives "12".
        // createAntiTheftChainParam later copies this value as clientTs.
        upsRequest.aw = String.valueOf((System.currentTimeMillis() / 1000));
        upsRequest.ay = playlistId;
        upsRequest.aA = "0";
        upsRequest.language = languageCode;
        upsRequest.aB = "1";
        upsRequest.aC = "1";
        upsRequest.media_type = "standard,audio";
        upsRequest.ccode = params.ccode;
        upsRequest.mac = params.mac;
        upsRequest.aH = "1000";
        upsRequest.brand = params.brand;
        upsRequest.aI = params.osVer;
        upsRequest.aJ = params.appVer;
        return upsRequest;
    }

    public static a createNetworkPara(Context context) {
        a networkPara = new a();
        networkPara.connect_timeout = 15000;
        networkPara.read_timeout = 15000;
        // A cookie is added only for a logged-in user; otherwise the field keeps its default.
        if (GlobalFuncSetting.getInstance().getUserInfo().isLogin()) {
            networkPara.cookie = GlobalFuncSetting.getInstance().getUserInfo().getCookie();
        }
        networkPara.userAgent = RequestManager.getInstance().getRequestParams().userAgent;
        return networkPara;
    }

    private static String getPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString(key, "");
        return value;
    }

    /**
     * Copies the resume point into progress and carries the album and playlist identity into the
     * nested source info.
     */
    public static VideoSourceInfo buildFromRequestInfo(VideoRequestInfo videoRequestInfo) {
        VideoSourceInfo videoSourceInfo = new VideoSourceInfo();
        videoSourceInfo.setProgress(videoRequestInfo.point);
        videoSourceInfo.setVid(videoRequestInfo.vid);
        videoSourceInfo.getSourceInfo().isTudouAlbum = videoRequestInfo.isTudouAlbum;
        videoSourceInfo.getSourceInfo().playlistCode = videoRequestInfo.playlistCode;
        videoSourceInfo.getSourceInfo().setPlaylistId(videoRequestInfo.playlistId);
        videoSourceInfo.getSourceInfo().albumID = videoRequestInfo.albumID;

        return videoSourceInfo;
    }

    /**
     * Must receive the request before its utid is URL-encoded, because the utid copied here is
     * used as is. vid, ccode, client IP and timestamp come from the same request.
     */
    public static AntiTheftChainParam createAntiTheftChainParam(Context context, b upsRequest) {
        AntiTheftChainParam antiTheftChainParam = new AntiTheftChainParam();
        antiTheftChainParam.vid = upsRequest.vid;
        antiTheftChainParam.serverEnv = 0;
        antiTheftChainParam.context = context;
        antiTheftChainParam.clientTs = upsRequest.aw;
        antiTheftChainParam.antiTheftChainClientType = AntiTheftChainClientType.Internal;
        antiTheftChainParam.ccode = upsRequest.ccode;
        antiTheftChainParam.clientIP = upsRequest.client_ip;
        antiTheftChainParam.utid = upsRequest.utid;
        return antiTheftChainParam;
    }
}
