/*
 * Shows one page of a pager of portrait videos. onCreate takes a page view from
 * ViewPageRecyclerPool or inflates a new one, prepares the thumbnail and builds an
 * InteractionPresenter; onDestroy returns the view to the pool. onPageShow chooses the video info
 * and, 100 ms later, attaches the shared portraitPlayer to this page's view and plays, hiding the
 * thumbnail once real video starts. onPageHide cancels a pending start, detaches and stops the
 * player, and shows the thumbnail again. On the player's first play the video comes from the
 * PlayRequest in the arguments, and after that from page.
 */
package com.garrimex.colossus.ui.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.colossus.base.PagerFragment;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.util.ImageViewAdjustUtil;
import com.garrimex.colossus.widget.AnimImageView;

public class VideoPageFragment extends PagerFragment {
    private String TAG = "VideoPageFragment";
    public View view;
    /**
     * Never assigned in this class, so interactionPresenter receives whatever value this field
     * holds when onCreate runs.
     */
    public PortraitPlayer portraitPlayer;

    public InteractionPresenter interactionPresenter;

    private Handler handler = new Handler();


    /**
     * Runs 100 ms after onPageShow and starts nothing unless the player exists and reports inited.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (portraitPlayer != null && portraitPlayer.inited) {
                portraitPlayer.attach((ViewGroup) view, new PortraitPlayer.OnPlayCallback() {
                    @Override
                    public void realVideoStart() {
                        // The thumbnail covers the player until real frames arrive, then is hidden
                        // with its animation.
                        ivThumbnail.setInvisibleWithAnimation();
                    }

                    @Override
                    public void onCompletion() {
                    }
                });
                playCurrent();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pooled view saves inflating the layout for each page; onDestroy puts the view back.
        if (!ViewPageRecyclerPool.isEmpty()) {
            view = ViewPageRecyclerPool.pop();
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.t7_wf_video_page, null);
        }
        ivThumbnail = (AnimImageView) view.findViewById(R.id.thumbnail);
        // A pooled view may still show the previous page's bitmap, so it is cleared before the new
        // thumbnail loads.
        ivThumbnail.setImageBitmap(null);

        setThumbnail();

        interactionPresenter = new InteractionPresenter(this, view, portraitPlayer);
        registerPresenter(interactionPresenter);
    }

    public AnimImageView ivThumbnail;

    private void setThumbnail() {
        // Binding waits for a layout pass so the thumbnail already has its size; the listener
        // removes itself, so the image is bound only once.
        ivThumbnail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (page != null) {
                    String uri;
                    // Local videos carry their cover in imgURI and others in imgURL; a null value
                    // becomes an empty string before binding.
                    if (page.video.isLocalVideo) {
                        uri = page.video.imgURI;
                    } else {
                        uri = page.video.imgURL;
                    }
                    if (uri == null) {
                        uri = "";
                    }
                    ImageBinder.bindNormalSize(ivThumbnail, uri, page.video.width, page.video.height, 0, new ImageBinder.OnBitmapLoadedListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            // The bitmap can arrive after the activity is gone or finishing; in
                            // that case the view is not resized.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ImageViewAdjustUtil.adjustImageViewSize(getActivity(), ivThumbnail, bitmap);
                            }
                        }
                    });
                }
                ivThumbnail.removeOnLayoutChangeListener(this);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is created in onCreate, so a pooled view is returned here as it is.
        return view;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        String message = "onPageShow" + System.currentTimeMillis();
        // Sets preparedVideoInfo at once, before the delayed playTask calls playCurrent.
        prepareVideoInfo();
        handler.postDelayed(playTask, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // showComment is a one-time request: it is cleared before the comment panel opens,
                // and it takes effect only if the page is still visible 500 ms after being shown.
                if (getPlayRequest().showComment && getUserVisibleHint()) {
                    getPlayRequest().showComment = false;
                    interactionPresenter.showComment();
                }
            }
        }, 500);
    }

    private void prepareVideoInfo() {
        TDVideoInfo info = null;
        PlayRequest playRequest = getPlayRequest();
        // Makes the same choice as playCurrent. If it is neither the first play with a request nor
        // a case with a page, info stays null.
        if (portraitPlayer.firstPlay && playRequest != null) {
            info = playRequest.tdVideoInfo;
        } else if (page != null) {
            info = page.tdVideoInfo;
        }
        portraitPlayer.preparedVideoInfo = info;
    }

    public void playCurrent() {
        PlayRequest playRequest = getPlayRequest();
        // If neither branch applies, nothing is played.
        if (portraitPlayer.firstPlay && playRequest != null) {
            portraitPlayer.play(playRequest.tdVideoInfo);
        } else if (page != null) {
            portraitPlayer.play(page.tdVideoInfo);
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        String message = "onPageHide" + System.currentTimeMillis();
        // Cancels a start that is still pending, so a page left within 100 ms never begins
        // playback.
        handler.removeCallbacks(playTask);
        if (portraitPlayer != null) {
            portraitPlayer.detach((ViewGroup) view);
            if (portraitPlayer.isPlaying()) {
                portraitPlayer.stop();
            }
        }
        if (ivThumbnail != null) {
            // Restored so the next show starts with the cover visible.
            ivThumbnail.setVisibility(View.VISIBLE);
        }
        // Sends the com.garrimex.share.dismiss broadcast each time the page is hidden.
        getActivity().sendBroadcast(new Intent("com.garrimex.share.dismiss"));

    }

    /**
     * The request is stored as a Serializable under KEY_WATERFALL_REQUEST; getPlayRequest reads it
     * back.
     */
    public static VideoPageFragment newInstance(PlayRequest playRequest) {
        VideoPageFragment fragment = new VideoPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PortraitPlay.KEY_WATERFALL_REQUEST, playRequest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returns the page view to the pool so a later page's onCreate can reuse it.
        ViewPageRecyclerPool.recycle(view);
    }

    public PlayRequest getPlayRequest() {
        // For fragments built through newInstance, this entry is always present.
        return (PlayRequest) getArguments().getSerializable(PortraitPlay.KEY_WATERFALL_REQUEST);
    }
}
