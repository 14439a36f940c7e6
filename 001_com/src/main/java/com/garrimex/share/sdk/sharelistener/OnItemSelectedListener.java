package com.garrimex.share.sdk.sharelistener;

import com.garrimex.share.sdk.bean.ShareResolveInfo;

/**
 * 分享弹窗中平台被选中的回调
 */
public interface OnItemSelectedListener {
    /**
     * @param info          选中的平台，复制链接时为 null
     * @param clickPosition 点击位置：0 微信，1 朋友圈，2 QQ，3 QQ空间，4 微博，5 复制链接
     */
    void onItemSelected(ShareResolveInfo info, int clickPosition);
}
