/*
 * Footer for a list that switches among three states: a loading animation, an end-of-list notice
 * and a load-failed retry prompt. One inflated layout holds all three, and each IFooterView method
 * sets which one is visible. When isShowEnd is false, the end and failure layouts stay hidden
 * while the others are still hidden as usual. The failure state is applied 500 ms later through a
 * shared handler and runnable. The loading animation starts each time the view is attached to a
 * window.
 */
package com.garrimex.base.ui;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrimex.android.R;
import com.garrimex.base.ui.smartrefreshlayout.tudourefreshview.YCLoadingView;
import com.garrimex.base.utils.ViewUtils;

public class DefaultLoadingMore extends LinearLayout implements IFooterView
{

    private YCLoadingView ycLoadingView;
    public FrameLayout loadingImg;
    public RelativeLayout loadingEndLayout;
    public LinearLayout loadingRefreshLayout;
    /**
     * Read at the moment a state is applied, so changing it does not alter a layout already shown.
     */
    public boolean isShowEnd = true;

    public DefaultLoadingMore(Context context)
    {
        this(context, null);
    }

    public DefaultLoadingMore(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DefaultLoadingMore(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.rip2_loading_footer, this);
        loadingImg = findViewById(R.id.loading_image);
        ycLoadingView = findViewById(R.id.ycLoadingView);
        loadingEndLayout = findViewById(R.id.loading_end_footer_layout);
        loadingRefreshLayout = findViewById(R.id.loading_refresh_fail_layout);
    }


    /**
     * The click is bound to the loagind_rootview id through bindSingleClick. A null listener is
     * accepted, and the click then does nothing.
     */
    @Override
    public void setOnRetryClickLisetner(final View.OnClickListener onRetryClickLisetner)
    {
        ViewUtils.bindSingleClick(this, R.id.loagind_rootview, new ViewUtils.SingleOnClicklistener()
        {
            @Override
            public void onClick(View view)
            {
                if (onRetryClickLisetner != null)
                    onRetryClickLisetner.onClick(view);
            }
        });
    }

    @Override
    public void setChangeEndLoadingLayout()
    {
        loadingImg.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
        if (isShowEnd)
        {
            loadingEndLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setHiddlenLoadingEndLayout()
    {
        loadingEndLayout.setVisibility(GONE);
    }

    /**
     * Unlike setChangeEndLoadingLayout, this ignores isShowEnd and leaves the other layouts as
     * they are.
     */
    public void setShownLoadingEndLayout()
    {
        loadingEndLayout.setVisibility(VISIBLE);
    }

    @Override
    public void setChangeLoadingLayout()
    {
        loadingImg.setVisibility(View.VISIBLE);
        loadingEndLayout.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (ycLoadingView != null)
            ycLoadingView.startLoading();
    }

    @Override
    public void setChangeLoadingRefreshFailLayout()
    {
        // Removing pending callbacks first makes repeated calls within 500 ms collapse into one
        // change, timed from the last call.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);
    }

    /**
     * Created without a Looper, so it posts to the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            loadingImg.setVisibility(GONE);
            loadingEndLayout.setVisibility(GONE);
            if (isShowEnd)
            {
                loadingRefreshLayout.setVisibility(VISIBLE);
            }
        }
    };

}
