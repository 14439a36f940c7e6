/*
 * Callback that receives a downloaded push image as a Bitmap.
 */
package com.garrimex.android.push.inter;

import android.graphics.Bitmap;

/**
 * Description:推送图片请求回调，在主线程回调
 */
public interface RequestImageInterface {

    void doPostImageResult(Bitmap bitmap);
}
