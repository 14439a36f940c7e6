/*
 * Glide stream loader for String models that creates a ProgressDataFetcher with the shared
 * listener for each load; ImageBinder.bindGifWithProgress plugs it in through using(). The
 * requested width and height are not passed on.
 */
package com.garrimex.base.ui.glide.loader;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.garrimex.base.ui.glide.fetcher.ProgressDataFetcher;
import com.garrimex.base.ui.glide.interceptor.ProgressInterceptor;

import java.io.InputStream;

public class ProgressModelLoader implements StreamModelLoader<String> {

    private ProgressInterceptor.DownloadProgressListener listener;

    public ProgressModelLoader(ProgressInterceptor.DownloadProgressListener listener){
        this.listener = listener;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new ProgressDataFetcher(model,listener);
    }
}
