/*
 * Glide module that moves Glide's view tag to its own id and gives Glide a 20 MB disk cache in the
 * app's internal cache directory; it registers no components.
 */
package com.garrimex.base.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.garrimex.android.R;

public class GlideConfig implements GlideModule {

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    int diskSize =20*1024*1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide then stores its request under this id, which leaves the plain View tag free for
        // ImageBinder.bindNormalSize.
        ViewTarget.setTagId(R.id.glide_tag_id);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,diskSize));
    }
    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
