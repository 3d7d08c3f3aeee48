// Stand-in for the NIM IM SDK's com.netease.nimlib.config.ServerAddresses (missing from the checkout): the upload
// addresses the SDK starts from: the LBS urls (NetEase's can't be had: none) and the default upload address, the
// private server one set in SDKOptions.serverConfig if any.
package com.netease.nimlib.config;

import com.netease.nimlib.SdkConfig;

public class ServerAddresses {
    public static String getLbsUrls() {
        return null;
    }

    public static String getDefaultAddress() {
        com.netease.nimlib.sdk.ServerAddresses config = SdkConfig.getServerConfig();
        return config == null ? null : config.nosUpload;
    }
}
