/*
 * Fills each grid cell with a media item's thumbnail and duration label and handles taps on it. A
 * thumbnail comes from a cached JPEG under RecFileUtils.ThumbnailsDir when that file exists;
 * otherwise an ImageAsyncTask fetches the MediaStore mini thumbnail by media id off the main
 * thread, saves it, and loads its bytes into the cell. A started task is stored as the cell's view
 * tag so onViewRecycled can cancel it, and it also registers with the hosting LocalVideoActivity
 * to cancel on destroy. A tap opens the video editor, with param, only for type-2 media longer
 * than 3000.
 */
package com.garrimex.android.localvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrimex.android.common.bean.Params;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.localvideo.LocalVideoActivity;
import com.garrimex.android.localvideo.config.PictureMimeType;
import com.garrimex.android.localvideo.config.PictureSelectionConfig;
import com.garrimex.android.localvideo.entity.LocalMedia;
import com.garrimex.android.music.utils.DateUtils;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.recorder.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述： 图片适配器
 */

public class PictureImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by the activity after construction and passed unchanged to the edit screen on a tap.
     */
    public Params param;


    private List<LocalMedia> images = new ArrayList<>();

    public Context context;

    private int mimeType;

    private PictureSelectionConfig config;

    public PictureImageGridAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        mimeType = config.mimeType;

    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every cell.
     */
    public void bindImagesData(List<LocalMedia> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Both sizes are the pixel box every thumbnail is scaled and center-cropped into, for cached
     * and freshly fetched images alike.
     */
    public int overrideWidth = 160;

    public int overrideHeight = 160;

    /**
     * Replaces a null list with an empty one so callers always get a list.
     */
    public List<LocalMedia> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses the same layout, so a single constant view type is returned.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_image_grid_item, parent, false);
        ViewHolder contentHolder = new ViewHolder(itemView);
        return contentHolder;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ViewHolder contentHolder = (ViewHolder) holder;
        // The tag holds a task only for cells whose bind had to start one; cancelling stops a
        // fetch meant for an item the cell no longer shows.
        ImageAsyncTask task = (ImageAsyncTask) contentHolder.contentView.getTag();
        if (task != null) {
            task.cancel(true);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderSuper, int position) {
        final ViewHolder holder = (ViewHolder) holderSuper;
        final LocalMedia image = images.get(position);
        // Records the holder's adapter position on the item at bind time.
        image.position = holder.getAdapterPosition();
        final String path = image.path;

        // Only type code 2 shows the duration views, and only it may open the editor on a tap.
        final int mediaType = PictureMimeType.isPictureType(image.getPictureType());
        if (mediaType == 2) {
            holder.tv_duration.setVisibility(View.VISIBLE);
            holder.iv_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_duration.setVisibility(View.GONE);
            holder.iv_duration.setVisibility(View.GONE);
        }

        final long duration = image.duration;
        // Duration uses the same unit as the 3000 threshold on tap: 2500 gives "00:02", anything
        // under 1000 including 0 gives "00:01", and 1000 to 2000 or 3000 and up go to
        // DateUtils.timeParse.
        if (duration > 2000 && duration < 3000) {
            holder.tv_duration.setText("00:02");
        } else if (duration < 1000) {
            holder.tv_duration.setText("00:01");
        } else {
            holder.tv_duration.setText(DateUtils.timeParse(duration));
        }

        // Resetting to the placeholder first keeps a reused cell from showing the previous item's
        // picture while a fetch runs.
        holder.iv_picture.setImageResource(R.drawable.image_placeholder);
        // Cached thumbnail name is the file name without its last extension plus ".jpg", e.g.
        // "/a/b/clip.mp4" maps to ThumbnailsDir + "clip.jpg". A name without a dot is used
        // whole.
        String videoName = path.substring(path.lastIndexOf("/") + 1);
        int dotIndex = videoName.lastIndexOf(".");
        String thumbName = dotIndex >= 0 ? videoName.substring(0, dotIndex) : videoName;
        File file = new File(RecFileUtils.ThumbnailsDir + thumbName + ".jpg");
        if (file.exists()) {
            Glide.with(context)
                    .load(file)
                    .asBitmap()
                    .override(overrideWidth, overrideHeight)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.iv_picture);
        } else {
            // The task is keyed by the item's media_id, not its path; the path is only passed on
            // for saving the thumbnail.
            ImageAsyncTask task = new ImageAsyncTask(holder, path);
            task.execute(image.media_id);
            holder.contentView.setTag(task);
        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(path);
                // The file is checked again at tap time, so a video deleted after loading shows an
                // error toast instead of opening the editor.
                if (!file.exists()) {
                    YCToast.show(context.getString(R.string.picture_error));
                } else {
                    if (mediaType == 2) {
                        // Only videos longer than 3000 go to the editor; exactly 3000 or less
                        // shows the "more than three" message.
                        if (duration > 3000) {
                            ActivityUtils.jumpToLocalVideoEditActivity(context, path, duration, param);
                            //埋点
                            RecorderLogUtils.normalClickLog(UTWidget.OptPicslc);
                        } else {
                            YCToast.show(context.getString(R.string.more_than_three));
                        }

                    } else {
                        YCToast.show(context.getString(R.string.only_select_video));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Turns a MediaStore video thumbnail into PNG bytes in the background and loads them into its
     * holder's image view on the main thread.
     */
    private class ImageAsyncTask extends AsyncTask<Integer, Void, byte[]> implements LocalVideoActivity.OnActivityDestory {

        private ViewHolder holder;

        private String videoPath;

        public ImageAsyncTask(ViewHolder holder, String videoPath) {
            this.holder = holder;
            this.videoPath = videoPath;
            // The cast throws when the context is not a LocalVideoActivity; the exception is
            // swallowed and the task simply runs without a destroy hook.
            try {
                ((LocalVideoActivity) context).addActivityDestoryListener(this);
            } catch (Exception e) {

            }
        }

        @Override
        protected byte[] doInBackground(Integer... video_ids) {

            byte[] data = null;
            try {

                // video_ids[0] is the media_id passed to execute(); MINI_KIND asks MediaStore for
                // its small thumbnail.
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                        context.getContentResolver(), video_ids[0],
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) {
                    // PNG is lossless, so the quality argument of 50 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);

                }
                // When no bitmap came back the stream is empty and an empty array is returned.
                data = baos.toByteArray();

                //保存缩略图本地
                RecFileUtils.saveThumbnailsFile(bitmap, videoPath);
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while fetching, compressing or saving yields null instead of
                // propagating.
                data = null;
            }
            return data;
        }

        /**
         * AsyncTask calls onCancelled instead of this after cancel(true), so a cancelled task
         * never draws into a recycled holder.
         */
        @Override
        protected void onPostExecute(byte[] data) {
            super.onPostExecute(data);
            try {
                Glide.with(context)
                        .load(data)
                        .asBitmap()
                        .override(overrideWidth, overrideHeight)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image_placeholder)
                        .into(holder.iv_picture);
            } catch (Exception e) {
                // A failure while loading, e.g. once the context is gone, is caught and only
                // logged.
                Log.e("flag", "----------catch---activity销毁时结束自身");
            }
        }

        @Override
        public void onActiviyuDestoryed() {
            // Interrupts a running fetch when the hosting activity is destroyed.
            cancel(true);
        }
    }

    /**
     * Caches the cell's root view, which carries the click listener and task tag, plus its
     * thumbnail and duration views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        ImageView iv_picture;

        TextView tv_duration;

        ImageView iv_duration;


        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            iv_duration = (ImageView) itemView.findViewById(R.id.iv_duration);
        }

    }
}
