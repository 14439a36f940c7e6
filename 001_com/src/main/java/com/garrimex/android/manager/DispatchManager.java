/*
 * Routes an Intent's data Uri by its source: home goes to HomeIntentManger with the tab view, push
 * goes to PushDispatchManager, and everything else goes to JSDispatchManager, labelled h5 or
 * other. An Intent without data is ignored.
 */
package com.garrimex.android.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garrimex.android.ui.widget.HomeTabView;

/**
 * DispatchManager: 处理外部请求
 */
public class DispatchManager {

    //统一跳转入口参数判断
    public static final String DISPATCH_FROM_HOME = "home";
    public static final String DISPATCH_FROM_PUSH = "push";
    public static final String DISPATCH_FROM_H5   = "h5";
    public static final String DISPATCH_FROM_OTHER = "other";

    public static void dispatch(Context context, Intent intent,HomeTabView mHomeTabView) {
        Uri uri = intent.getData();
        if (uri != null) {

            String source = getSource(uri);

            if (DISPATCH_FROM_HOME.equals(source)) {
                HomeIntentManger.intentDispatch(intent,mHomeTabView);
            } else if (DISPATCH_FROM_PUSH.equals(source)) {

                PushDispatchManager.dispatch(context, uri,source);

            } else if (DISPATCH_FROM_H5.equals(source)){

                JSDispatchManager.dispatch(context, uri,source);
            }else {
                JSDispatchManager.dispatch(context, uri,DISPATCH_FROM_OTHER);
            }

        }
    }

    /**
     * 根据host和source参数判断请求来源
     */
    private static String getSource(Uri uri) {
        // The host is checked first, so host "home" or "push" wins over any query; otherwise
        // source=mweb marks h5. Anything else returns null, which dispatch sends on as other; for
        // example, host jsbplay with source=mweb yields h5.
        String host = uri.getHost();

        String s = null;
        if (DISPATCH_FROM_HOME.equals(host)) {
            s = DISPATCH_FROM_HOME;
        } else if (DISPATCH_FROM_PUSH.equals(host)) {
            s = DISPATCH_FROM_PUSH;
        } else if ("mweb".equals(uri.getQueryParameter("source"))) {
            s = DISPATCH_FROM_H5;
        }

        return s;
    }
}
