/*
 * Acts on the Intent extras sent to the home screen, keyed by the "source" extra. A recorder
 * source switches the HomeTabView to the given tab and forwards the extras for tab 0 or 1, logout
 * returns to tab 0, and splash logs a client start for the home page. Missing extras or any other
 * source do nothing.
 */
package com.garrimex.android.manager;

import android.content.Intent;
import android.os.Bundle;

import com.garrimex.android.ui.widget.HomeTabView;
import com.garrimex.base.service.transfer.TransferDataManager;
import com.garrimex.base.ut.LaunchLogHelper;

/**
 * HomeIntentManger: 处理传递给首页的请求，通过判断类型分别进行处理
 */
public class HomeIntentManger {


    /**
     * 录制打开
     */
    public  static final String INTENT_FROM_RECORDER = "recorder";

    /**
     * 退出登录
     */
    public  static final String INTENT_FROM_LOGOUT = "logout";

    /**
     * 启动页倒数结束
     */
    public  static final String INTENT_FROM_SPLASH = "splash";

    /**
     * 接收类型判断
     */
    public static void intentDispatch(Intent intent, HomeTabView mHomeTabView) {
        Bundle extras = intent.getExtras();
        if (null != extras) {

            String source = extras.getString("source");

            if (INTENT_FROM_RECORDER.equals(source)) {
                // getInt returns 0 when "tab" is absent, so a recorder Intent without a tab opens
                // page 0 and passes its extras as home data; indexes other than 0 and 1 only
                // switch the page.
                int pageIndex = extras.getInt("tab");
                mHomeTabView.setCurrentPage(pageIndex);

                if (pageIndex == 0) {
                    TransferDataManager.getInstance().transferHomeData(extras);
                } else if (pageIndex == 1) {
                    TransferDataManager.getInstance().transferMineData(extras);
                }
            } else if (INTENT_FROM_LOGOUT.equals(source)) {

                mHomeTabView.setCurrentPage(0);

            } else if (INTENT_FROM_SPLASH.equals(source)){

                LaunchLogHelper.clientStart("page_yc_home", null, null);
            }
        }
    }
}
