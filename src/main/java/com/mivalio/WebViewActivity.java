package com.mivalio;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of extra url_webview under the title of extra header_webview.
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("header_webview"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url_webview"));
    }
}
