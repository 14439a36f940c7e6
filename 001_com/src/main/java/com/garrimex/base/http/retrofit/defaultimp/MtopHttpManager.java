/*
 * Sends mtop API requests and hands the results to a DefaultHttpCallback on the main thread. Both
 * call methods build the same request: common parameters from HttpRequestParamUtils, then
 * HttpConsts.staticCommonInfoMap, then the caller's map, minus the filtered keys, with cookie and
 * user-agent headers. MtopListener reads the callback's type argument and turns the response into
 * a String or a fastjson-parsed bean. It retries once on SDK or server errors and posts every
 * outcome through mainHandler. The environment, online or test, comes from a flag fixed when the
 * class is initialized.
 */
package com.garrimex.base.http.retrofit.defaultimp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.fastjson.JSON;
import com.garrimex.base.RippleApi;
import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.testconfig.HostConfigManager;
import com.garrimex.base.utils.HttpRequestParamUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

/**
 *  默认的mtop请求管理类
 */
public class MtopHttpManager {

    private static final String MTOP_MOCK_TEST_SERVER = "mtop_mock_test_server";
    private static final String MTOP_MOCK_TEST_SERVER_ADDRESS = "test_server";
    /**
     * Keys removed from the merged parameters before they are encoded.
     */
    private static final List<String> paramFilterList = Arrays.asList("utdid");

    /**
     * Main-looper handler that MtopListener posts through, so callbacks run on the main thread.
     */
    public Handler mainHandler;

    /**
     * Evaluated once during class initialization; changing the host config afterwards has no
     * effect on this flag.
     */
    private static boolean isOnlineServer = isUseMtopOnlineServer();

    private MtopHttpManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static class SingletonHolder {
        public static final MtopHttpManager INSTANCE = new MtopHttpManager();
    }

    public static MtopHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置抓包工具可以捕获到的请求数据
     */
    public void setMtopTraceable(boolean traceable) {
        // These NetworkConfigCenter settings are static, so toggling affects every later mtop
        // request in the process: true turns SPDY and HTTPS validation off, and false turns both
        // back on.
        if (traceable) {
            NetworkConfigCenter.isSpdyEnabled = false;
            NetworkConfigCenter.setHttpsValidationEnabled(false);
        } else {
            NetworkConfigCenter.isSpdyEnabled = true;
            NetworkConfigCenter.setHttpsValidationEnabled(true);
        }
    }

    /**
     *  获取公用请求头字段
     */
    public Map<String,String> getCommonHeader(){
        // Builds a new map on each call, so the cookie is read from IDataSource at send time; the
        // retry path calls this again and picks up any cookie set in between.
        Map<String, String> commonHeader = new HashMap<>();
        commonHeader.put("Cookie", GarrimexService.getService(IDataSource.class).getCookie());
        commonHeader.put("User-Agent", HttpConsts.userAgent);
        return commonHeader;
    }

    /**
     * Mutates and returns the same map; null passes through as null.
     */
    private Map<String,String> filterParams(Map<String, String> params){
        if (params != null){
            Set<String> keySet =  params.keySet();
            for (String key : paramFilterList) {
                if (keySet.contains(key)) {
                    params.remove(key);
                }
            }
        }
        return params;
    }

    /**
     * 是否使用正式server
     */
    private static boolean isUseMtopOnlineServer() {
        //default is online
        String curServerAddress = HostConfigManager.getInstance().getBaseHost(MTOP_MOCK_TEST_SERVER, "");
        // An empty config means online, exactly "test_server" means test, and any other value,
        // such as a host name, still means online.
        return TextUtils.isEmpty(curServerAddress) ? true :
                !curServerAddress.equals(MTOP_MOCK_TEST_SERVER_ADDRESS);
    }

    /**
     * 以字符串形式返回
     *
     * @param method   @see google[HttpConsts.HTTP_GET,HttpConsts.HTTP_POST]
     * @param api      @see google[HttpService]
     * @param paramStr 请求参数
     * @param callback 由程番猿实现callback的类型.
     */
    public ApiID callForStringData(int method, String api, Map<String,String> paramStr,
                                  DefaultHttpCallback<String> callback) {
        String ttid  = GarrimexService.getService(IDataSource.class).getTTID();
        Mtop mtop = Mtop.instance(RippleApi.getInstance().context);
        mtop.switchEnvMode(isOnlineServer ? EnvModeEnum.ONLINE : EnvModeEnum.TEST);
        MtopRequest request = new MtopRequest();
        request.apiName = api;
        request.version = "1.0";
        request.needEcode = false;
        request.needSession = false;
        // Later putAll calls overwrite earlier ones, so on duplicate keys the caller's params win
        // over the static map, which wins over the active common params.
        Map<String,String> commonParams = HttpRequestParamUtils.getActiveComParamAsMap();
        commonParams.putAll(HttpConsts.staticCommonInfoMap);
        if (paramStr != null) {
            commonParams.putAll(paramStr);
        }
        // Filtering runs after merging, so a utdid key is dropped whichever of the three sources
        // supplied it.
        request.data = ReflectUtil.converMapToDataStr(filterParams(commonParams));

        MtopBuilder builder = mtop.build(request, ttid);
        // Any method value other than HTTP_GET is sent as POST.
        builder.reqMethod(method == HttpConsts.HTTP_GET ? MethodEnum.GET : MethodEnum.POST);
        builder.addListener(new MtopListener<>(ttid, method, request, callback));
        builder.headers(getCommonHeader());
        // Returns at once with the ApiID of the queued request; the result arrives later in
        // MtopListener.onFinished.
        return builder.asyncRequest();
    }

    /**
     * 以json形式返回数据，数据只支持String或者任意JavaBean
     *
     * @param method   @see google[HttpConsts.HTTP_GET,HttpConsts.HTTP_POST]
     * @param api      @see google[HttpService]
     * @param paramStr 请求参数
     * @param callback 由程番猿实现callback的类型.
     */
    public <T> ApiID callForJsonData(int method, String api, Map<String,String> paramStr,
                                     DefaultHttpCallback<T> callback) {
        // Same steps as callForStringData, except that T comes from the callback's type argument,
        // which MtopListener uses to choose between passing on the raw data string and parsing a
        // bean.
        String ttid  = GarrimexService.getService(IDataSource.class).getTTID();
        Mtop mtop = Mtop.instance(RippleApi.getInstance().context);
        mtop.switchEnvMode(isOnlineServer ? EnvModeEnum.ONLINE : EnvModeEnum.TEST);
        MtopRequest request = new MtopRequest();
        request.apiName = api;
        request.version = "1.0";
        request.needEcode = false;
        request.needSession = false;

        Map<String,String> commonParams = HttpRequestParamUtils.getActiveComParamAsMap();
        commonParams.putAll(HttpConsts.staticCommonInfoMap);
        if (paramStr != null) {
            commonParams.putAll(paramStr);
        }
        request.data = ReflectUtil.converMapToDataStr(filterParams(commonParams));

        MtopBuilder builder = mtop.build(request, ttid);
        builder.reqMethod(method == HttpConsts.HTTP_GET ? MethodEnum.GET : MethodEnum.POST);
        builder.addListener(new MtopListener<>(ttid, method, request, callback));
        builder.headers(getCommonHeader());
        return builder.asyncRequest();
    }

    /**
     * Inner rather than static, so it can post through the enclosing manager's mainHandler; one
     * instance stays attached across the original request and its single retry.
     */
    class MtopListener<T> implements MtopCallback.MtopFinishListener {

        private MtopRequest request;
        private String ttid;
        private int method;
        public DefaultHttpCallback<T> callback;
        private Class<T> reponseClass;

        /**
         * Set to 1 before any retry; the retry branch requires 1 and raises it to 2, which limits
         * each request to one retry.
         */
        private int tryTimes = 1;

        private MtopListener(String ttid, int method, MtopRequest request, DefaultHttpCallback<T> callback) {
            this.callback = callback;
            this.request = request;
            this.ttid = ttid;
            this.method = method;

            // The callback's class must directly implement a parameterized interface first; for
            // example, an anonymous new DefaultHttpCallback<String>() {} yields String.class.
            Type type = callback.getClass().getGenericInterfaces()[0];
            Type parameterizedClass = ((ParameterizedType) type).getActualTypeArguments()[0];
            reponseClass = (Class) parameterizedClass;

        }

        private void handleResponseOnUI(final T data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.handleResponse(data);
                }
            });
        }

        private void handleErrorOnUI(final Throwable t){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponseError(t);
                }
            });
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            Log.e("mtop","in onFinished");
            MtopResponse mtopResponse = mtopFinishEvent.mtopResponse;
            if (mtopResponse.isApiSuccess()) {
                Log.e("mtop","in ApiSuccess");
                // True when reponseClass is String or one of its supertypes, so a
                // DefaultHttpCallback<Object> also receives the raw data JSON text instead of a
                // parsed bean.
                if (reponseClass.isInstance(new String())) {
                    T result = (T) mtopResponse.getDataJsonObject().toString();
                    handleResponseOnUI(result);
                } else {
                    T result = null;
                    try {
                        // A parse exception is reported as an error; handleResponseOnUI is reached
                        // only with a non-null result.
                        result = JSON.parseObject(mtopResponse.getDataJsonObject().toString(), reponseClass);
                    } catch (Exception e) {
                        handleErrorOnUI(e);
                    }
                    if (result != null) {
                        Log.e("mtop", "data: " + JSON.toJSONString(result));
                        handleResponseOnUI(result);
                    }
                }
            } else if (mtopResponse.isSessionInvalid()) {
                // Checked before the system and network group, so an invalid session is reported
                // at once and never retried.
                Log.e("mtop","in SessionInValid");
                handleErrorOnUI(new RuntimeException(mtopResponse.retCode+mtopResponse.getRetMsg()));
            } else if (mtopResponse.isSystemError()
                    || mtopResponse.isNetworkError()
                    || mtopResponse.isExpiredRequest()
                    || mtopResponse.is41XResult()
                    || mtopResponse.isApiLockedResult()
                    || mtopResponse.isMtopSdkError()) {
                Log.e("mtop","in NetworkError");
                // A retry needs isMtopSdkError or isMtopServerError on the first attempt; the
                // other errors in this group, and any second failure, go to onResponseError.
                if ((mtopResponse.isMtopSdkError()||mtopResponse.isMtopServerError()) && tryTimes == 1) {
                    tryTimes++;
                    //retry
                    MtopBuilder builder = Mtop.instance(RippleApi.getInstance().context).build(request, ttid);
                    builder.reqMethod(method == HttpConsts.HTTP_GET ? MethodEnum.GET : MethodEnum.POST);
                    builder.addListener(MtopListener.this);
                    builder.headers(getCommonHeader());
                    builder.asyncRequest();
                } else {
                    // The message joins retCode and retMsg with no separator, e.g. "E1" and "busy"
                    // give "E1busy".
                    handleErrorOnUI(new RuntimeException(mtopResponse.retCode+mtopResponse.getRetMsg()));
                }
            } else {
                Log.e("mtop","in BussnessError");
                handleErrorOnUI(new RuntimeException(mtopResponse.retCode+mtopResponse.getRetMsg()));
            }
        }
    }
}
