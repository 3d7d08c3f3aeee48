// Stand-in for the NIM IM SDK's com.netease.nimlib.SdkRuntime (missing from the checkout; one SDK state holder with
// SdkConfig): the context, the options and the private server addresses (none set).
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;

public class SdkRuntime {
    public static Context getContext() {
        return SdkConfig.getContext();
    }

    public static SDKOptions getOptions() {
        return SdkConfig.getOptions();
    }

    public static ServerAddresses getServerAddresses() {
        SDKOptions options = SdkConfig.getOptions();
        return options.serverConfig != null ? options.serverConfig : new ServerAddresses();
    }
}
