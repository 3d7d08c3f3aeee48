/*
 * Prepares a WebView for the app's pages: a transparent background, JavaScript and DOM storage on,
 * file access and geolocation allowed, mixed content refused and WebView's own cache bypassed. It
 * also exposes the given JS object under a configured name, removes three other configured
 * interface names, and appends a configured suffix to the user agent.
 */
package com.mivomex.base.webview;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cymenia.ConfigStrings;

public class WebViewConfigurer {

    public static void configure(WebView webView, WebViewJsObject jsObject) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The object gets its WebView before page scripts can reach it through the interface.
        jsObject.setWebView(webView);
        webView.addJavascriptInterface(jsObject, ConfigStrings.getString(""));
        webView.removeJavascriptInterface(ConfigStrings.getString(""));
        webView.removeJavascriptInterface(ConfigStrings.getString(""));
        webView.removeJavascriptInterface(ConfigStrings.getString(""));

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setSavePassword(false);

        String ua = webView.getSettings().getUserAgentString();
        // Appending keeps the platform's default user agent and adds the configured marker after
        // it.
        webView.getSettings().setUserAgentString(ua + ConfigStrings.getString(""));
    }

}
