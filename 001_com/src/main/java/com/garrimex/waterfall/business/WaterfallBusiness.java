/*
 * Static helpers and static state for the waterfall list, shared by every caller in the process.
 * It sets up a two-span staggered layout and moves to a requested item in two stages: a smooth
 * scroll first, then a pixel alignment once scrolling is idle, linked through the mMove flag. It
 * also tags page data on the window and filters models down to waterfall cards. Display queries
 * report navigation-bar and virtual-key state from Display metrics, framework resources and
 * reflection. It also builds a local-video Model from a Bundle and holds plain values for title
 * height, tab position and a red-point flag.
 */
package com.garrimex.waterfall.business;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.garrimex.android.R;
import com.garrimex.base.model.Entity;
import com.garrimex.base.model.Image;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.UserDetail;
import com.garrimex.base.model.VideoDetail;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.refresh.RefreshManager;
import com.garrimex.base.ui.page.DataFilter;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.utils.CardTypeUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WaterfallBusiness {

    /**
     * A null list is ignored. The layout has two vertical spans; GAP_HANDLING_NONE stops the
     * manager from moving items between spans to close gaps, and fixed size tells RecyclerView
     * that adapter changes do not resize the list itself.
     */
    public static void initConfig(RecyclerView recyc) {
        if (recyc != null) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyc.setLayoutManager(staggeredGridLayoutManager);
            recyc.setHasFixedSize(true);
        }
    }

    /**
     * Set by onScrollPisition when the target lies beyond the visible range, and read and cleared
     * by onScrollStateChanged, so only such jumps get the idle alignment; one flag serves all
     * lists.
     */
    private static boolean mMove = false;
    /**
     * Returns true only for a staggered list with a target past both the first and the last
     * visible position; a null list, negative pos or other layout returns false and does not
     * scroll.
     */
    public static boolean onScrollPisition(RecyclerView recyclerView, int pos) {
        boolean b = false;
        if (recyclerView != null && pos >= 0) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) lm);
                int begin = 0;
                int last = 0;
                int passNumfirstRow = 0;
                int passNumeLastRow = 0;

                // Takes the smaller of the first two spans' first visible positions, e.g. [4, 3]
                // gives 3; any spans after the second are not looked at.
                int[] beginFirstRow = layoutManager.findFirstVisibleItemPositions(null);
                if (beginFirstRow != null && beginFirstRow.length > 0) {
                    passNumfirstRow = beginFirstRow[0];
                    if (beginFirstRow.length > 1) {
                        int cp = beginFirstRow[1];
                        if (cp > beginFirstRow[0]) {
                            cp = beginFirstRow[0];
                        }
                        passNumfirstRow = cp;
                    }
                }
                begin = passNumfirstRow; //取看到的第一项

                // Only span 0's last visible position is used as the end of the visible range.
                int[] beginlastRow = layoutManager.findLastVisibleItemPositions(null);
                if (beginlastRow != null && beginlastRow.length > 0) {
                    passNumeLastRow = beginlastRow[0];
                }
                last = passNumeLastRow; //取看到的最后一项

                // The smooth scroll is started for any valid target, but only a target past the
                // visible range arms the alignment. Example: visible 3 to 9, pos 15 scrolls, sets
                // mMove and returns true; pos 6 scrolls and returns false.
                recyclerView.smoothScrollToPosition(pos);
                if (pos > begin && pos > last) {
                    mMove = true;
                    b = true;
                }
            }
        }
        return b;
    }

    public static void onScrollStateChanged(RecyclerView r, int pos) { // 只在滚动状态切换到idle时调用比较稳
        if (r != null) {
            RecyclerView.LayoutManager lm = r.getLayoutManager();
            if (lm instanceof StaggeredGridLayoutManager) {
                // The flag is cleared before aligning, so each armed request is aligned at most
                // once, even if the target is not attached.
                if (mMove) {
                    mMove = false;
                    StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) lm);
                    int begin = 0;
                    int result = 0;
                    // begin becomes the minimum first visible position over every span, e.g. [7,
                    // 10] gives 7.
                    int[] beginFirstRow = layoutManager.findFirstVisibleItemPositions(null);
                    if (beginFirstRow != null && beginFirstRow.length > 0) {
                        begin = beginFirstRow[0];
                        for (int p : beginFirstRow) {
                            begin = Math.min(begin, p);
                        }
                    }
                    // Turns the adapter position into a child index, counted from the smallest first
                    // visible item across spans. For example, pos 12 with begin 10 gives child 2.
                    result = (pos - begin);

                    // Scrolls by the child's top offset, so the target's top edge meets the list's
                    // top; a negative index or one at or beyond the attached child count skips the
                    // scroll.
                    if (result >= 0 && result < r.getChildCount()) {
                        View child = r.getChildAt(result);
                        r.smoothScrollBy(0, child.getTop());
                    }
                }
            }
        }
    }

    /**
     * Asks for the home icon with false when the first completely visible item of span 0 is
     * position 0, and with true otherwise; a non-staggered manager keeps begin at 0 and so also
     * gives false.
     */
    public static void changeHomeTabMsg(RecyclerView.LayoutManager lm) {
        int[] beginFirstRow = new int[0];
        int begin = 0;
        if (lm instanceof StaggeredGridLayoutManager) {
            beginFirstRow = ((StaggeredGridLayoutManager) lm).findFirstCompletelyVisibleItemPositions(null);
            begin = beginFirstRow[0];
        }
        if (begin == 0) {
            RefreshManager.getInstance().refreshHomeIcon(false);
        } else {
            RefreshManager.getInstance().refreshHomeIcon(true);
        }
    }

    /**
     * Returns false for a null list or a missing manager, and true only for a
     * StaggeredGridLayoutManager.
     */
    public static boolean isStagger(RecyclerView r) {
        boolean b = false;
        if (r != null) {
            RecyclerView.LayoutManager lm = r.getLayoutManager();
            if (!(lm instanceof LinearLayoutManager)) {
                if (lm instanceof StaggeredGridLayoutManager) {
                   b = true;
                }
            }
        }
        return b;
    }

    /**
     * Stores the page under the page_data tag id on the decor view; nothing is stored unless both
     * arguments are non-null.
     */
    public static void setTag(Activity activity, PageData pageData) {
        if (activity != null && pageData != null){
            activity.getWindow().getDecorView().setTag(R.id.page_data, pageData);
        }
    }

    // 只保留瀑布流卡片
    private static DataFilter mFilter = new DataFilter() {
        @Override
        public List<Model> generate(List<Model> data) {
            // Builds a new list of the models whose template is a waterfall card, keeping their
            // input order; empty input gives an empty list.
            List<Model> mapData = new ArrayList<>();
            for (Model md : data) {
                if (CardTypeUtils.isWaterfallCard(md.getTemplate())) {
                    mapData.add(md);
                }
            }
            return mapData;
        }
    };

    public static void setDataFilter(PageData page) {
        if (page != null) {
            // The same shared filter instance is added on every call.
            page.getDataProvider().addFilter(mFilter);
        }
    }

    /**
     * Visibility follows b before the view moves to y; postInvalidate asks for a redraw and may be
     * called off the UI thread.
     */
    public static void setViewY(float y, View v, boolean b) {
        if (v != null) {
            if (b) {
                v.setVisibility(View.VISIBLE);
            }else {
                v.setVisibility(View.GONE);
            }
            v.setY(y);
            v.postInvalidate();
        }
    }

    /**
     * Returns false for a null activity. With the system property "1" the result is false, with
     * "0" true, and with any other value it is the framework's config_showNavigationBar value; if
     * the reflective lookup throws, it stays false.
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        if (activity != null) {
            // 获取屏幕的分辨率width*height
            DisplayMetrics metrics = new DisplayMetrics();                   //DisplayMetrics是一个描述普通信息的结构，例如应用程序的图像密度和显示的相关信息。
            Display display = activity.getWindowManager().getDefaultDisplay();  //得到WindowManager，Display是窗口管理机  DefaultDisplay取默认显示的数据
            display.getMetrics(metrics);                //获得DisplayMetrics对象

            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            //不是使用Resources对象，而是使用DisplayMetrics对象的density字段。
            float density = metrics.density;

            // 获取真实分辨率realdisplaywidth*realdisplayheight
            DisplayMetrics realMetrics = new DisplayMetrics();
            // Below API 17 getRealMetrics is reached through reflection; if that fails, the real
            // metrics fall back to defaults.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(realMetrics);
            } else {
                try {
                    Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, realMetrics);
                } catch (Exception ex) {
                    realMetrics.setToDefaults();
                    ex.printStackTrace();
                }
            }
            int realHeight = realMetrics.heightPixels;
            int realWidth = realMetrics.widthPixels;

            //对角尺寸
            double displayDiagonal = Math.sqrt(Math.pow((double) widthPixels, 2) + Math.pow((double) heightPixels, 2));

            Resources resources = activity.getResources();

            // getIdentifier returns 0 when the resource is absent, which makes the fallback value
            // false.
            int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean navigationBarOverlap = resourceId > 0 ? resources.getBoolean(resourceId) : false;
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemPropertiesClass.getMethod("get", String.class);
                String customTag = (String) getMethod.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(customTag)) {
                    hasNavigationBar = false;
                } else if ("0".equals(customTag)) {
                    hasNavigationBar = true;
                } else {
                    hasNavigationBar = navigationBarOverlap;
                }
            } catch (Exception e) {
            }
        }
        return hasNavigationBar;
    }

    /**
     * Returns the real display height in pixels, read through a reflective getRealMetrics call; a
     * null activity or a failed call gives 0.
     */
    public static int getHasVirtualKey(Activity act) {
        int res = 0;
        if (act != null) {
            Display display = act.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            @SuppressWarnings("rawtypes")
            Class c;
            try {
                c = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
                res = dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * From API 17 the bar counts as shown when the real height differs from the usable height,
     * e.g. 1920 against 1794; earlier, only when the device has neither a permanent menu key nor a
     * back key.
     */
    public static boolean isNavigationBarShow(Activity act) {
        boolean isShow = false;
        if (act != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = act.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                Point realSize = new Point();
                display.getSize(size);
                display.getRealSize(realSize);

                isShow = realSize.y != size.y;
            } else {
                boolean menu = ViewConfiguration.get(act).hasPermanentMenuKey();
                boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                if (!menu && !back) {
                    isShow = true;
                }
            }
        }
        return isShow;
    }

    /**
     * Returns 0 when no bar is shown, which covers a null activity; otherwise it reads the
     * framework's navigation_bar_height dimension in pixels.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (!isNavigationBarShow(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * True when the real display is larger than the usable area in either width or height;
     * getRealMetrics needs API 17, as the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    //----------------------------------------- create native model by bundle -----------------------------------------
    private static Model mNativeModel = null;
    /**
     * A null bundle clears the stored model. Missing ints read as 0. The entity uses the
     * FOLLOW_VIDEO_CARD template, is marked as the user's own video with zero duration, a "0"
     * comment count and processing encode status, and takes user fields from cached user info, or
     * empty strings when none is cached.
     */
    public static void buildNativeModel(Bundle bundle) {
        if (bundle == null) {
            mNativeModel = null;
            return;
        }
        int wi = bundle.getInt("img_width");
        int hi = bundle.getInt("img_height");
        String videoId = bundle.getString("videoId");
        String title = bundle.getString("title");
        String video_path = bundle.getString("video_path");
        String imgUri = bundle.getString("img_uri");
        Image cover = new Image();
        cover.uri = imgUri;
        cover.width = wi;
        cover.height = hi;
        VideoDetail videoDetail = new VideoDetail();
        videoDetail.videoIdEncoded = videoId;
        videoDetail.videoTitle= title;
        videoDetail.video_path = video_path;
        videoDetail.is_my_video = "1";
        videoDetail.cover = cover;
        videoDetail.duration = 0;
        videoDetail.commentCountFormat = "0";
        videoDetail.encodeStatus = "processing";
        UserDetail userDetail = new UserDetail();
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        userDetail.icon = userInfo == null ? "" : userInfo.imageUrls.big;
        // The icon is shown only when the cached user gave a non-empty image URL.
        if (TextUtils.isEmpty(userDetail.icon)) {
            userDetail.showIcon = false;
        } else {
            userDetail.showIcon = true;
        }
        userDetail.userIdEncoded = (userInfo == null ? "" : userInfo.encoderUserId);
        userDetail.username = (userInfo == null ? "" : userInfo.userName);

        Entity entity = new Entity();
        entity.templateType = "FOLLOW_VIDEO_CARD";
        entity.reportType = "FOLLOW_VIDEO_CARD";
        entity.videoDetail = videoDetail;
        entity.userDetail = userDetail;
        mNativeModel = new Model(entity);
        // Marks the model as local and copies the bundle's image URI and video path into its local
        // detail.
        mNativeModel.getLocalVideoDetail().hasLocal = true;
        mNativeModel.getLocalVideoDetail().imagePath = imgUri;
        mNativeModel.getLocalVideoDetail().videoPath = video_path;
    }

    /**
     * Returns the last model built or set, or null before that and after a null bundle.
     */
    public static Model getNativeModel() {
        return mNativeModel;
    }

    public static void setNativeModel(Model model) {
        mNativeModel = model;
    }

    /**
     * Title height kept for callers, 0 until set.
     */
    private static int mTabTitleHeight = 0;
    public static void setTitleHeight(int he) {
        mTabTitleHeight = he;
    }
    public static int getTitleHeight() {
        return mTabTitleHeight;
    }

    /**
     * Tab position kept for callers, 1 until set.
     */
    private static int mTabPos = 1;
    public static void setTabPos(int pos) {
        mTabPos = pos;
    }
    public static int getTabPos() {
        return mTabPos;
    }

    /**
     * Red-point flag read through isRedPoint, false until set.
     */
    private static boolean mFollowIsRedPoint = false;
    public static boolean mIsPageShow = true;
    public static void setIsRedPoint(boolean is) {
        mFollowIsRedPoint = is;
    }
    public static boolean isRedPoint() {
        return mFollowIsRedPoint;
    }

    // 阈值
    public static int mNomalThreshold = 1334;
}
