package com.raldalio.messagecenter;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/**
 * The message center's part of the application start: configures the IM SDK when the process starts
 * (no connection yet) and starts it, with the vendor push certificates, once the user has accepted the
 * privacy policy.
 */
public class MessageCenterAppLike {

    private SDKOptions options;

    public void initNIMClient(Context context) {
        options = new SDKOptions();
        NIMClient.config(context, options);
    }

    public void setPushConfig(MixPushConfig pushConfig) {
        options.mixPushConfig = pushConfig;
    }

    public void onCreate(Context context) {
        NIMClient.initSDK();
    }
}
