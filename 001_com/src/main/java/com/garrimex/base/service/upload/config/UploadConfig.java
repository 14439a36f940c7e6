/*
 * Static configuration and helpers for the upload flow: task state, privacy and error codes, step
 * progress percentages for video and image uploads, size and speed formatting, and network checks.
 * Privacy ints and their server strings convert both ways through getPrivacyCode and getPrivacy,
 * and both fall back to public. The network helpers and getContext read the context held by the
 * RippleApi singleton, so it must be set before they are called. Slice size follows isWifi, so it
 * can change between calls as the active network changes.
 */
package com.garrimex.base.service.upload.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrimex.base.RippleApi;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;

import java.math.BigDecimal;

public class UploadConfig {
    /*5秒*/
    public static final int CHECK_INTERVAL = 5;

    /**
     * openapi 相关配置，全部写死
     */
    private static String[] OPENAPI_AUTHORIZE = new String[]{"YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"};
    public static final String COPYRIGHT_ORIGINAL = "original";

    /**
     * STATE_INIT is the only negative state; the rest run from 0 to 7 without gaps.
     */
    public static final int STATE_INIT = -1;
    public static final int STATE_UPLOADING = 0;//正在上传中
    public static final int STATE_UPLOADED = 1;//已上传（未发布）
    public static final int STATE_EXCEPTION = 2;//上传失败
    public static final int STATE_WAIT = 3;//等待上传
    public static final int STATE_CANCEL = 4;//已取消
    public static final int STATE_PAUSE = 5;//已暂停
    public static final int STATE_DELETE = 6;//删除
    public static final int STATE_UPDATE = 7;//更新

    public static final String UPLOAD_VIDEO_TYPE_LOCAL = "local";
    public static final String UPLOAD_VIDEO_TYPE_SHOOT = "shoot";

    public static final int MAX_THREAD_COUNT = 2; //上传最大并发线程数

    public static final int CHECK_RESULT_ERROR = 0;
    public static final int CHECK_RESULT_FINISHED = 1;
    public static final int CHECK_RESULT_UNFINISH = 2;

    /**
     * Int privacy levels 0 to 5; getPrivacyCode maps each to one of the string codes below.
     */
    public static final int PRIVACY_PUBLIC = 0;//public
    public static final int PRIVACY_PRIVATE = 1;//private
    public static final int PRIVACY_SUBSCRIBE_ME = 2;//subscribe me
    public static final int PRIVACY_MY_SUBSCRIBE = 3;//friend
    public static final int PRIVACY_PASSWORD = 4;//passwd
    public static final int PRIVACY_FOLLOWER = 5;//only follower

    /**
     * String forms of the privacy levels; getPrivacy compares them with equals, so case and exact
     * spelling matter.
     */
    private static final String PRIVACY_PUBLIC_CODE = "anybody";
    private static final String PRIVACY_PRIVATE_CODE = "private";
    private static final String PRIVACY_SUBSCRIBE_ME_CODE = "my_subscribe";
    private static final String PRIVACY_MY_SUBSCRIBE_CODE = "friend";
    private static final String PRIVACY_PASSWORD_CODE = "password";
    private static final String PRIVACY_FOLLOWER_CODE = "follower";

    //上传接口错误码
    public static final int ERROR_CODE_OPENAPI_CREATE = 1001;
    /**
     * The final error codes run from 1001 to 1014 in sequence; the two non-final ones below lie
     * outside that range.
     */
    public static final int ERROR_CODE_OPENAPI_COMMIT = 1002;
    public static final int ERROR_CODE_OPENAPI_SAVE = 1003;
    public static final int ERROR_CODE_CHECK_UNFINISH = 1004;
    public static final int ERROR_CODE_JSON_EXCEPITION = 1005;
    public static final int UPLOAD_TASK_FILE_EXCEPTION = 1006;
    public static final int UPLOAD_TASK_IP_EXCEPTION = 1007;
    public static final int ERROR_CODE_IKU_CREATE_FILE = 1008;
    public static final int ERROR_CODE_IKU_NEW_SLICE = 1009;
    public static final int ERROR_CODE_IKU_UPLOAD_SLICE = 1010;
    public static final int ERROR_CODE_IKU_CHECK = 1011;
    public static final int ERROR_CODE_KEY_IMAGE_EMPTY = 1012;
    public static final int ERROR_CODE_IMAGE_TOKEN_EXCEPTION = 1013;
    public static final int ERROR_CODE_ANALYSIS_EXCEPTION = 1014;
    /**
     * Not final, so unlike its neighbours this value can be reassigned at runtime.
     */
    public static int ERROR_CODE_CREATE_OR_NEW_SLICE_REPEAT = 120010221;
    public static int ERROR_CODE_REQUEST = -2;//网络请求异常

    /*标题为空*/
    public static final int UPLOAD_TASK_TITLE_EMPTY_EXCEPTION = -300;
    /*标题超出指定长度*/
    public static final int UPLOAD_TASK_TITLE_TOO_MUCH_EXCEPTION = -301;
    /*标题包含非法字符，单引号等SQL注入*/
    public static final int UPLOAD_TASK_TITLE_TABOO_EXCEPTION = -303;

    /**
     * Ordered upload steps, each pairing a short step key with the overall percentage reached at
     * that step, never falling from 2 to 100. Keys repeat: CREATE_FILE and CREATE_FILE_TWO share
     * one key, as do NEW_SLICE and NEW_SLICE_TWO, so looking a step up by key cannot give a unique
     * constant.
     */
    public enum UploadPregress {

        /**
         * url
         */
        GET_UPLOAD_IMAGE_TOKEN("tokenInfo", 2),
        UPLOAD_IMAGE_START("upload_image_start", 4),
        UPLOAD_IMAGE_TMP("upload_image_tmp", 4),
        UPLOAD_IMAGE_END("upload_image_end", 10),
        CREATE("create", 12),
        SAVE("save", 14),
        CREATE_FILE("create_file", 16),
        NEW_SLICE("new_silce", 18),
        CREATE_FILE_TWO("create_file", 20),
        CHECK_ONE("check_one", 22),
        SLICES("slices", 24),
        RESET_SLICE("reset_slice", 26),
        NEW_SLICE_TWO("new_silce", 28),
        UPLOAD_TMP_START("upload_tmp_start", 30),
        /**
         * The jumps from 30 to 62 to 94 give slice transfer 64 of the 100 points, between
         * UPLOAD_TMP_START and UPLOAD_TMP_END.
         */
        UPLOAD_TMP("upload_tmp", 62),
        UPLOAD_TMP_END("upload_tmp_end", 94),
        CHECK("check", 96),
        COMPLETE("complete", 98),
        UI_COMPLETE("ui_complete", 100);

        private String mUrl;
        private int mProgress;

        /**
         * Both values are fixed per constant and exposed read-only through url() and progress().
         */
        UploadPregress(String url, int progress) {
            this.mUrl = url;
            this.mProgress = progress;

        }

        public String url() {
            return mUrl;
        }

        public int progress() {
            return mProgress;
        }

    }

    /**
     * Returns the first slot of the fixed OPENAPI_AUTHORIZE pair; no method in this class reads
     * the second slot.
     */
    public static final String getClientId() {
        return OPENAPI_AUTHORIZE[0];
    }

    /**
     * Compares against the six levels in turn, and any other int, including negatives, returns the
     * public code. Example: 4 gives password, and 9 gives anybody.
     */
    public static String getPrivacyCode(int code) {
        if (PRIVACY_PUBLIC == code) {
            return PRIVACY_PUBLIC_CODE;
        }

        if (PRIVACY_PRIVATE == code) {
            return PRIVACY_PRIVATE_CODE;
        }

        if (PRIVACY_SUBSCRIBE_ME == code) {
            return PRIVACY_SUBSCRIBE_ME_CODE;
        }

        if (PRIVACY_MY_SUBSCRIBE == code) {
            return PRIVACY_MY_SUBSCRIBE_CODE;
        }

        if (PRIVACY_PASSWORD == code) {
            return PRIVACY_PASSWORD_CODE;
        }

        if (PRIVACY_FOLLOWER == code) {
            return PRIVACY_FOLLOWER_CODE;
        }

        return PRIVACY_PUBLIC_CODE;
    }

    /**
     * Round-trips with getPrivacyCode for every known code, "follower" included; null or unknown
     * input gives PUBLIC.
     */
    public static int getPrivacy(String code) {
        // Because equals is called on the constants, a null code simply fails every test instead
        // of throwing.
        int privacy = PRIVACY_PUBLIC;

        if (PRIVACY_PUBLIC_CODE.equals(code)) {
            privacy = PRIVACY_PUBLIC;
        } else if (PRIVACY_PRIVATE_CODE.equals(code)) {
            privacy = PRIVACY_PRIVATE;
        } else if (PRIVACY_SUBSCRIBE_ME_CODE.equals(code)) {
            privacy = PRIVACY_SUBSCRIBE_ME;
        } else if (PRIVACY_MY_SUBSCRIBE_CODE.equals(code)) {
            privacy = PRIVACY_MY_SUBSCRIBE;
        } else if (PRIVACY_PASSWORD_CODE.equals(code)) {
            privacy = PRIVACY_PASSWORD;
        } else if (PRIVACY_FOLLOWER_CODE.equals(code)) {
            privacy = PRIVACY_FOLLOWER;
        }

        return privacy;
    }

    public static String getUserID() {
        // Reads the cached user from the IDataSource service and returns its encoded id, or an
        // empty string rather than null when nothing is cached.
        YCUserInfo cachedUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        return cachedUserInfo != null ? cachedUserInfo.encoderUserId : "";
    }

    public static Context getContext() {
        // Returns whatever context the RippleApi singleton holds at call time.
        return RippleApi.getInstance().context;
    }

    /**
     * Takes bytes and divides by 1024 first, so the remainder is dropped and every threshold below
     * compares whole kilobytes. Example: 3,500,000 bytes gives 3417 KB, which is at least 1024,
     * and 3417 / 1024 = 3.337 becomes 3.3MB. Anything under 1024 bytes prints as 0KB.
     */
    public static String parseSize(long size) {
        String result = "";

        size = size / 1024;

        // 1024 * 1024 KB is one GB; the value passes through a float before rounding, so very
        // large sizes lose precision.
        if (size >= 1024 * 1024) {
            float value = Float.parseFloat("" + size);
            BigDecimal bigDecimal = new BigDecimal(value / 1024 / 1024);
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP at one decimal place, applied to the
            // exact binary value of the float quotient.
            float f = bigDecimal.setScale(1, 4).floatValue();
            result = f + "GB";
        } else if (size >= 1024) {
            float value = Float.parseFloat("" + size);
            BigDecimal bigDecimal = new BigDecimal(value / 1024);
            float f = bigDecimal.setScale(1, 4).floatValue();
            result = f + "MB";
        } else {
            result = size + "KB";
        }

        return result;
    }

    /**
     * Takes speed already in KB per second, unlike parseSize, which takes bytes. Example: 1536
     * gives 1.5MB/S, and 800 gives 800KB/S.
     */
    public static String parseSpeed(int speed) {
        String result = "";

        if (speed >= 1024) {
            float value = Float.parseFloat("" + speed);
            BigDecimal bigDecimal = new BigDecimal(value / 1024);
            float f = bigDecimal.setScale(1, 4).floatValue();
            result = f + "MB/S";
        } else {
            result = speed + "KB/S";
        }

        return result;
    }

    public static long lastMobileAlertTime = 0;

    /**
     * Looks only at the active network, so having no active network counts as not Wi-Fi.
     */
    public static boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RippleApi.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Unlike isWifi, scans every network the manager reports and stops at the first one in the
     * CONNECTED state, so any connected interface counts even if it is not the active one.
     */
    public static boolean hasInternet() {
        boolean hasConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                RippleApi.getInstance().context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null checks on the manager and on the array make a missing service or list yield
        // false rather than an exception.
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        hasConnect = true;
                        break;
                    }
                }
            }
        }

        return hasConnect;
    }

    public static int getSliceSize() {
        // Wi-Fi gets four times the slice size used on other networks: 1024 against 256.
        return UploadConfig.isWifi() ? 1024 : 256;
    }

    public static boolean DEBUG_MODE_OPENED = false;

    /**
     * Written as seconds times 1000, so the upload data limit is twice the general one.
     */
    public static final int TIMEOUT = 60 * 1000;
    public static final int TIMEOUT_UPLOAD_DATA = 120 * 1000;

    /**
     * 上传图片的进度报告
     */
    public enum UploadImagePregress {
        /**
         * url
         */
        GET_UPLOAD_IMAGE_TOKEN("tokenInfo", 20),
        /**
         * Image-only scale that reaches 100 on its own, whereas the image steps in UploadPregress
         * stop at 10 before the video steps begin.
         */
        UPLOAD_IMAGE_START("upload_image_start", 40),
        UPLOAD_IMAGE_TMP("upload_image_tmp", 59),
        /**
         * UPLOAD_IMAGE_TMP stops at 59, so the last jump to 100 comes only with UPLOAD_IMAGE_END.
         */
        UPLOAD_IMAGE_END("upload_image_end", 100);
        private String mUrl;
        private int mProgress;

        UploadImagePregress(String url, int progress) {
            this.mUrl = url;
            this.mProgress = progress;

        }

        public String url() {
            return mUrl;
        }

        public int progress() {
            return mProgress;
        }
    }
}
