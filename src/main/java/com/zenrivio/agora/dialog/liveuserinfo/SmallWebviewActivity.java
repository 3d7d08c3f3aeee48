/*
 * Activity that shows one web page in a WebView sized by its layout, with a close area and a
 * JavaScript bridge object attached. The URL comes from the intent extra, or from saved state on
 * recreation, and is saved again under the same key in onSaveInstanceState. Every policy method
 * ignores its params and answers false.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivio.agora.R;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.webview.WebViewConfigurer;
import com.mivomex.base.webview.WebViewJsObject;

import java.util.HashMap;

public class SmallWebviewActivity extends YRBaseActivity implements View.OnClickListener, CallPolicy, MsgNotificationPolicy, FeatureGate {

    private String url;
    private WebView webView;
    private String pageTag;
    private WebViewJsObject jsObject;


    private void initView() {
        webView = findViewById(R.id.webview_dialog);
        View viewCloseBG = findViewById(R.id.view_close_bg);
        viewCloseBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
        // The bridge object gets a tag from the current time in milliseconds and this WebView
        // before WebViewConfigurer attaches it; the settings below are applied afterwards.
        pageTag = System.currentTimeMillis()+"";
        jsObject = new WebViewJsObject(this);
        jsObject.setPageTag(pageTag);
        jsObject.setWebView(webView);
        WebViewConfigurer.configure(webView,jsObject);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes this WebView load every navigated link itself instead of
                // handing it to another app.
                return false;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // Cached content is used even if stale; the network is used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        webView.loadUrl(url);
    }


    @Override protected int getLayoutId() {
        return R.layout.agora_dialog_small_webview;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Saved state, when present, overrides the intent extra, and initView runs after both so
        // loadUrl sees the final value.
        url = getIntent().getStringExtra("live_room_web_url");
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("live_room_web_url");
        }
        initView();
    }

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }


  @Override
    public boolean isEnabled(HashMap<String, String> paramsMap) {
        return false;
    }

    @Override public boolean isAllowCallVideoChat(HashMap<String, String> paramsMap) {
        return false;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that initEventAndData reads, so the same page reloads after
        // recreation.
        outState.putString("live_room_web_url",url);
    }

    @Override public boolean isAllowShowMsgNotification(HashMap<String, String> paramsMap) {
        return false;
    }
}
