/*
 * Hosts the publish screen and hands all of its behaviour to a PublishPresenter built over the
 * content view and the launch intent. Lifecycle, activity-result and back events are forwarded to
 * the presenter after the superclass call, alongside page-show and pause logging. The presenter
 * field is only set in initData, so every forwarded call assumes initData has already run.
 */
package com.garrimex.android.publish;

import android.content.Intent;
import android.os.Bundle;

import com.garrimex.android.common.base.RecorderBaseActivity;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.recorder.R;

/**
 * 发布页：预览、标题、封面、配乐/配音、隐私，发布后合成、生成封面并交给上传
 */
public class PublishActivity extends RecorderBaseActivity {

    private PublishPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.rec_publish_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PublishPresenter(findViewById(android.R.id.content), getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        RecorderLogUtils.pageShow(this, UTPageInfoBuilder.PageType.PAGE_TYPE_REC_AFTER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        RecorderLogUtils.activityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data reach the presenter; resultCode is dropped here.
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen closes only if the presenter finishes it.
        presenter.onBackClick();
    }
}
