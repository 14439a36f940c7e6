/*
 * A Glide model loader whose fetcher never downloads anything. Its loadData always throws, so a
 * load through this loader succeeds only when Glide already holds the image in its cache.
 */
package com.garrimex.base.ui.glide.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 不访问网络的加载器：只能命中 Glide 的缓存，否则加载失败。
 */
public class NetworkDisablingLoader implements StreamModelLoader<String> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // Failing here, rather than returning null, makes Glide report an error for any
                // load that misses the cache.
                throw new IOException("Forced Glide network failure");
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // Returns the model string, the same id ProgressDataFetcher gives for the same
                // URL, so both loaders can reach the same cache entries.
                return model;
            }

            @Override
            public void cancel() {
            }
        };
    }
}
