// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.mixpush.MixPushService (not served with this API): the vendor
// push service of NIMClient.getService: binding on/off, the push quiet time and the push detail setting, FCM intents.
// Implemented by the project's com.netease.nimlib.mixpush.impl.MixPushServiceImpl.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);

    boolean isEnable();

    NoDisturbConfig getPushNoDisturbConfig();

    boolean isPushNoDisturbConfigExist();

    InvocationFuture<Void> setPushNoDisturbConfig(boolean enable, String startTime, String endTime);

    boolean isPushShowNoDetail();

    InvocationFuture<Void> setPushShowNoDetail(boolean noDetail);

    boolean isFCMIntent(Intent intent);

    String parseFCMPayload(Intent intent);
}
