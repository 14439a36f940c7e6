/*
 * Holds a feedback upload URL and its parameter map. Instances can only be created through the
 * nested package-private builder, which rejects an empty URL or an empty map with
 * IllegalArgumentException.
 */
package com.garrimex.base.service.feedback;

import android.text.TextUtils;

import java.util.Map;

/**
 * @ClassName: FeedbackInfo <p>
 * @Procession: 反馈数据类
 */

public final class FeedbackInfo {
    private String mUploadUrl;
    private Map<String, String> mUploadParamsMap;

    /**
     * Package-private, so instances come from the builder; the map is stored as passed, not
     * copied.
     */
    FeedbackInfo(String uploadUrl, Map<String, String> uploadParamsMap) {
        this.mUploadUrl = uploadUrl;
        this.mUploadParamsMap = uploadParamsMap;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    public Map<String, String> getUploadParamsMap() {
        return mUploadParamsMap;
    }

    static class FeedbackInfoBuilder {
        String uploadUrl;
        Map<String, String> uploadParamsMap;

        FeedbackInfoBuilder uploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        FeedbackInfoBuilder uploadParamsMap(Map<String, String> uploadParamsMap) {
            this.uploadParamsMap = uploadParamsMap;
            return this;
        }

        /**
         * Validates before constructing, so a new FeedbackInfo always has a non-empty URL and a
         * non-empty map. Example: a URL with an empty map throws the header params error.
         */
        FeedbackInfo createFeedbackInfo() {
            checkParamsValidAndThrowException();
            FeedbackInfo feedBackInfo = new FeedbackInfo(uploadUrl,uploadParamsMap);
            return feedBackInfo;
        }

        private void checkParamsValidAndThrowException() {
            if (TextUtils.isEmpty(uploadUrl)) {
                throw new IllegalArgumentException("feedback upload url is empty,please check!!!");
            }
            if (uploadParamsMap == null || uploadParamsMap.isEmpty()) {
                throw new IllegalArgumentException("feedback upload header params is empty,please check!!!");
            }
        }

        /**
         * Resets both fields so the same builder can produce the next info without carrying over
         * old values.
         */
        public void clearAllParams() {
            uploadUrl = null;
            uploadParamsMap = null;
        }
    }


}
