/*
 * Activity that shows a web page in a WebView with a close area, a JavaScript bridge object and a
 * height derived from an optional width-to-height scale. The URL and scale come from intent
 * extras, or from saved state on recreation, and initView must run after they are read because it
 * sizes and loads the WebView from them. While alive it is registered on the default EventBus, and
 * its three event handlers either push JSON into page functions or reload or close the page. The
 * policy interfaces are answered with fixed values.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LotteryH5;
import com.zenrivio.agora.bean.QIXInfoBean;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.webview.WebViewConfigurer;
import com.mivomex.base.webview.WebViewJsObject;
import com.mivomex.base.webview.event.WebEvent;
import com.sollanor.tool.DeviceUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomWebviewDialog extends YRBaseActivity implements View.OnClickListener, CallPolicy, MsgNotificationPolicy, FeatureGate {

    /**
     * Replaced by onNewIntent, which reloads the page without re-reading scale.
     */
    private String url;
    private WebView webView;
    private String pageTag;
    private WebViewJsObject jsObject;
    /**
     * Width divided by height, kept as a string; empty or null means the full screen height is
     * used.
     */
    private String scale;


    private void initView() {
        webView = findViewById(R.id.webview_dialog);
        View viewCloseBG = findViewById(R.id.view_close_bg);
        viewCloseBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
        // A tag built from the current time in milliseconds is handed to the bridge object
        // together with the WebView before WebViewConfigurer attaches them.
        pageTag = System.currentTimeMillis()+"";
        jsObject = new WebViewJsObject(this);
        jsObject.setPageTag(pageTag);
        jsObject.setWebView(webView);
        WebViewConfigurer.configure(webView,jsObject);
        // Example: screen width 1080 and scale "0.75" give a height of 1080 / 0.75 = 1440 pixels,
        // while scale "0" uses the full screen height; any non-empty scale must parse as a float
        // or parseFloat throws.
        if (TextUtils.isEmpty(scale)) scale = "0";
        float fScale = Float.parseFloat(scale);
        int screenHeight = 0;
        if (fScale != 0) {
            int screenWidth = DeviceUtils.getScreenWidth(mContext);
            screenHeight = (int) (screenWidth / fScale);
        }else{
            screenHeight = DeviceUtils.getScreenHeight(mContext);
        }
        // Only the height changes; the width stays as the layout defines it.
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = screenHeight;
        webView.setLayoutParams(params);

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
        return R.layout.agora_dialog_liveroom_webview;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("live_room_web_url");
        scale = getIntent().getStringExtra("live_room_scale");
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("live_room_web_url");
            scale = savedInstanceState.getString("live_room_scale");
        }

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's JSON text is inserted directly as the argument of the page's loadAPPRealTimeInfo
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryValueEvent(LotteryH5 lotteryH5) {
        webView.loadUrl("javascript:loadAPPRealTimeInfo("+lotteryH5.getJson()+")");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQIXAttackValueEvent(QIXInfoBean qixInfoBean) {
        // Same pattern as above, feeding the JSON to the page's loadBossNowHp function.
        webView.loadUrl("javascript:loadBossNowHp("+qixInfoBean.getJson()+")");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the URL is refreshed; scale and the WebView height set at creation stay as they
        // were.
        super.onNewIntent(intent);
        url = intent.getStringExtra("live_room_web_url");
        webView.loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDialogPKIdEvent(WebEvent webEvent) {
        // Type 0 reloads the current page, type 1 closes the screen, and any other type is
        // ignored.
        if (webEvent.getType() == 0) {
            webView.reload();
        } else if (1 == webEvent.getType()) {
            closeCurrPage();
        }
    }

    /**
     * Ignores the params and always answers true, whereas the other two policy methods here always
     * answer false.
     */
    @Override public boolean isEnabled(HashMap<String, String> paramsMap) {
        return true;
    }

    @Override public boolean isAllowCallVideoChat(HashMap<String, String> paramsMap) {
        return false;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so initEventAndData restores the same page and height after
        // recreation.
        outState.putString("live_room_web_url",url);
        outState.putString("live_room_scale",scale);
    }

    @Override public boolean isAllowShowMsgNotification(HashMap<String, String> paramsMap) {
        return false;
    }
}
