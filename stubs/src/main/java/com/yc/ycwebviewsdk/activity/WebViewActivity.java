// Stand-in for the web-view SDK's page activity (com.yc.ycwebviewsdk): shows the "url" extra in a WebView.
package com.yc.ycwebviewsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrimex.base.http.consts.HttpConsts;

import okhttp3.HttpUrl;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // 页面内的链接也在本页打开
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // http(s) 页面与应用的其他请求一样发往替代服务器（若已设置）
            HttpUrl httpUrl = HttpUrl.parse(url.trim());
            webView.loadUrl(httpUrl == null ? url : HttpConsts.route(httpUrl).toString());
        }
    }
}
