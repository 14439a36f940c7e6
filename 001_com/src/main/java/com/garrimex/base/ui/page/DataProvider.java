/*
 * Fetches feed pages and turns each response into a filtered list of models for a DataReceiver.
 * request() stores the OpParam and builds query parameters from cursors saved from earlier
 * responses. Unless url is empty, an optional RequestInterceptor may rewrite the url before the
 * call goes to MtopHttpManager or DefaultHttpManager. The shared responseCallback hands each
 * non-null response to handleResponse, which stores the header, updates the cursors, runs the
 * filters and reports the result under the op of the latest request.
 */
package com.garrimex.base.ui.page;

import android.text.TextUtils;

import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.http.retrofit.defaultimp.MtopHttpManager;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.model.Entity;
import com.garrimex.base.model.FeedHead;
import com.garrimex.base.model.FeedResponse;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.DataObserver.OpParam;
import com.garrimex.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: 数据提供者实现类
 */

public final class DataProvider implements IDataProvider {

    private static final String KEY_METHOD = "method";
    private static final String KEY_RECOID = "recoid";
    private static final String KEY_FTIME = "ftime";
    private static final String KEY_IS_AUTO = "is_auto";
    private static final String KEY_IS_AUTO_REASON = "is_auto_reason";

    /**
     * Paging cursors hold the recoid and grab time of the last and first video cards seen. They
     * start empty, so the first requests send empty values.
     */
    private String lastRecoid;
    private String firstRecoid;
    private String lastFTime;
    private String firstFTime;
    private FeedHead feedHead;

    protected DataReceiver dataReceiver;
    private DataFilter dataFilter;
    public String url;
    /**
     * Holds the param of the most recent request(). The shared callback reads its op, so a
     * response is reported under whichever op was requested last.
     */
    public OpParam opParam;
    public RequestInterceptor interceptor;

    public DataProvider() {
        lastRecoid = "";
        firstRecoid = "";
        lastFTime = "";
        firstFTime = "";
    }

    @Override
    public void setDataReceiver(DataReceiver dataReceiver) {
        this.dataReceiver = dataReceiver;
    }

    @Override
    public boolean hasMore() {
        return feedHead != null && feedHead.hasMore;
    }

    @Override
    public void request(OpParam opParam) {
        this.opParam = opParam;
        Map<String, String> params = buildRequestParams(opParam);
        if (!TextUtils.isEmpty(url)) {
            sendRequest(url, params);
        }
    }

    private static boolean isMtopRequest(String url) {
        return !url.toLowerCase().startsWith("http");
    }

    private void sendRequest(String url, Map<String, String> params) {

        if (interceptor != null) {
            url = interceptor.intercept(url, params);
        }

        // Both the routing test and the call use the intercepted url.
        if (isMtopRequest(url)) {
            MtopHttpManager.getInstance().callForJsonData(1, url, params, responseCallback);
        } else {
            DefaultHttpManager.getInstance()
                    .callForJsonData(1, url, params, responseCallback);
        }
    }

    /**
     * Parses 'k=v&k2=v2' into a map. A piece is kept only when '=' splits it into exactly two
     * parts, and a later duplicate key overwrites an earlier one. For example, 'a=1&b=&c=2=3&a=4'
     * gives {a=4}, because 'b=' splits into one part and 'c=2=3' into three.
     */
    private static Map<String, String> parseKvParams(String paramStr) {
        Map<String, String> result = new HashMap<>();
        String paramArr[] = paramStr.split("&");
        if (paramArr.length > 0) {
            for (String param : paramArr) {
                String[] kv = param.split("=");
                if (kv.length == 2) {
                    result.put(kv[0], kv[1]);
                }
            }
        } else {
            String[] kv = paramStr.split("=");
            if (kv.length == 2) {
                result.put(kv[0], kv[1]);
            }
        }
        return result;
    }

    private static Map<String, String> getNextParams(FeedHead feedHead) {
        Map<String, String> result = new HashMap<>();
        if (feedHead != null && !TextUtils.isEmpty(feedHead.nextParams)) {
            result = parseKvParams(feedHead.nextParams);
        }
        return result;
    }

    private DefaultHttpCallback<FeedResponse> responseCallback = new DefaultHttpCallback<FeedResponse>() {

        @Override
        public void handleResponse(FeedResponse feedResponse) {
            if (feedResponse == null) {
                return;
            }
            DataProvider.this.handleResponse(feedResponse);
        }

        @Override
        public void onResponseError(Throwable t) {
            if (dataReceiver != null) {
                dataReceiver.onFailed(opParam.op, (Exception) t);
            }
        }
    };

    public void handleResponse(FeedResponse feedResponse) {
        // The header is stored before the code check, so hasMore and later ADD parameters follow
        // even a response that is reported as failed.
        this.feedHead = feedResponse.header;
        List<Model> models = buildModels(feedResponse);
        if (models == null) {
            models = new ArrayList<>();
        }
        // Cursors are taken from the list before filtering, so a filter that removes video cards
        // does not change what the next request sends.
        filterModelsData(models);
        if (dataFilter != null) {
            models = dataFilter.generate(models);
        }

        // Only code 0 counts as success; any other code calls onFailed with a null exception.
        if (dataReceiver != null && feedResponse.code == 0)
            dataReceiver.onSuccess(opParam.op, feedResponse.header, models);
        else if (dataReceiver != null) {
            dataReceiver.onFailed(opParam.op, null);
        }
    }

    /**
     * 构建请求参数
     */
    private Map<String, String> buildRequestParams(OpParam opParam) {
        Map<String, String> params = new HashMap<>();
        switch (opParam.op) {
            // ADD sends the last cursor pair. Header nextParams are merged afterwards, so any key
            // they share with method, recoid or ftime overwrites that value.
            case ADD:
                params.put(KEY_METHOD, "his");
                params.put(KEY_RECOID, lastRecoid);
                params.put(KEY_FTIME, lastFTime);
                Map<String, String> nextParams = getNextParams(feedHead);
                if (!CollectionUtils.isEmpty(nextParams)) {
                    params.putAll(nextParams);
                }
                break;
            // REFRESH sends the first cursor pair, and is_auto is '0' when opParam.manual is true,
            // else '1'. Any other op adds none of these keys.
            case REFRESH:
                params.put(KEY_METHOD, "new");
                params.put(KEY_RECOID, firstRecoid);
                params.put(KEY_FTIME, firstFTime);
                params.put(KEY_IS_AUTO, opParam.manual ? "0" : "1");
                params.put(KEY_IS_AUTO_REASON, opParam.reason);
                break;
        }
        // The flag is kept in SpManager, so only requests built while it is unset carry
        // is_new_user=1. It is set as soon as the parameters are built.
        if (isFirstFeedsRequest()) {
            params.put("is_new_user", "1");
            markFirstFeedsRequestSend();
        }
        return params;
    }

    /**
     * Returns the first non-null model that has video detail, or null when none does or the list
     * is empty. getLastVideoModel does the same, scanning from the end.
     */
    private static Model getFirstVideoModel(List<Model> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (Model model : list) {
                if (model != null && model.getVideoDetail() != null) {
                    return model;
                }
            }
        }
        return null;
    }

    private static Model getLastVideoModel(List<Model> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Model model = list.get(i);
                if (model != null && model.getVideoDetail() != null) {
                    return model;
                }
            }
        }
        return null;
    }

    private static String validStr(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 记录首尾视频卡片的 recoid 和抓取时间，用于后续分页请求
     */
    private void filterModelsData(List<Model> list) {
        // Both cursor pairs move on every response, ADD or REFRESH, but only when a video card is
        // present; a page without one keeps the previous cursors. A missing recoid or grabTime is
        // stored as an empty string.
        Model firstCard = getFirstVideoModel(list);
        if (firstCard != null) {
            firstRecoid = validStr(firstCard.getVideoDetail().recoid);
            firstFTime = validStr(firstCard.getVideoDetail().grabTime);
        }

        Model lastCard = getLastVideoModel(list);
        if (lastCard != null) {
            lastRecoid = validStr(lastCard.getVideoDetail().recoid);
            lastFTime = validStr(lastCard.getVideoDetail().grabTime);
        }
    }

    /**
     * Filters run in the order they were added: adding A, then B, then C gives C(B(A(list))).
     */
    public void addFilter(DataFilter filter) {
        if (this.dataFilter == null) {
            this.dataFilter = filter;
        } else {
            this.dataFilter = DataFilters.connect(this.dataFilter, filter);
        }
    }

    /**
     * Returns null when entities is null, which handleResponse turns into an empty list. Every
     * model built from one response gets the same feedRequestTime. Null entities and entities with
     * an empty templateType are skipped.
     */
    private static List<Model> buildModels(FeedResponse response) {

        List<Model> list = null;

        if (response.entities != null) {
            list = new ArrayList<Model>(response.entities.size());

            long feedRequestTime = System.currentTimeMillis();
            for (Entity info : response.entities) {
                if (validityCheck(info)) {
                    Model pageInfo = new Model(info);
                    pageInfo.feedRequestTime = feedRequestTime;
                    list.add(pageInfo);
                }
            }
        }
        return list;
    }

    private static boolean validityCheck(Entity cardInfo) {
        return cardInfo != null && !TextUtils.isEmpty(cardInfo.templateType);
    }

    private static boolean isFirstFeedsRequest() {
        return !SpManager.getInstance().getBool("first_feeds_request_send");
    }

    private static void markFirstFeedsRequestSend() {
        SpManager.getInstance().set("first_feeds_request_send", true);
    }
}
