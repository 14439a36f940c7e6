/*
 * Static helpers that fill one waterfall card's child views, found by fixed ids under the given
 * root, from a Model. They bind the cover and title from the video detail, the author row from the
 * user detail, the like count or publish time depending on card type, and a subject's cover, title
 * and participant count. bindDefaultZanDesc and bindFollowDefaultTimeDesc share the like/time area
 * and never set conflicting visibility, so they can be called in either order.
 */
package com.garrimex.waterfall.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrimex.android.R;
import com.garrimex.base.TemplateType;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.UserDetail;
import com.garrimex.base.model.VideoDetail;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.waterfall.utils.WaterfallCommonUtils;
import com.garrimex.waterfall.utils.WaterfallTimeUtil;

public class WaterfallBindUtils {

    /**
     * The cover source depends on is_my_video: exactly "1" binds cover.uri, and any other value,
     * including null or empty, binds cover.url. Both paths use the cover's width and height and
     * fall back to the default picture. The title shows only when it is non-empty.
     */
    public static void bindDefaultVideoDetail(View root, Model item) {
        if (root != null && item != null && item.getVideoDetail() != null) {
            VideoDetail video = item.getVideoDetail();
            if (!TextUtils.isEmpty(video.is_my_video) && video.is_my_video.equals("1")) {
                ImageView cover = (ImageView) root.findViewById(R.id.yc_wf_cover);
                ImageBinder.bindNormalSize(cover, video.cover.uri, video.cover.width, video.cover.height, R.drawable.t7_default_pic, null);
            } else {
                ImageView cover = (ImageView) root.findViewById(R.id.yc_wf_cover);
                ImageBinder.bindNormalSize(cover, video.cover.url, video.cover.width, video.cover.height, R.drawable.t7_default_pic, null);
            }
            if (!TextUtils.isEmpty(video.videoTitle)) {
                ViewUtils.setText(root, R.id.yc_wf_title, video.videoTitle);
                ViewUtils.setVisibility(root, R.id.yc_wf_title, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(root, R.id.yc_wf_title, View.GONE);
            }

        } else {
            // The cover view is not touched in this branch, so it keeps whatever image it showed
            // before.
            ViewUtils.setVisibility(root, R.id.yc_wf_title, View.GONE);
        }
    }

    /**
     * Binds the author row (name, optional avatar, top margin), then sets the description area's
     * padding by whether a user exists. With a user, an empty name is INVISIBLE rather than GONE
     * so it keeps its space. Without a user the whole row is GONE.
     */
    public static void bindDefaultUserDetail(View root, Model item) {
        if (root != null) {
            int defaulAvatar = R.drawable.t7_default_avatar;
            ViewUtils.setVisibility(root, R.id.yc_wf_channel_root, View.VISIBLE);
            boolean userEmpty = true;
            if (item != null && item.getUserDetail() != null) {
                userEmpty = false;
                UserDetail user = item.getUserDetail();
                if (!TextUtils.isEmpty(user.username)) {
                    ViewUtils.setVisibility(root, R.id.yc_wf_channel_name, View.VISIBLE);
                    ViewUtils.setText(root, R.id.yc_wf_channel_name, user.username);
                } else {
                    ViewUtils.setVisibility(root, R.id.yc_wf_channel_name, View.INVISIBLE);
                }

                // The cast requires the row's parent to be a LinearLayout. The margin is changed
                // on this params object and then set back on the view below, which is why
                // setLayoutParams follows the branch.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.findViewById(R.id.yc_wf_channel_root).getLayoutParams();
                if (user.showIcon) {
                    if (null != params) {
                        params.setMargins(0, DPUtils.dp2px(10), 0, 0);
                    }
                    ViewUtils.setVisibility(root, R.id.yc_wf_channel_img, View.VISIBLE);
                    ViewUtils.setImage(root, R.id.yc_wf_channel_img, user.icon, defaulAvatar);
                } else {
                    if (null != params) {
                        params.setMargins(0, DPUtils.dp2px(5), 0, 0);
                    }
                    ViewUtils.setVisibility(root, R.id.yc_wf_channel_img, View.GONE);
                }
                root.findViewById(R.id.yc_wf_channel_root).setLayoutParams(params);
            } else {
                ViewUtils.setVisibility(root, R.id.yc_wf_channel_root, View.GONE);
            }

            // Side and top padding are 8dp. The bottom is 10dp with no user and 12dp with one, so
            // a card with an author row gets 2dp more below the description.
            int padding = DPUtils.dp2px(8);
            if (userEmpty) {
                int bottomPadding = DPUtils.dp2px(10);
                root.findViewById(R.id.yc_wf_des_root).setPadding(padding, padding, padding, bottomPadding);
            } else {
                int bottomPadding = DPUtils.dp2px(12);
                root.findViewById(R.id.yc_wf_des_root).setPadding(padding, padding, padding, bottomPadding);
            }

        }
    }

    /**
     * Follow-video cards, whose card type equals the FOLLOW_VIDEO_CARD enum name, only get the
     * like row hidden here. For other cards the time row is hidden, and the like row shows only
     * when likeCount is above zero, with a checked or unchecked icon chosen by the like flag.
     */
    public static void bindDefaultZanDesc(View root, Model item) {
        if (root != null && item != null && item.getVideoDetail() != null) {
            View zanRoot = root.findViewById(R.id.yc_wf_zan_root);
            View timeRoot = root.findViewById(R.id.yc_wf_time_root);
            if (item.getCardType().equals(TemplateType.FOLLOW_VIDEO_CARD.name())) {
                zanRoot.setVisibility(View.GONE);
            } else {
                timeRoot.setVisibility(View.GONE);
                VideoDetail video = item.getVideoDetail();
                int likeCount = video.likeCount;
                if (likeCount > 0) {
                    zanRoot.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) root.findViewById(R.id.yc_wf_zan_icon);
                    if (imageView != null) {
                        if (video.like) {
                            imageView.setImageResource(R.drawable.yc_wf_checked_zan_icon);
                        } else {
                            imageView.setImageResource(R.drawable.yc_wf_unchecked_zan_icon);
                        }
                    }
                    // Counts below 10000 print as plain integers, e.g. 9999 shows "9999". From
                    // 10000 up, the count is divided by 10000 and suffixed with 万, e.g. 25000
                    // gives 2.5 to formatDouble before the suffix.
                    if (likeCount < 10000) {
                        ViewUtils.setText(root, R.id.yc_wf_zan_count, likeCount + "");
                    } else {
                        double like = likeCount * 1.0 / 10000;
                        ViewUtils.setText(root, R.id.yc_wf_zan_count, WaterfallCommonUtils.formatDouble(like) + "万");
                    }
                } else {
                    zanRoot.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * On follow-video cards this hides the like row, shows the time row and fills it with
     * WaterfallTimeUtil's text for publishedTime. On any other card type it only hides the time
     * row, leaving the like row to bindDefaultZanDesc.
     */
    public static void bindFollowDefaultTimeDesc(View root, Model item) {
        if (root != null && item != null && item.getVideoDetail() != null) {
            View zanRoot = root.findViewById(R.id.yc_wf_zan_root);
            View timeRoot = root.findViewById(R.id.yc_wf_time_root);
            if (item.getCardType().equals(TemplateType.FOLLOW_VIDEO_CARD.name())) {
                zanRoot.setVisibility(View.GONE);
                timeRoot.setVisibility(View.VISIBLE);
                ViewUtils.setText(root, R.id.yc_wf_time_msg, WaterfallTimeUtil.getUpdateTimeMsg(item.getVideoDetail().publishedTime));
            } else {
                timeRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The participant line comes from itemCount. A positive count under 10000 reads like "37人参与".
     * From 10000 up it is divided by 10000 and suffixed, e.g. 12000 passes 1.2 to formatDouble
     * before "万人参与". Zero or negative shows "无人参与".
     */
    public static void bindSubjectDetail(View root, Model item) {
        if (root != null && item != null && item.getSubjectDetail() != null) {
            bindImage(root, R.id.yc_wf_sub_cover, item.getSubjectDetail().icon, R.drawable.t7_default_pic);
            ViewUtils.setText(root, R.id.yc_wf_sub_title, item.getSubjectDetail().title);
            long p = item.getSubjectDetail().itemCount;
            if (p > 0) {
                if (p < 10000) {
                    ViewUtils.setText(root, R.id.yc_wf_sub_partake, p + "人参与");
                } else {
                    double par = p * 1.0 / 10000;
                    ViewUtils.setText(root, R.id.yc_wf_sub_partake, WaterfallCommonUtils.formatDouble(par) + "万人参与");
                }
            } else {
                ViewUtils.setText(root, R.id.yc_wf_sub_partake, "无人参与");
            }
        }
    }

    /**
     * defaultUrl carries the drawable resource id used as the placeholder image.
     */
    private static void bindImage(View root, int viewId, String url, int defaultUrl) {
        ViewUtils.setImage(root, viewId, url, defaultUrl);
    }

}
