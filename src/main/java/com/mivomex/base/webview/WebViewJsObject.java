package com.mivomex.base.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mivomex.base.webview.event.OpenGiftDialogBean;
import com.mivomex.base.webview.event.WebEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The object a web page calls (added by {@link WebViewConfigurer}): it passes the page's requests on
 * to the app as events, and tells the page where it is shown.
 */
public class WebViewJsObject {

    private final Activity activity;
    private String pageTag;
    private WebView webView;

    public WebViewJsObject(Activity activity) {
        this.activity = activity;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String getPageTag() {
        return pageTag;
    }

    @JavascriptInterface
    public void reload() {
        EventBus.getDefault().post(new WebEvent(WebEvent.TYPE_RELOAD));
    }

    @JavascriptInterface
    public void close() {
        EventBus.getDefault().post(new WebEvent(WebEvent.TYPE_CLOSE));
    }

    @JavascriptInterface
    public void openGiftDialog() {
        EventBus.getDefault().post(new OpenGiftDialogBean());
    }
}
