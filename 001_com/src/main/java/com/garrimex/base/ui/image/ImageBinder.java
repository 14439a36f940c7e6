/*
 * Static helpers that send image loads through Glide request builders. Network loads mostly use
 * the application context and turn off animation. Several accept an optional placeholder, which is
 * skipped when the id is -1 or the drawable is null, and they add CenterCrop, GlideRoundTransform
 * or GlideCircleTransform as requested. bindWithoutNet and bindGifWithProgress swap in a custom
 * model loader, and two loaders first rewrite the URL with sizes taken from the screen width.
 * Local helpers round or circle-clip a bitmap already in hand, and lifecycle helpers pause,
 * resume, destroy or clear Glide's requests and caches.
 */
package com.garrimex.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.garrimex.base.RippleApi;
import com.garrimex.base.ui.glide.interceptor.ProgressInterceptor;
import com.garrimex.base.ui.glide.loader.NetworkDisablingLoader;
import com.garrimex.base.ui.glide.loader.ProgressModelLoader;
import com.garrimex.base.ui.glide.transfrom.GlideCircleTransform;
import com.garrimex.base.ui.glide.transfrom.GlideRoundTransform;
import com.garrimex.base.ui.smartrefreshlayout.util.DensityUtil;
import com.garrimex.base.utils.DPUtils;

/**
 * 统一管理所有网络图片加载，避免调用的地方过多,默认不加default,请调用者传入与业务相关的默认占位图
 */
public class ImageBinder {
    private ImageBinder() {
    }

    /**
     * Loads the image as a still bitmap, so an animated GIF shows only its first frame. The
     * application context means no Activity lifecycle is tied to the request.
     */
    public static void bind(ImageView imageView, String url, int defaultId) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .asBitmap()
                .placeholder(defaultId)
                .dontAnimate()
                .into(imageView);

    }

    /**
     * 按屏幕宽度和16:9的高度给url拼上尺寸参数后加载
     */
    public static void bindExactImg(ImageView imageView, String url, int defaultId) {
        // With screen width W the height is (int)(W * 0.5625); for W = 1080 that is 607.
        // "a.jpg?id=0&height=300&width=400" keeps everything before the first "height" and becomes
        // "a.jpg?id=0&height=607&width=1080&srv=zzd". A URL with id=0 but no height gets
        // "&height=..." appended, and one with neither gets "?id=0&height=..." appended. An empty
        // URL passes through unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("height")) {
            url = url.substring(0, url.indexOf("height")) + "height=" + getPhoneScreenHeight(imageView, 0.5625f)
                    + "&width=" + getPhoneScreenWidth(imageView) + "&srv=zzd";
        } else if (!TextUtils.isEmpty(url) && url.contains("id=0") && !url.contains("height")) {
            url = url + "&height=" + getPhoneScreenHeight(imageView, 0.5625f)
                    + "&width=" + getPhoneScreenWidth(imageView) + "&srv=zzd";
        } else if (!TextUtils.isEmpty(url) && !url.contains("id=0") && !url.contains("height")) {
            url = url + "?id=0&height=" + getPhoneScreenHeight(imageView, 0.5625f) + "&width="
                    + getPhoneScreenWidth(imageView) + "&srv=zzd";
        }
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .asBitmap()
                .placeholder(defaultId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Both size helpers read the screen width through DPUtils with the view's application context;
     * the height helper multiplies it by ratio and truncates the result.
     */
    public static int getPhoneScreenWidth(ImageView imageView){
        return DPUtils.getScreenWidth(imageView.getContext().getApplicationContext());
    }

    public static int getPhoneScreenHeight(ImageView imageView,float ratio){
        return (int)(DPUtils.getScreenWidth(imageView.getContext().getApplicationContext())*ratio);
    }
    /**
     * 按原图宽高比加载，http图片的url会换成屏幕宽度及按比例算出的高度
     */
    public static void bindNormalSize(final ImageView imageView, final String url, int width, int
            height, int defaultId, @Nullable final OnBitmapLoadedListener listener) {
        String pic = null;
        // An empty URL only shows defaultId and starts no load.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultId);
        } else {
            pic = url;
            if(url.startsWith("http")) {
                int screenWidth = RippleApi.getInstance().context.getResources().getDisplayMetrics
                        ()
                        .widthPixels;
                // The original width is scaled to the screen width, and the height by the same
                // factor. For example, screen 1080, width 540 and height 300 give scale 2.0 and
                // realHeight 600. width must be non-zero for a finite scale.
                float scale = screenWidth / (float) width;
                String tag = "scale->"+scale+"  screenWidth/picWidth->"+screenWidth+"/"+width;
                int realHeight = (int) (scale * height);

                StringBuilder append = new StringBuilder();

                if(url.contains("?")){
                  String[] split = url.split("[?]");
                  append.append(split[0]);
                }else{
                  append.append(url);
                }
                append.append("?id=0&width=").append(screenWidth)
                    .append("&height=")
                    .append(realHeight);
                tag = "url->"+append.toString();
                pic = append.toString();
            }
            // The tag records the URL this view now wants. The callback applies a bitmap only
            // while the tag still equals that URL, so a reused view that has been rebound to
            // another URL ignores the older result.
            imageView.setTag(pic);
            imageView.setImageResource(defaultId);
            final String finalPic = pic;
            Glide.with(imageView.getContext().getApplicationContext())
                    .load(pic)
                    .asBitmap()
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                GlideAnimation<? super Bitmap> glideAnimation) {
                            String t = "r h->"+resource.getHeight();
                            if(imageView.getTag().equals(finalPic)) {
                                if (null != listener) {
                                    // The listener gets the bitmap before it is set on the view,
                                    // and only when the tag matches.
                                    listener.onBitmapLoaded(resource);
                                }
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * radiusDp 0 skips all transforms and defaultResId -1 means no placeholder. CenterCrop runs
     * before GlideRoundTransform, so rounding works on the cropped image. The returned Target lets
     * the caller clear the load.
     */
    public static Target<GlideDrawable> bindRoundImage(ImageView imageView, String url,
      int defaultResId, int radiusDp, final RequestListener listener) {
        DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext()
          .getApplicationContext())
          .load(url)
          .dontAnimate();
        if(radiusDp!=0)
            builder.transform(
          new CenterCrop(imageView.getContext().getApplicationContext()),
          new GlideRoundTransform(imageView.getContext().getApplicationContext(), radiusDp));
        if (defaultResId != -1) builder.placeholder(defaultResId);
        if (listener != null) builder.listener(listener);
        return builder.into(imageView);
    }


    /**
     * Same as the resource overload but with a Drawable placeholder, which is left out when null.
     */
    public static Target<GlideDrawable> bindRoundImage(ImageView imageView, String url,
                                                       Drawable defaultDrawable, int radiusDp,final RequestListener listener) {
        DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext()
                        .getApplicationContext())
                .load(url)
                .dontAnimate();
        if(radiusDp!=0)
            builder.transform(
                    new CenterCrop(imageView.getContext().getApplicationContext()),
                    new GlideRoundTransform(imageView.getContext().getApplicationContext(), radiusDp));
        if (defaultDrawable != null) builder.placeholder(defaultDrawable);
        if (listener != null) builder.listener(listener);
        return builder.into(imageView);
    }


    /**
     * Passes the image to GlideRoundTransform without a CenterCrop first; the other rules match
     * bindRoundImage.
     */
    public static Target<GlideDrawable> bindRoundImageWithoutCenterCrop(ImageView imageView, String url,
                                                       int defaultResId, int radiusDp, final RequestListener listener) {

        DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext()
                .getApplicationContext())
                .load(url)
                .dontAnimate();
        if(radiusDp!=0)
            builder.transform(
                    new GlideRoundTransform(imageView.getContext().getApplicationContext(), radiusDp));
        if (defaultResId != -1) builder.placeholder(defaultResId);
        if (listener != null) builder.listener(listener);
        return builder.into(imageView);
    }

    /**
     * The circle transform is always applied; defaultId -1 leaves out the placeholder.
     */
    public static Target<GlideDrawable> bindCircleImage(ImageView imageView, String url,
                                                        int defaultId) {
        DrawableRequestBuilder<String> builder = Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .dontAnimate();
        builder.transform(new GlideCircleTransform(imageView.getContext().getApplicationContext()));
        if (defaultId != -1) builder.placeholder(defaultId);
        return builder.into(imageView);
    }

    /**
     * 不走网络，只从缓存加载图片
     */
    public static Target<GlideDrawable> bindWithoutNet(ImageView imageView, String
      url, int defaultId, int radiusDp, final RequestListener listener) {
      // NetworkDisablingLoader replaces the default model loader for this request only. radiusDp 0
      // skips rounding, and no CenterCrop is applied here.
      DrawableRequestBuilder<String> builder = Glide.with(
          imageView.getContext().getApplicationContext())
          .using(new NetworkDisablingLoader())
          .load(url)
          .dontAnimate();
      if(radiusDp!=0)
        builder.transform(
            new GlideRoundTransform(imageView.getContext()
                .getApplicationContext(), radiusDp));
      if (defaultId != -1) builder.placeholder(defaultId);
      if (listener != null) builder.listener(listener);
      //磁盘只缓存原始数据
      builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
      return builder.into(imageView);
    }

    /**
     * gif加载，支持进度回调
     */
    public static Target<GlideDrawable> bindGifWithProgress(ImageView imageView, String
            url, int defaultId, int radiusDp, final ProgressInterceptor.DownloadProgressListener gifProgressListener) {
        DrawableRequestBuilder gifRequestBuilder = null;
        RequestManager rm = Glide.with(imageView.getContext().getApplicationContext());
        // With a listener, the URL goes through ProgressModelLoader, so each fetch is made by a
        // ProgressDataFetcher holding that listener; without one, the default loader is used. The
        // builder is raw-typed because both branches share it.
        gifRequestBuilder = gifProgressListener != null ? rm.using(new ProgressModelLoader
                (gifProgressListener)).load(url) : rm.load(url);
        gifRequestBuilder = gifRequestBuilder.dontAnimate();
        if (defaultId != -1) gifRequestBuilder.placeholder(defaultId);
        if (radiusDp != 0) gifRequestBuilder.transform(
                new GlideRoundTransform(imageView.getContext().getApplicationContext(), radiusDp));
        //磁盘只缓存原始数据
        gifRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        return gifRequestBuilder.into(imageView);
    }

    /**
     * Drawable-placeholder form of the bindWithoutNet above; a null drawable means no placeholder.
     */
    public static Target<GlideDrawable> bindWithoutNet(ImageView imageView, String
            url, Drawable defaultDrawable, int radiusDp, final RequestListener listener) {
        DrawableRequestBuilder<String> builder = Glide.with(
                imageView.getContext().getApplicationContext())
                .using(new NetworkDisablingLoader())
                .load(url)
                .dontAnimate();
        if (radiusDp != 0)
            builder.transform(
                    new GlideRoundTransform(imageView.getContext().getApplicationContext(), radiusDp));
        if (defaultDrawable != null) builder.placeholder(defaultDrawable);
        if (listener != null) builder.listener(listener);
        //磁盘只缓存原始数据
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        return builder.into(imageView);
    }

    /**
     * Drawable-placeholder form of the bindGifWithProgress above.
     */
    public static Target<GlideDrawable> bindGifWithProgress(ImageView imageView, String
            url, Drawable defaultDrawable, int radiusDp, final ProgressInterceptor.DownloadProgressListener
            gifProgressListener) {
        DrawableRequestBuilder gifRequestBuilder = null;
        RequestManager rm = Glide.with(imageView.getContext().getApplicationContext());
        gifRequestBuilder = gifProgressListener != null ? rm.using(new ProgressModelLoader
                (gifProgressListener)).load(url) : rm.load(url);
        gifRequestBuilder = gifRequestBuilder.dontAnimate();
        if (defaultDrawable != null) gifRequestBuilder.placeholder(defaultDrawable);
        if (radiusDp != 0)
            gifRequestBuilder.transform(new GlideRoundTransform(imageView.getContext()
                    .getApplicationContext(), radiusDp));
        //磁盘只缓存原始数据
        gifRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        return gifRequestBuilder.into(imageView);
    }

  /**
   * Unlike the other loaders, this one passes the view's own context to Glide.with, so with an
   * Activity context the load follows that Activity's lifecycle. It also keeps Glide's default
   * drawable path instead of asBitmap.
   */
  public static void bindCommon(ImageView imageView, String
    url, int defaultId) {
    Glide.with(imageView.getContext())
        .load(url)
        .placeholder(defaultId)
        .dontAnimate()
        .into(imageView);
  }

    //////////////////////////////////以下方法为加载native图片，//////////////////////////////////
    public static void bindLocalRoundImgae(ImageView view, int defaultResId,int radiusDp){
        // Sends the resource through bindRoundImage with an empty URL and no listener, so it gets
        // the same transform and placeholder handling as a network image.
        bindRoundImage(view,"",defaultResId,radiusDp,null);
    }
    /**
     * drawable must be a BitmapDrawable, or the cast throws ClassCastException; a null view or
     * drawable does nothing. radius is converted with DensityUtil.dp2px, and radius 0 or below
     * sets the drawable unchanged.
     */
    public static void bindLocalRoundImage(ImageView view, Drawable drawable,int radius){
        if(view==null||drawable==null)
            return;
        if(radius>0){
            RoundedBitmapDrawable roundBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getContext()
                    .getResources(), ((BitmapDrawable)drawable).getBitmap());
            roundBitmapDrawable.setCornerRadius(DensityUtil.dp2px(radius));
            view.setImageDrawable(roundBitmapDrawable);
        }else {
            view.setImageDrawable(drawable);
        }
    }

    public static void bindLocalCircleImage(ImageView view, int defaultResId){
        // Takes the same empty-URL route as bindLocalRoundImgae, but through bindCircleImage.
        bindCircleImage(view, "", defaultResId);
    }

    public static void bindLocalCircleImage(ImageView view, Drawable drawable){

        if(view==null||drawable==null)
            return;
        // Requires a BitmapDrawable, like bindLocalRoundImage; setCircular clips to a circle whose
        // diameter is the bitmap's shorter side.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), bitmap);
        roundedBitmapDrawable.setCircular(true);
        view.setImageDrawable(roundedBitmapDrawable);
    }

    public static void cleanMemory(Context context) {
        if (context != null) {
             // Glide requires clearDiskCache off the main thread and clearMemory on it, so the
             // first runs on a new thread and the second is called directly. A null context does
             // nothing.
             new Thread() {
               @Override
               public void run() {
                 Glide.get(context).clearDiskCache();
               }
            }.start();
            Glide.get(context).clearMemory();
        }
    }
  /**
   * A null context falls back to the context held by RippleApi. A destroyed Activity returns early
   * because Glide.with rejects it, and any other exception is logged and swallowed.
   */
  public static void pauseGlide(Context context) {
    if (context != null) {
      if (context instanceof Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          // isDestroyed() was added in API 17 (4.2)
          if (((Activity) context).isDestroyed()) return;
        }
      }
    } else {
      context = RippleApi.getInstance().context;
    }
    try {
      Glide.with(context).pauseRequests();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Counterpart to pauseGlide, with the same context checks.
   */
  public static void resumeGlide(Context context) {
    if (context != null) {
      if (context instanceof Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          // isDestroyed() was added in API 17 (4.2)
          if (((Activity) context).isDestroyed()) return;
        }
      }
    } else {
      context = RippleApi.getInstance().context;
    }
    try {
      Glide.with(context).resumeRequests();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    /**
     * Calls onDestroy on the RequestManager for the context, which clears its requests; uses the
     * same context checks as pauseGlide.
     */
    public static void onDestory(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // isDestroyed() was added in API 17 (4.2)
                    if (((Activity) context).isDestroyed()) return;
                }
            }
        } else {
            context = RippleApi.getInstance().context;
        }
        try {
            Glide.with(context).onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called from bindNormalSize only when the view's tag still matches the loaded URL.
     */
    public interface OnBitmapLoadedListener{
        void onBitmapLoaded(Bitmap bitmap);
    }
}
