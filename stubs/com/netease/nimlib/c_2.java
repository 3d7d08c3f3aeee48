// Stand-in for the NIM IM SDK's obfuscated settings class com.netease.nimlib.c_2 (only in NetEase's AAR), as the
// notification code asks it: the context (d), the options (g), the notification texts (w) and the customer-service
// avatar provider (z; the app configures none).
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class c_2 {
    private static final NimStrings strings = new NimStrings();

    public static Context d() {
        return SdkConfig.getContext();
    }

    public static SDKOptions g() {
        return SdkConfig.getOptions();
    }

    public static NimStrings w() {
        return strings;
    }

    // The private server addresses of the options (none are set here).
    public static com.netease.nimlib.sdk.ServerAddresses i() {
        return SdkConfig.getOptions().serverConfig;
    }

    // The key of the call id in a tunnel message's properties.
    public static Integer k() {
        return 1;
    }

    public static UserInfoProvider z() {
        return SdkConfig.getOptions().userInfoProvider;
    }

    /** The SDK's time-outs: a() the request time-out in milliseconds. */
    public static Timeouts h() {
        return new Timeouts();
    }

    public static class Timeouts {
        public int a() {
            return 30000;
        }
    }
}
