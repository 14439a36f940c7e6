/*
 * Inflates a title bar layout into this frame and gives access to its back, close and more
 * buttons, divider line and title text. One shared click listener, attached to the button layouts,
 * sends each tap to the TitlebarClickListener set by setCallBack by matching the view id. With no
 * callback set, taps do nothing. The close button starts hidden and has no click handler until
 * showCloseBtn(true). The more icon can use the gray or orange drawable or an image loaded from a
 * url.
 */
package com.garrimex.base.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.ui.image.ImageBinder;

public class YCTitleBar extends FrameLayout {
    private TextView mTitleText;

    private RelativeLayout mBackLayBtn;
    private RelativeLayout mCloseLayBtn;
    private RelativeLayout mMoreLayBtn;

    private ImageView mBackBtn;
    private ImageView mCloseBtn;
    private ImageView mMoreBtn;


    private View mDividerView;

    private Context mContext;
    private TitleClickListener mClickListener;



    /**
     * Receives button taps. Each call is skipped while this is null.
     */
    public TitlebarClickListener mCallBack;

    public YCTitleBar(Context context) {
        super(context);
        init(context);
    }

    public YCTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YCTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this. Inflating with this as the root attaches the layout's views
     * directly to the frame.
     */
    private void init(Context context) {
        mContext = context;

        View titlebarView = View.inflate(mContext, R.layout.rip2_titlebar_view, this);
        mBackBtn = (ImageView) titlebarView.findViewById(R.id.back_btn);
        mCloseBtn = (ImageView) titlebarView.findViewById(R.id.close_btn);
        mMoreBtn = (ImageView) titlebarView.findViewById(R.id.more_btn);

        mBackLayBtn = (RelativeLayout) titlebarView.findViewById(R.id.back_btn_layout);
        mCloseLayBtn = (RelativeLayout) titlebarView.findViewById(R.id.close_btn_layout);
        mMoreLayBtn = (RelativeLayout) titlebarView.findViewById(R.id.more_btn_layout);

        mDividerView = titlebarView.findViewById(R.id.title_bar_divider);
        mTitleText = (TextView) titlebarView.findViewById(R.id.title_text);

        // INVISIBLE keeps the button's space in the layout, so the other views do not shift when
        // it is later shown.
        mCloseLayBtn.setVisibility(View.INVISIBLE);
        mClickListener=new TitleClickListener();
        // Only the back and more layouts are wired here. The close layout gets its listener only
        // through showCloseBtn.
        mBackLayBtn.setOnClickListener(mClickListener);




        mMoreLayBtn.setOnClickListener(mClickListener);


    }

    public void setMenuVisible(boolean isShow) {
        if(isShow){
            mMoreLayBtn.setVisibility(VISIBLE);
        }else{
            mMoreLayBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * The listener is added only while the button is visible and removed when it is hidden, so a
     * hidden close button does not fire its callback.
     */
    public void showCloseBtn(boolean isShow){
        if(isShow){
            mCloseLayBtn.setVisibility(VISIBLE);
            mCloseLayBtn.setOnClickListener(mClickListener);
        }else{
            mCloseLayBtn.setVisibility(INVISIBLE);
            mCloseLayBtn.setOnClickListener(null);
        }
    }
    public void setDividerVisible(boolean isShow) {
        if(isShow){
            mDividerView.setVisibility(VISIBLE);
        }else{
            mDividerView.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String text) {
        // A null text is ignored and the previous title stays.
        if(mTitleText != null && text != null){
            mTitleText.setText(text);
        }
    }

    public String getTitle() {
        // Returns an empty string when the title view was not found.
        String str = "";
        if(mTitleText != null){
            str = mTitleText.getText().toString();
        }
        return str;
    }

    public void setMoreGray(){
        if(mMoreBtn != null){
            mMoreBtn.setBackgroundResource(R.drawable.t7_wb_title_more_gray);
        }
    }

    public void setMoreImageUrl(String url) {
        if(mMoreBtn != null){
            // Clears any gray or orange background first so it is not left behind the image bound
            // from the url.
            mMoreBtn.setBackgroundResource(0);
            ImageBinder.bind(mMoreBtn, url, R.drawable.t7_wb_title_more_gray);
        }
    }

    public void setMoreOrange(){
        if(mMoreBtn != null){
            mMoreBtn.setBackgroundResource(R.drawable.t7_wb_title_more_orange);
        }
    }
    /**
     * 设置点击注册事件
     * @param callback 标题按钮点击处理的事件接口
     */
    public void setCallBack(TitlebarClickListener callback) {
        mCallBack = callback;
    }

    /**
     *标题各按钮的事件处理
     */
    private class TitleClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            // Matches the layout ids because the listener is attached to the layouts, not to the
            // inner ImageViews.
            if(v.getId() == R.id.back_btn_layout){
                if(mCallBack != null){
                    mCallBack.onTilteBarBackClick();
                }

            } else if(v.getId() == R.id.close_btn_layout){
                if(mCallBack != null){
                    mCallBack.onTilteBarCloseClick();
                }

            }else if(v.getId() == R.id.more_btn_layout){
                if(mCallBack != null){
                    mCallBack.onTilteBarMoreClick();
                }
            }
        }
    }

}
