/*
 * Service locator. The static getService calls forward to the single implementation held in
 * instance, which a subclass must assign before any lookup, or the call throws
 * NullPointerException.
 */
package com.garrimex.base.service;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class GarrimexService {
    protected static GarrimexService instance;

    @NonNull
    protected abstract <T> T getServiceImpl(Class<T> clazz);

    @NonNull
    protected abstract <T> T getServiceImpl(Class<T> clazz, boolean useNewImplement);

    @NonNull
    public static <T> T getService(Class<T> clazz) {
        return instance.getServiceImpl(clazz);
    }

    @NonNull
    public static <T> T getService(Class<T> clazz, boolean useNewImplement) {
        return instance.getServiceImpl(clazz, useNewImplement);
    }

    public static Context context;

}
