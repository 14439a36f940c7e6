/*
 * Shows the subject entry of a video page when the page model has a subject detail, and hides it
 * otherwise. On page show it logs a subject exposure after a 150 ms delay, but only if the
 * fragment is still visible by then. A tap on the frame logs a click and opens the subject screen
 * through ILaunch, passing the subject id, title and a fixed spm-url in a Bundle.
 */
package com.garrimex.colossus.ui.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.model.SubjectDetail;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.colossus.base.PagerFragment;
import com.garrimex.colossus.base.PagerPresenter;
import com.garrimex.colossus.log.ColossusUTLog;

/**
 * 专题
 */
public class SubjectPresenter extends PagerPresenter {

    public View subjectFrame;
    private TextView subjectTitle;

    private Handler handler = new Handler();

    public SubjectPresenter(PagerFragment fragment, View viewRoot) {
        super(fragment, viewRoot);
        initView();
        initData();
    }

    private void initData() {
        // Hides the frame when the page, its model or the subject detail is missing; otherwise
        // shows it with the subject title.
        if (getPage() == null || getPage().model == null || getPage().model.getSubjectDetail() == null) {
            subjectFrame.setVisibility(View.GONE);
            return;
        }
        SubjectDetail subjectDetail = getPage().model.getSubjectDetail();
        if (subjectDetail == null) {
            subjectFrame.setVisibility(View.GONE);
        } else {
            subjectFrame.setVisibility(View.VISIBLE);
            subjectTitle.setText(subjectDetail.title);
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();

        // Pages without a subject log no exposure.
        if (getPage() == null || getPage().model == null || getPage().model.getSubjectDetail() == null) { // 页面无专题则不曝光
            return;
        }

        // 做延迟处理曝光
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the 150 ms delay runs, not when it is posted, so a page swiped away
                // within that time logs nothing.
                if (pagerFragment.getUserVisibleHint()) { // 防止专题刷走
                    ColossusUTLog.getInstance().exposure(UTWidget.PlayTheme);
                }
            }

        }, 150);
    }

    private void initView() {

        subjectFrame = view.findViewById(R.id.subject_frame);
        subjectTitle = (TextView) view.findViewById(R.id.subject_title);

        subjectFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the subject detail at tap time; when it is null the tap does nothing. The
                // bundle keys are sid, title and spm-url, launched with the frame's context.
                SubjectDetail subjectDetail = getPage().model.getSubjectDetail();
                if (subjectDetail != null) {
                    ColossusUTLog.getInstance().click(UTWidget.PlayTheme);
                    Bundle bundle = new Bundle();
                    bundle.putString("sid", subjectDetail.subjectId);
                    bundle.putString("title", subjectDetail.title);
                    bundle.putString("spm-url", "a2h7r.11111165");
                    GarrimexService.getService(ILaunch.class).goSubject(subjectFrame.getContext(), bundle);
                }
            }
        });
    }
}
