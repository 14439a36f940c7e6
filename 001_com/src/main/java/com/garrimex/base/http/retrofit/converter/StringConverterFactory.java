/*
 * Gives Retrofit a response converter that returns the raw body text for methods declared to
 * return String. For any other type it returns null, which makes Retrofit try the next registered
 * factory. It offers no request-body converter.
 */
package com.garrimex.base.http.retrofit.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应体原样作为 String 返回的 Retrofit 转换器。
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    private StringConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    // The body can be read only once, and it is closed in finally even if reading
                    // fails.
                    return value.string();
                } finally {
                    value.close();
                }
            }
        };
    }
}
