// Stand-in for the sign-in SDK's core (not rebuilt): parses a reply {resultCode, resultMsg, content} with Gson.
package com.youku.passport.util;

import com.google.gson.Gson;
import com.youku.passport.libs.ParameterizedTypeWrapper;
import com.youku.passport.result.CommonResult;

import java.lang.reflect.Type;
import java.util.List;

public final class GsonResultUtil {

    public static <T> CommonResult<T> fromJsonObject(String json, Class<T> clazz) {
        Type type = new ParameterizedTypeWrapper(CommonResult.class, new Type[]{clazz});
        return new Gson().fromJson(json, type);
    }

    public static <T> CommonResult<List<T>> fromJsonArray(String json, Class<T> clazz) {
        Type listType = new ParameterizedTypeWrapper(List.class, new Type[]{clazz});
        Type type = new ParameterizedTypeWrapper(CommonResult.class, new Type[]{listType});
        return new Gson().fromJson(json, type);
    }
}
