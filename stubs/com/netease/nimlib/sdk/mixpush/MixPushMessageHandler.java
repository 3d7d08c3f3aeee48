// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.mixpush.MixPushMessageHandler (not served with this API): the
// app's own handling of a vendor notification click and of clearing the vendor's notifications.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    boolean cleanMixPushNotifications(int pushType);
}
