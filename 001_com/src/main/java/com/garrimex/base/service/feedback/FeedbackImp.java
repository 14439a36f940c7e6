/*
 * Implements the feedback service. DefaultFeedbackDirector turns a feedback style and its
 * arguments into a FeedbackInfo holding the upload URL and form fields. positiveFeedback and
 * negativeFeedback post those fields, plus a feedback marker, through DefaultHttpManager. The
 * outcome is only logged, so callers get no success or failure signal. The director needs
 * setFeedbackStyle before buildFeedbackInfo, because that call sets the style it reads and creates
 * the builder it uses.
 */
package com.garrimex.base.service.feedback;

import android.util.Log;

import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: FeedbackImp <p>
 * @Procession: 反馈组件能力的实现：组装反馈数据，表单 POST 到反馈上报地址（结果只打日志）
 */

public class FeedbackImp implements IFeedback {

    private static final String TAG = "FeedbackImp";

    /**
     * 反馈上报地址
     */
    static final String FEEDBACK_UPLOAD_URL = "http://apis.media.example/feedback/v1/upload";

    @Override
    public FeedbackDirector newInstance() {
        return new DefaultFeedbackDirector();
    }

    /**
     * 正反馈（如分享），附 feedback=positive
     */
    @Override
    public void positiveFeedback(FeedbackInfo feedbackInfo) {
        upload(feedbackInfo, "positive");
    }

    /**
     * 负反馈，附 feedback=negative
     */
    @Override
    public void negativeFeedback(FeedbackInfo feedbackInfo) {
        upload(feedbackInfo, "negative");
    }

    private void upload(FeedbackInfo feedbackInfo, String feedback) {
        // The fields are copied into a new map, so adding the feedback key leaves the
        // FeedbackInfo's own map unchanged. For example, type and vid become type, vid and
        // feedback=negative.
        Map<String, String> params = new HashMap<>(feedbackInfo.getUploadParamsMap());
        params.put("feedback", feedback);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_POST, feedbackInfo.getUploadUrl(), params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d(TAG, "feedback upload -> " + data);
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        Log.e(TAG, "feedback upload failed", t);
                    }
                });
    }

    /**
     * 按反馈类型读取参数。SHARE：(videoId, sharePlatformId, feedbackType)
     */
    static class DefaultFeedbackDirector extends FeedbackDirector {

        @Override
        public void setFeedbackStyle(FeedbackStyle feedbackStyle) {
            this.feedbackStyle = feedbackStyle;
            this.feedbackInfoBuilder = new FeedbackInfo.FeedbackInfoBuilder();
        }

        /**
         * 为 null 的参数按空串上报（表单字段不能为 null）
         */
        @Override
        public FeedbackInfo buildFeedbackInfo(String... params) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("type", String.valueOf(feedbackStyle.type));
            // Only SHARE adds fields; other styles send type alone. SHARE reads at least three
            // arguments by position, so ("v1", null, "3") gives vid=v1, sharePlatformId="" and
            // feedbackType=3.
            if (feedbackStyle == FeedbackStyle.SHARE) {
                paramsMap.put("vid", param(params, 0));
                paramsMap.put("sharePlatformId", param(params, 1));
                paramsMap.put("feedbackType", param(params, 2));
            }
            return feedbackInfoBuilder.uploadUrl(FEEDBACK_UPLOAD_URL)
                    .uploadParamsMap(paramsMap)
                    .createFeedbackInfo();
        }

        private static String param(String[] params, int index) {
            return params[index] == null ? "" : params[index];
        }
    }
}
