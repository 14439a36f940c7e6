/*
 * Hosts the full-screen portrait video feed. onCreate, and onNewIntent for a reused activity, read
 * the PlayRequest from the intent. A LIST request shows ColossusMainFragment at once. Any other
 * request shows a loading view and fetches the video's details over the network. The result fills
 * in the TDVideoInfo and its trackInfo, and a new request is built from them before the fragment
 * is shown. The activity requests audio focus on create, gives it up on destroy and clears the
 * shared page recycler pool at the same time.
 */
package com.garrimex.colossus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.garrimex.android.R;
import com.garrimex.base.model.FeedResponse;
import com.garrimex.base.model.Model;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.TrackInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.ui.BaseActivity;
import com.garrimex.base.ui.statusbar.StatusBarCompat;
import com.garrimex.base.utils.AudioUtils;
import com.garrimex.colossus.log.ColossusConsoleLog;
import com.garrimex.colossus.log.ColossusUTLog;
import com.garrimex.colossus.net.ColossusHttpManager;
import com.garrimex.colossus.ui.page.ViewPageRecyclerPool;
import com.garrimex.colossus.util.ColossusUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ColossusActivity extends BaseActivity {

    public ColossusMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent asks for it, the default window transition is replaced with none.
        if (ColossusUtil.isHasAnim(getIntent())) {
            overridePendingTransition(0, 0);
        }
        StatusBarCompat.translucentStatusBar(this,true);
        setContentView(R.layout.t7_wf_main_activity);
        getSwipeBackLayout().setEnabled(true);
        setStatusBarEnable(false);
        disableBackgroundWhite();
        // handleIntent reads the request through getIntent, so it must run after setContentView:
        // the SINGLE path looks up views in that layout.
        handleIntent(getIntent());
        AudioUtils.requestAudioFocus(getApplicationContext());
    }

    private void handleIntent(Intent intent) {
        PlayRequest playRequest = this.getPlayRequest();

        // Only LIST goes straight to the fragment. Any other data type takes the network path and
        // relies on playRequest.tdVideoInfo being set.
        if (playRequest.dataType == PlayRequest.DataType.LIST) {
            ColossusConsoleLog.e("start Colossus, dataType is LIST, new main fragment directly");
            fragment = ColossusMainFragment.newInstance(intent);
            showMainFragment();
        } else {
            ColossusConsoleLog.e("start Colossus, dataType is SINGLE, fetch video info via net");
            fetchVideoInfoViaNet(playRequest.tdVideoInfo);
        }
    }

    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // setIntent must come before handleIntent, because getPlayRequest reads getIntent rather
        // than the parameter.
        setIntent(i);
        // The old fragment is removed before the new intent is handled. On the network path the
        // new fragment only replaces it after the fetch completes.
        if(null != fragment)getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        handleIntent(i);
    }

    /**
     * The loading and error views are looked up only on the network path, so they stay null after
     * a LIST start.
     */
    public View loading, error;


    private void fetchVideoInfoViaNet(final TDVideoInfo tdVideoInfo) {

        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        error = findViewById(R.id.error);

        // The success callback writes several trackInfo fields, so an empty TrackInfo is created
        // here if none was supplied.
        if (tdVideoInfo.trackInfo == null) {
            tdVideoInfo.trackInfo = new TrackInfo();
        }

        // The fetch runs on the io scheduler, and the map step keeps only the first entity. An
        // empty entity list throws there and ends in the error consumer. The callbacks run on the
        // main thread because of observeOn.
        ColossusHttpManager.getInstance().getVideoDetail(tdVideoInfo.id)
                .subscribeOn(Schedulers.io())
                .map(new Function<FeedResponse, Model>() {
                    @Override
                    public Model apply(FeedResponse videoResponse) throws Exception {
                        return new Model(videoResponse.entities.get(0));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Model>() {
                    @Override
                    public void accept(Model videoDetail) throws Exception {

                        // Skips building a fragment when the response arrives after the activity
                        // started finishing.
                        if (isFinishing()) return;

                        ColossusConsoleLog.e("video info got, remake play request and new main fragment");

                        tdVideoInfo.title = videoDetail.getVideoDetail().videoTitle;

                        tdVideoInfo.trackInfo.recId = videoDetail.getVideoDetail().recoid;
                        tdVideoInfo.trackInfo.itemId = videoDetail.getVideoDetail().itemId;
                        tdVideoInfo.trackInfo.videoId = videoDetail.getVideoDetail().videoIdEncoded;
                        tdVideoInfo.trackInfo.videoTitle = videoDetail.getVideoDetail().videoTitle;
                        // Appending "" turns source into its string form.
                        tdVideoInfo.trackInfo.videoCType = videoDetail.getVideoDetail().source + "";
                        // User details are optional. Without them the channel fields keep whatever
                        // values they already had.
                        if (videoDetail.getUserDetail() != null) {
                            tdVideoInfo.trackInfo.channelId = videoDetail.getUserDetail().userIdEncoded;
                            tdVideoInfo.trackInfo.channelTitle = videoDetail.getUserDetail().username;
                        }

                        PlayRequest playRequest = new PlayRequest();
                        playRequest.tdVideoInfo = tdVideoInfo;
                        playRequest.entity = videoDetail.entity;
                        // Only showComment is carried over from the original request. The rest of
                        // the new request comes from the fetched data.
                        playRequest.showComment = getPlayRequest().showComment;
                        fragment = ColossusMainFragment.newInstance(PortraitPlay.buildIntent(playRequest));

                        showMainFragment();

                        // The loading cover is hidden 500 ms after the fragment transaction is
                        // committed, not at once.
                        loading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisibility(View.GONE);
                            }
                        }, 500);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ColossusConsoleLog.e("failed to get video info", throwable);

                        // On failure the error view is shown with a back button that finishes the
                        // activity, and the loading view is hidden.
                        error.setVisibility(View.VISIBLE);
                        error.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        loading.setVisibility(View.GONE);

                    }
                });

    }


    public void showMainFragment(){
        // Replaces whatever sits in the R.id.fragment container with the current fragment, so a
        // fragment must be assigned first.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    protected void initStatusBar(Activity activity) {
        // full-screen activity: hide the system bars instead
        hideSystemFullScreen();
    }

    public void hideSystemFullScreen(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int uiOption;
        // API 16 and up get layout-fullscreen, stable and fullscreen flags, and API 19 adds
        // immersive sticky. Older versions only get low profile.
        if (Build.VERSION.SDK_INT >= 16) {
            uiOption = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= 19) {
                uiOption |= 0x00001000;    //SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        } else {
            uiOption = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        final int finalFlag = uiOption;
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
        // When the reported visibility differs from the applied flags, for example after the user
        // reveals the bars, the method calls itself again. That reapplies the flags and installs a
        // fresh listener.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if(visibility != finalFlag) {
                    hideSystemFullScreen();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finishNoAnim() {
        super.finishNoAnim();
        // Logs the swipe-back after the base class finishes the activity without animation.
        ColossusUTLog.getInstance().swipeBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the audio focus taken in onCreate.
        AudioUtils.abandonAudioFocus(getApplicationContext());
        ViewPageRecyclerPool.clear();
    }


    public PlayRequest getPlayRequest() {
        // Returns null when the intent has no request under this key, and handleIntent would then
        // fail on its first field access.
        return (PlayRequest) getIntent().getSerializableExtra(PortraitPlay.KEY_WATERFALL_REQUEST);
    }

}
