/*
 * Shows the device's local videos in a four-column grid and lets the user leave through a cancel
 * button. initData builds the grid adapter, hands it the intent's "UGC_PARAMS" parcelable, then
 * asks LocalMediaLoader for video folders. The loader's callback takes the first folder's items,
 * toggles the empty page and binds the list to the adapter. initData and that callback use views
 * found in initView, so initView has to run first. Objects such as the adapter's thumbnail tasks
 * can register through addActivityDestoryListener and are told when onDestroy runs.
 */
package com.garrimex.android.localvideo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.common.base.RecorderBaseActivity;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.common.utils.ScreenUtils;
import com.garrimex.android.localvideo.adapter.PictureImageGridAdapter;
import com.garrimex.android.localvideo.config.PictureMimeType;
import com.garrimex.android.localvideo.config.PictureSelectionConfig;
import com.garrimex.android.localvideo.decoration.GridSpacingItemDecoration;
import com.garrimex.android.localvideo.entity.LocalMedia;
import com.garrimex.android.localvideo.entity.LocalMediaFolder;
import com.garrimex.android.localvideo.mediaload.LocalMediaLoader;
import com.garrimex.base.ui.widget.TDEmptyErrorPage;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.recorder.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:     本地视频
 */

public class LocalVideoActivity extends RecorderBaseActivity implements View.OnClickListener {

    private TextView tv_img_cancel;

    private RecyclerView picture_recycler;

    public PictureImageGridAdapter pictureImageGridAdapter;

    /**
     * The list currently bound to the adapter; a successful load replaces the reference with the
     * first folder's own list, it is not copied.
     */
    public List<LocalMedia> images = new ArrayList<>();

    public List<LocalMediaFolder> foldersList = new ArrayList<>();

    public TDEmptyErrorPage empty_view;

    private boolean isGif = false;

    /**
     * Passed to the loader as the upper duration bound; with the lower bound below it spans the
     * whole long range.
     */
    private long videoMaxSecond = Long.MAX_VALUE;

    private long videoMinSecond = Long.MIN_VALUE;

    /**
     * Held weakly so registering does not keep a listener alive; entries are never removed, and
     * cleared ones are skipped in onDestroy.
     */
    private List<WeakReference<OnActivityDestory>> onActivityDestoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_select_img_video;
    }

    @Override
    public void initView() {
        tv_img_cancel = (TextView) findViewById(R.id.tv_img_cancel);

        picture_recycler = (RecyclerView) findViewById(R.id.picture_recycler);
        // The decoration's span count of 4 has to match the GridLayoutManager's below; spacing is
        // 1dp converted to pixels.
        picture_recycler.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 1), false));
        picture_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        ((SimpleItemAnimator) picture_recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        empty_view = (TDEmptyErrorPage) findViewById(R.id.empty_view);
        empty_view.setHintDrawableResourceId(R.drawable.t7_rip2_error_no_content);
        empty_view.setHintMessageResourceId(R.string.no_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A default PictureSelectionConfig is passed; the adapter only reads its mimeType.
        pictureImageGridAdapter = new PictureImageGridAdapter(this, new PictureSelectionConfig());
        // Kept on the adapter so a tapped video can forward these params to the edit screen.
        pictureImageGridAdapter.param = getIntent().getParcelableExtra("UGC_PARAMS");
        readLocalMedia();

        picture_recycler.setAdapter(pictureImageGridAdapter);
        initListener();
    }

    private void initListener() {
        tv_img_cancel.setOnClickListener(this);
    }

    /**
     * 读取本地资源
     */
    private void readLocalMedia() {
        LocalMediaLoader mediaLoader = new LocalMediaLoader(this, PictureMimeType.ofVideo(), isGif,
                videoMaxSecond, videoMinSecond);
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {

            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // With no folders, images keeps its previous list, so on a first load the grid
                // stays empty and the empty page is shown.
                if (folders.size() > 0) {
                    foldersList = folders;
                    LocalMediaFolder folder = folders.get(0);
                    // The first folder is marked checked because its items are the ones displayed.
                    folder.isChecked = true;
                    List<LocalMedia> localImg = folder.getImages();
                    // Takes the folder's list unless it has fewer items than the one shown; on the
                    // first load images is empty, so any list passes, e.g. 0 >= 0.
                    if (localImg.size() >= images.size()) {
                        images = localImg;
                    }
                }
                if (pictureImageGridAdapter != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    // The empty page is shown for zero items and hidden otherwise, before the
                    // adapter is rebound.
                    if (images.size() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                    }
                    pictureImageGridAdapter.bindImagesData(images);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_img_cancel) {
            // The cancel click is logged after finish() is requested.
            finish();
            //埋点
            RecorderLogUtils.normalClickLog(UTWidget.OptCancel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecorderLogUtils.pageShow(this, UTPageInfoBuilder.PageType.PAGE_TYPE_REC_LOCALLSLC);
    }

    public interface OnActivityDestory {
        void onActiviyuDestoryed();
    }

    public void addActivityDestoryListener(OnActivityDestory listener) {
        onActivityDestoryList.add(new WeakReference<>(listener));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each still-reachable listener is told of the destroy, which lets pending thumbnail tasks
        // cancel themselves.
        for (WeakReference<OnActivityDestory> listener : onActivityDestoryList) {
            if (listener.get() != null) {
                listener.get().onActiviyuDestoryed();
            }
        }

    }


}
