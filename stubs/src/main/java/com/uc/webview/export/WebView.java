// Stand-in for the UC browser-core WebView (com.uc.webview.export): the system WebView.
package com.uc.webview.export;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
