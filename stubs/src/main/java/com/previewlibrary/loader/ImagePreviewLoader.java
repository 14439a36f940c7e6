// Stand-in for the image-preview library's image loader (com.previewlibrary, not on Maven Central): loads a preview image with Glide, through the replacement server when one is set.
package com.previewlibrary.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrimex.base.http.consts.HttpConsts;

import okhttp3.HttpUrl;

public class ImagePreviewLoader {

    public void displayImage(ImageView imageView, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        String target = httpUrl == null ? url : HttpConsts.route(httpUrl).toString();
        Glide.with(imageView.getContext()).load(target).fitCenter().into(imageView);
    }
}
