/*
 * Drives a WebView, created in the constructor, that loads payment pages from HTML or from a URL
 * and shows a loading dialog when a load starts. Its WebViewClient routes each navigation. A URL
 * with an external prefix is handed to another app through an Intent, once per load. Any other URL
 * is loaded again with a Referer header built from the previous page's scheme and host. loadHtml
 * and loadUrl reset the shared handledExternal flag, and destroy must be the last call.
 */
package com.cydalin.pay.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页加载器
 */
public class WebPageLoader {

    private WebView webView;        //浏览器组件
    private Activity activity;
    /**
     * Referer sent on the next in-page navigation; loadUrl and each intercepted navigation replace
     * it with the current URL's scheme and host.
     */
    private String referer;         // 设置referer
    /**
     * Set after the first external hand-off, so later external URLs in the same load go to the
     * WebView branch instead of opening another app.
     */
    private boolean handledExternal; // 是否已交给外部应用处理
    /**
     * Created lazily by showLoading and cleared by hideLoading, so each show that follows a hide
     * builds a fresh dialog.
     */
    private Dialog loadingDialog;

	/**
     * @param activity 当前环境
	 */
    public WebPageLoader(Activity activity) {
        // A null activity makes initWebView return early and leaves webView null, so the load
        // methods need a non-null activity.
        initWebView(activity);
        this.activity = activity;
    }

    /**
     * 显示加载Loading框
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDefaultDialog(activity);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载Loading框
     */
    public void hideLoading() {
        LoadingDialog.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    /**
     * 加载网页
     */
    public void loadHtml(String html) {
        // Null or empty HTML is ignored and shows no loading dialog.
        if (!TextUtils.isEmpty(html)) {
            showLoading();
            handledExternal = false;
            webView.loadData(html, ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

    /**
     * URL是否需要交给外部应用打开
     */
    private boolean isExternalUrl(String url) {
        return url.startsWith(ConfigStrings.getString("")) || url.startsWith(ConfigStrings.getString(""));
    }

	/**
     * 初始化浏览器组件
	 */
    private void initWebView(Context context) {
        if (context == null) {
            return;
        }

        webView = new WebView(context);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);  //支持js
        webSetting.setUseWideViewPort(true);
        webSetting.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setDomStorageEnabled(true);//开启本地DOM存储

        // 设置可以访问文件
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        // Cache files go under the app's cache directory, with the limit set above of 1024 * 1024
        // * 8 = 8,388,608 bytes.
        String appCachePath = context.getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSetting.setGeolocationEnabled(true);//允许webview使用Geolocation API
        webSetting.setSaveFormData(true);
        webSetting.setSavePassword(true);
        CookieManager.getInstance().setAcceptCookie(true);// 允许 Cookies
        webSetting.setSupportZoom(true);//设置webview是否支持缩放
        webSetting.setBuiltInZoomControls(true);//内置缩放机制
        webSetting.setDisplayZoomControls(false);//不显示缩放控件
        webSetting.setSupportMultipleWindows(false);//关闭webview中多窗口
        webSetting.setEnableSmoothTransition(true);//设置启用或禁用智能平滑过渡
        webSetting.setMediaPlaybackRequiresUserGesture(false);//设置多媒体播放是否需要用户手势
        webSetting.setDatabaseEnabled(true);//启用或禁用数据库
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//允许js打开窗口

        //给WebView设置客户端
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//显示网页内容，还是跳转到外链
                if (isExternalUrl(url) && !handledExternal) {
                    try {
                        // The loading dialog is hidden first because the page is being handed to
                        // another app.
                        hideLoading();
                        Intent intent = new Intent();
                        intent.setAction(ConfigStrings.getString(""));
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // A failed start, such as no app for the Intent, is printed and still
                        // counts as handled. Returning true keeps the WebView from loading the URL
                        // itself.
                        e.printStackTrace();
                    }
                    handledExternal = true;
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    Map<String, String> mRefererHasMap = new HashMap<>();
                    mRefererHasMap.put(ConfigStrings.getString(""), referer);
                    // The header carries the referer of the page before this one; the field is
                    // updated only after this request is issued.
                    view.loadUrl(url,mRefererHasMap);
                    referer = uri.getScheme() + ConfigStrings.getString("") + uri.getHost(); // 构造referer
                    return false;
                }
            }
        });

    }

    /**
     * 加载url，并设置Referer
     */
    public void loadUrl(String url, String referer) {
        if (!TextUtils.isEmpty(url)) {
            showLoading();
            Uri uri = Uri.parse(url);
            // The parameter referer shadows this field. The parameter is the header for this first
            // request, and the field becomes this URL's scheme and host for later navigations.
            this.referer = uri.getScheme() + ConfigStrings.getString("") + uri.getHost(); // 构造referer
            handledExternal = false;
            if (!TextUtils.isEmpty(referer)) {
                HashMap<String, String> mRefererHasMap = new HashMap<>(1);
                mRefererHasMap.put(ConfigStrings.getString(""), referer);
                webView.loadUrl(url, mRefererHasMap);
            }else{
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 销毁浏览器
     */
    public void destroy() {
        // webView is set to null, so any load after destroy throws a NullPointerException.
        webView.destroy();
        webView = null;
    }

}
