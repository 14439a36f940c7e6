// Stand-in for the image-preview library's ZoomMediaLoader (com.previewlibrary, not on Maven Central): holds the loader the preview page draws its images with.
package com.previewlibrary;

import com.previewlibrary.loader.ImagePreviewLoader;

public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private ImagePreviewLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(ImagePreviewLoader loader) {
        this.loader = loader;
    }

    /**
     * The loader given to init, or a default one.
     */
    public ImagePreviewLoader getLoader() {
        if (loader == null) {
            loader = new ImagePreviewLoader();
        }
        return loader;
    }
}
