/*
 * Shows a subject title and hosts a waterfall list fragment for that subject. onCreate shows the
 * title with a leading "#", or nothing when the title is empty. The fragment is added only on a
 * first create, because after recreation the fragment manager restores it. The fragment builds its
 * PageData lazily from the fixed videos address, with the sid appended as the subjectId query
 * parameter.
 */
package com.garrimex.subject.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.waterfall.base.WaterfallBaseFragment;

/**
 * 主题页：主题标题和参与该主题的视频（瀑布流卡片）。extras: sid 主题ID，title 主题标题。
 */
public class SubjectMainActivity extends FragmentActivity {

    public static final String SUBJECT_VIDEOS_URL = "http://apis.videoapp.example/subject/v1/videos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_main_activity);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.subject_title)).setText(TextUtils.isEmpty(title) ? "" : "#" + title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subject_content, SubjectVideoFragment.newInstance(getIntent().getStringExtra("sid")))
                    .commit();
        }
    }

    /**
     * 主题下的视频列表
     */
    public static class SubjectVideoFragment extends WaterfallBaseFragment {

        private PageData mPageData;

        /**
         * sid is stored in the fragment arguments, so it survives recreation of the fragment.
         */
        public static SubjectVideoFragment newInstance(String subjectId) {
            SubjectVideoFragment fragment = new SubjectVideoFragment();
            Bundle args = new Bundle();
            args.putString("sid", subjectId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set in onCreate, which runs before onCreateView, so the flag is already in place
            // when the base fragment builds its views.
            isWaterFall = true;
        }

        @Override
        protected PageData getPageData() {
            // Built once per fragment instance and then reused.
            if (mPageData == null) {
                mPageData = new PageData();
                // sid is appended without URL encoding; a null sid becomes the text "null" in the
                // query.
                mPageData.getDataProvider().url = SUBJECT_VIDEOS_URL + "?subjectId=" + getArguments().getString("sid");
            }
            return mPageData;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initDatas() {
        }
    }
}
