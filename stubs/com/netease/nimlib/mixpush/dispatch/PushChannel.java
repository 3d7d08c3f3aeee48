// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.dispatch.PushChannel (missing from the checkout): one vendor's
// push client (Xiaomi, Huawei, Meizu, FCM, vivo, OPPO). The vendors' push services can't be had here: registering
// answers at once, in this process, with a device token of this channel; there are no vendor notifications to clear.
package com.netease.nimlib.mixpush.dispatch;

import android.content.Context;

public class PushChannel {
    private final int type;

    public PushChannel(int type) {
        this.type = type;
    }

    public void register(Context context, String appId, String appKey, String appSecret) {
        PushManager.onPushResult(type, "device-token-" + type + "-" + context.getPackageName());
    }

    public boolean clearNotification(Context context) {
        return false;
    }
}
