// Stand-in for the NetEase NOS upload SDK's component settings (com.netease.yunxin.nos.sdk.NosComponent): context,
// app key and the links. NetEase's LBS, upload and token hosts can't be had: they stay empty unless set.
package com.netease.yunxin.nos.sdk;

import android.content.Context;

public class NosComponent {
    public interface LogCallback {
        void log(int level, String tag, String msg);
    }

    private final Context context;
    private final String appKey;
    private String lbsLink = "";
    private String uploadDefaultLink = "";
    private String tokenURL = "";
    private String uploadVerifyHost;

    public NosComponent(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public NosComponent setLinks(String lbsLink, String uploadDefaultLink, String tokenURL) {
        this.lbsLink = lbsLink;
        this.uploadDefaultLink = uploadDefaultLink;
        this.tokenURL = tokenURL;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getLbsLink() {
        return lbsLink;
    }

    public String getUploadDefaultLink() {
        return uploadDefaultLink;
    }

    public String getTokenURL() {
        return tokenURL;
    }

    public String getUploadVerifyHost() {
        return uploadVerifyHost;
    }
}
