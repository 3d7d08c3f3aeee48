// Stand-in for the NIM IM SDK's com.netease.nimlib.config.ServerSettings (missing from the checkout): the NOS download
// template and base address. NetEase's own hosts can't be had here: none.
package com.netease.nimlib.config;

public class ServerSettings {
    public static String getUrlTemplate() {
        return "";
    }

    public static String getBaseUrl() {
        return "";
    }
}
