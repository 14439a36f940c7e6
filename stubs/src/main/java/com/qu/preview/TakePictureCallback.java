// Stand-in for the short-video SDK's photo callback (com.qu.preview.TakePictureCallback).
package com.qu.preview;

public interface TakePictureCallback {

    void onShutter();

    /** JPEG 数据 */
    void onPictureAvailable(byte[] data);
}
