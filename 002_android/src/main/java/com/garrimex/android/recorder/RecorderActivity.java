/*
 * Hosts the recording screen and delegates to a VideoRecorderPresenter that receives the content
 * view, the launch intent and a fresh RecordConfig. initData first runs the shared AliyunInit
 * setup, then builds the presenter and passes it the intent. A later intent delivered to this
 * instance replaces getIntent and goes through the same handleIntent path. Lifecycle, result and
 * back events are forwarded after the superclass call, including onStop.
 */
package com.garrimex.android.recorder;

import android.content.Intent;
import android.os.Bundle;

import com.garrimex.android.common.base.RecorderBaseActivity;
import com.garrimex.android.common.core.aliyun.AliyunInit;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.recorder.R;

/**
 * 拍摄页，由 garrimex://recorder 打开（extra recorder_config 为 RecorderConfig）
 */
public class RecorderActivity extends RecorderBaseActivity {

    private VideoRecorderPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.rec_recorder_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 首次进入时把滤镜资源从 assets 解压到 RecFileUtils.FilterDir
        AliyunInit.getInstance().init(getApplicationContext());
        // A new RecordConfig is made per creation, so its settings do not outlive this activity
        // instance.
        presenter = new VideoRecorderPresenter(findViewById(android.R.id.content), getIntent(), new RecordConfig());
        // The intent goes to the constructor and again to handleIntent, the same path onNewIntent
        // uses.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent about to be handled.
        setIntent(intent);
        // 发布页"后台发布"以 CLEAR_TOP 回到这里，拍摄页随即关闭
        presenter.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        RecorderLogUtils.pageShow(this, UTPageInfoBuilder.PageType.PAGE_TYPE_REC_HOME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        RecorderLogUtils.activityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    public void onBackPressed() {
        // No super call; whether back closes the screen is up to the presenter.
        presenter.onBackClick();
    }
}
