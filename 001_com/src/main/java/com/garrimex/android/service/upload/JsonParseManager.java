/*
 * Turns a JSON reply from the upload service into a ResultInfo, trying shapes in a fixed order. It
 * looks first for a data object holding an id array, then a top-level id, then an e error object,
 * then an error object. Null or empty input, an unrecognised shape, or an exception while parsing
 * yields null.
 */
package com.garrimex.android.service.upload;

import android.text.TextUtils;

import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.android.service.upload.video.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来解析Json字符串
 */
public class JsonParseManager {

    public static ResultInfo parseResultInfo(String jsonStr) {
        ResultInfo resultInfo = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonStr);
                // A data key alone is not enough: if data is not an object or lacks id, parsing
                // falls through to the top-level checks below.
                if (jsonObject.has("data")) {
                    ResultInfo dataResultInfo = new ResultInfo();
                    JSONObject jsonDataObj = null;
                    List<String> ids = new ArrayList<>();
                    jsonDataObj = jsonObject.optJSONObject("data");
                    if (jsonDataObj != null && jsonDataObj.has("id")) {
                        final JSONArray jsonArray = jsonDataObj.optJSONArray("id");
                        // If id is not an array or is empty, ids is left unset on the returned
                        // object rather than set to an empty list.
                        if (!UploadUtil.isEmpty(jsonArray)) {
                            final int ids_num = jsonArray.length();
                            for (int i = 0; i < ids_num; i++) {
                                // optString turns non-string elements into their text form, so
                                // [12, "a"] gives "12" and "a".
                                ids.add(jsonArray.optString(i));
                            }
                            dataResultInfo.ids = ids;
                        }
                        return dataResultInfo;
                    }
                }
                if (jsonObject.has("id")) {
                    resultInfo = new ResultInfo();
                    resultInfo.id = jsonObject.optString("id");
                } else if (jsonObject.has("e")) {
                    // getJSONObject throws if e is not an object, and the catch then leaves the
                    // result null.
                    JSONObject errObj = jsonObject.getJSONObject("e");
                    resultInfo = new ResultInfo();
                    if (errObj.has("code")) {
                        // Keys absent from the error object leave the matching ResultInfo fields
                        // at their defaults.
                        resultInfo.code = errObj.optInt("code");
                    }
                    if (errObj.has("desc")) {
                        resultInfo.desc = errObj.optString("desc");
                    }
                    if (errObj.has("chdesc")) {
                        resultInfo.provider = errObj.optString("provider");
                    }
                } else if (jsonObject.has("error")) {
                    JSONObject errObj = jsonObject.getJSONObject("error");
                    resultInfo = new ResultInfo();
                    if (errObj.has("code")) {
                        resultInfo.code = errObj.optInt("code");
                    }
                    if (errObj.has("description")) {
                        // On this path the description text goes into provider, and desc stays
                        // unset.
                        resultInfo.provider = errObj.optString("description");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultInfo;
    }
}
