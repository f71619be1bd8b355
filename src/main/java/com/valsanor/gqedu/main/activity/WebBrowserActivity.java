/*
 * Hosts a web page that can call the app's JavaScript bridge. It wraps the refresh layout in a
 * WebLayoutElement, exposed through getWebLayout, registers the bridge under
 * WebConstants.INTERFACE_NAME, and loads the URL from the "STRING_EXTRA_URL" extra.
 */
package com.valsanor.gqedu.main.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.common.web.WebConstants;
import com.valsanor.gqedu.main.WebLayoutElement;
import com.valsanor.gqedu.network.AppComponent;

public class WebBrowserActivity extends BaseActivity {

    WebLayoutElement webLayout;

    /**
     * This returns null until onCreate has run.
     */
    public WebLayoutElement getWebLayout() {
        return webLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);

        webLayout = new WebLayoutElement($, findViewById(R.id.wl_main));

        WebView webView = (WebView) findViewById(R.id.wv_main);
        // links open in this screen, not in another browser
        webView.setWebViewClient(new WebViewClient());
        // The bridge is registered before loadUrl, so the first page loaded can already reach it.
        $.element(webView).webResponsive().webJSInterface(AppComponent.from($).getJsBridge(), WebConstants.INTERFACE_NAME);
        webView.loadUrl(getIntent().getStringExtra("STRING_EXTRA_URL"));
    }
}
