/*
 * Fragment that shows the URL passed in its arguments inside a WebView with JavaScript and DOM
 * storage on. Navigations to URLs without a configured prefix leave the WebView and go to another
 * activity through an Intent, and downloads are likewise handed to an Intent. The downloadEnabled
 * flag links the two paths: a handed-off navigation clears it so the next download callback is
 * skipped, and that callback sets it back.
 */
package com.mivomex.base;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;

public class WebFragment extends BaseMvpFragment {

    private WebView webView;
    private String url;

    /**
     * Starts true; false only between a handed-off navigation and the next download callback.
     */
    private boolean downloadEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_web;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Requires the fragment arguments to be set, since getArguments() is dereferenced
        // directly.
        url = getArguments().getString(ConfigStrings.getString(""));
        webView = getView().findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();

        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {


                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(view.getTitle())) {

                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with the configured prefix return false and load inside the WebView; all
                // others are sent out.
                if (!url.startsWith(ConfigStrings.getString(""))) {
                    try {
                        Intent intent = new Intent(
                                ConfigStrings.getString(""), Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        downloadEnabled = false;
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });

        webView.loadUrl(url);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String ulr, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (downloadEnabled) {
                    Intent intent = new Intent(ConfigStrings.getString(""));
                    Uri content_url = Uri.parse(ulr);
                    intent.addCategory(ConfigStrings.getString(""));
                    intent.setData(content_url);
                    startActivity(intent);
                }

                // Reset after every callback, so one handed-off navigation suppresses at most one
                // download.
                downloadEnabled = true;
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter for this fragment.
        return null;
    }
}
