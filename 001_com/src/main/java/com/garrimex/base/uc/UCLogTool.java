/*
 * Posts event logs as JSON to a fixed endpoint and puts device and network details in the query
 * string. send wraps the models in a logs array. A WorkThreadPool task then builds the URL from
 * genCommonArgs and mapToQuery and passes it through HttpConsts.route. It enqueues an OkHttp POST
 * whose result is only logged. genCommonArgs gathers ids from the IDataSource service, operator
 * and location text, the device brand and a network code, then URL-encodes every value. The IMEI
 * is read once when the class loads and reused for every request.
 */
package com.garrimex.base.uc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.base.RippleApi;
import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.utils.LocationUtils;
import com.garrimex.base.utils.Logger;
import com.garrimex.base.utils.SystemUtils;
import com.garrimex.base.utils.WorkThreadPool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UCLogTool {

    // UC接口地址
    private static final String UC_REQUEST_URL = "http://events.example/iflow/api/v1/client_event";

    // UC打点所需的参数
    private static final String UC_COMMON_ARGU_APP = "app";
    /**
     * Query parameter names. dn and utdid both carry the same utdid value.
     */
    private static final String UC_COMMON_ARGU_UTDID = "utdid";
    private static final String UC_COMMON_ARGU_DN = "dn";
    private static final String UC_COMMON_ARGU_CP = "cp";
    private static final String UC_COMMON_ARGU_GS = "gs";
    private static final String UC_COMMON_ARGU_FR = "fr";
    private static final String UC_COMMON_ARGU_IMEI = "imei";
    private static final String UC_COMMON_ARGU_BI = "bi";
    private static final String UC_COMMON_ARGU_MODEL = "mi";
    private static final String UC_COMMON_ARGU_NT = "nt";
    private static final String UC_COMMON_ARGU_VE = "ve";

    // 消息主体格式
    private static final String POST_CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * Read once when the class loads. When it is empty, the imei parameter is left out.
     */
    private static String imei = SystemUtils.getImei(RippleApi.getInstance().context);

    /**
     * 发送日志
     */
    public static void send (UcLogModel... models) {
        // Copies the varargs into a list that is stored under the logs key of the posted object.
        List<UcLogModel> ret = new ArrayList<>();
        ret.addAll(Arrays.asList(models));
        JSONObject postData = new JSONObject();
        postData.put("logs", ret);
        send(postData);
    }

    /**
     * 发送日志
     */
    public static void send (final JSONObject jsonObject) {
        // The URL and common arguments are built inside the task, so location and network state
        // are read when it runs, not when send is called.
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                // 打点地址需要参数
                String url = UC_REQUEST_URL + "?" + mapToQuery(genCommonArgs());
                MediaType mediaType = MediaType.parse(POST_CONTENT_TYPE);
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(mediaType, jsonObject
                        .toJSONString());
                Request request = new Request.Builder().url(HttpConsts.route(HttpUrl.parse(url))).post(body).build();
                // 此时是子线程中请求
                client.newCall(request).enqueue(new Callback() {
                    @Override public void onFailure (Call call, IOException e) {
                        if (e != null) {
                            Logger.e(UCLogTool.class.getSimpleName(), "send log failed, reason is " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override public void onResponse (Call call, Response response)
                            throws IOException {
                        if (response.body() == null) {
                            Logger.e("request failed with null message.");
                            return;
                        }
                        Logger.d(UCLogTool.class.getSimpleName(), "finished with message " + response.body().string());
                    }
                });
            }
        };
        WorkThreadPool.execute(runnable);
    }

    /**
     * 将 map 转为 query 字符串，跳过空值。
     */
    public static String mapToQuery (@NonNull Map<String, String> jsonObject) {
        // Values are appended as given, so callers must encode them first. Empty or null values
        // drop the whole pair: {a=1, b=} gives a=1. Pair order follows the map's iteration order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (0 < sb.length()) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * put 操作将进行 encode
     */
    public static Map<String, String> genCommonArgs () {
        Map<String, String> map = new HashMap<>();

        map.put(UC_COMMON_ARGU_APP, "garrimex-iflow");
        map.put(UC_COMMON_ARGU_DN,
                GarrimexService.getService(IDataSource.class).getUtdid()); // utdid
        map.put(UC_COMMON_ARGU_UTDID,
                GarrimexService.getService(IDataSource.class).getUtdid()); // utdid
        map.put(UC_COMMON_ARGU_CP, genCPArgs());
        map.put(UC_COMMON_ARGU_GS, genLocationArgs());
        // The IMEI and brand are added only when non-empty. The other values are always put and
        // later encoded.
        if (!TextUtils.isEmpty(imei)) {
            map.put(UC_COMMON_ARGU_IMEI, imei);
        }
        map.put(UC_COMMON_ARGU_BI,
                GarrimexService.getService(IDataSource.class).getPid()); // productId
        // The brand, not the model name, goes under the mi parameter.
        String model = Build.BRAND;
        if (!TextUtils.isEmpty(model)) {
            map.put(UC_COMMON_ARGU_MODEL, model);
        }
        map.put(UC_COMMON_ARGU_FR, "android");
        map.put(UC_COMMON_ARGU_NT, genUcNetType(RippleApi.getInstance().context));

        map.put(UC_COMMON_ARGU_VE,
                GarrimexService.getService(IDataSource.class).getVersion());

        // 以上参数全部需要通过 encodeByUTF8 进行 url 二次编码。
        for (Map.Entry<String, String> entry : map.entrySet()) {
            map.put(entry.getKey(), encodeByUTF8(entry.getValue()));
        }
        return map;
    }

    /**
     * <br>Description: 按 UTF-8 进行 url 编码，失败时返回空串
     */
    private static String encodeByUTF8 (String text) {
        // The empty fallback also makes mapToQuery drop the parameter whose encoding failed.
        String encode = "";
        try {
            encode = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * 获取网络状态，wifi,2g,3g,4g
     */
    private static String getNetworkType (Context context) {
        // Returns WIFI, 2G, 3G, 4G, or the subtype name when no case matches. It returns 99 when
        // no network is connected, and unknown only when there is no ConnectivityManager.
        String strNetworkType = "unknown";

        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return strNetworkType;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is kept as the result for subtypes not listed below.
                strNetworkType = networkInfo.getSubtypeName();
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        strNetworkType = "3G";
                        break;
                    default:
                        // 网络类型为3G的tag
                        if (strNetworkType.equalsIgnoreCase("TD-SCDMA") ||
                                strNetworkType.equalsIgnoreCase("WCDMA") ||
                                strNetworkType.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        }
                        break;
                }
            } else {
                // A connection that is neither Wi-Fi nor mobile, such as Ethernet, is reported as
                // 99, the same as no connection.
                return "99";
            }
        } else {
            return "99";
        }
        return strNetworkType;
    }

    /**
     * 根据 getNetworkType 的结果，转换为 UC 请求需要的结果。
     */
    private static String genUcNetType (Context context) {
        // Collapses the result to three codes: 99 for no usable network, 2 for Wi-Fi, and 0 for
        // everything else, including 2G, 4G and unknown.
        String ret = getNetworkType(context);
        if ("99".equals(ret)) {
            return "99";
        } else if ("WIFI".equals(ret)) {
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * 获取运营商、省份、城市等信息
     */
    private static String genCPArgs () {
        // Builds a semicolon list such as isp:X;nc:Y;prov:P;city:C;ac:A. The operator fields are
        // always present; the province, city and ac fields appear only when non-empty.
        StringBuilder cp = new StringBuilder();
        cp.append("isp:").append(SystemUtils
                .getOperatorName(GarrimexService.context)).append(";nc:").append(
                        SystemUtils.getOperatorNumber(GarrimexService.context));
        if (!TextUtils.isEmpty(LocationUtils.provinceName)) {
            cp.append(";prov:").append(LocationUtils.provinceName);
        }
        if (!TextUtils.isEmpty(LocationUtils.cityName)) {
            cp.append(";city:").append(LocationUtils.cityName);
        }
        if (!TextUtils.isEmpty(LocationUtils.adCode)) {
            cp.append(";ac:").append(LocationUtils.adCode);
        }
        return cp.toString();
    }

    /**
     * <br>Description: 经纬度
     */
    private static String genLocationArgs () {
        // Degrees are multiplied by 360000 and truncated toward zero. For example, latitude 30.5
        // gives lat:10980000 and -0.00001 gives lat:-3.
        return (new StringBuilder()).append("lat:").append((int)(LocationUtils.getsLatitude() * 360000.0)).append(";lon:").append((int)(LocationUtils.getsLongitude() * 360000.0)).toString();
    }

}
