// Stand-in for the NIM IM SDK's com.netease.nimlib.config.camera (missing from the checkout; a renamed host config):
// the default and download host templates of NOS. NetEase's own hosts can't be had here: none.
package com.netease.nimlib.config;

public class camera {
    public static String getDefaultHost() {
        return "";
    }

    public static String getDownloadHost() {
        return "";
    }
}
