// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.dispatch.PushSupport (missing from the checkout): whether a
// vendor's push can run here: the app has configured that vendor (the vendor's client itself is a stand-in).
package com.netease.nimlib.mixpush.dispatch;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushConfigManager;

public class PushSupport {
    public static boolean isSupported(Context context, int pushType) {
        return context != null && MixPushConfigManager.isPushTypeEnabled(pushType);
    }
}
