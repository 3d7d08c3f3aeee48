// Stand-in for the NIM IM SDK's obfuscated global holder com.netease.nimlib.c (named c_2 in the checkout; only in
// NetEase's AAR): the SDK context and the server addresses given in the SDK options (none here), from SdkConfig.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.ServerAddresses;

public class c_2 {
    public static Context d() {
        return SdkConfig.getContext();
    }

    public static ServerAddresses i() {
        return null;
    }

    // The key of the call id in a tunnel message's properties.
    public static Integer k() {
        return 1;
    }
}
