// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.NIMClient (not served with this API). Works in the
// process: config() records the context and options at process start without connecting anywhere (and starts the
// in-process IM state afresh: nobody logged in, no observers, nothing stored);
// initSDK() starts the SDK (after the privacy policy is accepted) and needs config() first. getService(X.class)
// gives the in-process services: the observer services (XxxObserve/XxxObserver) and AuthService, MsgService,
// UserService, ChatRoomService (kept by the SDK's service locator nimlib.j.i), each call going through
// nimlib.invoke's dispatch to the implementations in com.netease.nimlib.session.impl; another service gives null.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.session.impl.InProcessLink;
import com.netease.nimlib.session.impl.AuthServiceImpl;


public class NIMClient {

    private static Context context;
    private static SDKOptions options;
    private static boolean initialized;
    private static boolean notificationOn = true;
    private static final com.netease.nimlib.j.i services = new com.netease.nimlib.j.i();

    public static void config(Context ctx, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext();
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        SdkConfig.init(context, options);
        InProcessLink.reset();
        initialized = false;
    }

    public static void initSDK() {
        if (context == null) {
            throw new IllegalStateException("NIMClient.config must be called first");
        }
        initialized = true;
        com.netease.nimlib.lifecycle.b.a(context);
        com.netease.nimlib.mixpush.MixPushConfigManager.init(options.mixPushConfig);
        com.netease.nimlib.log.LogFacade.startFileLogging(false, null, android.util.Log.INFO, false);
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Turns the new-message notifications (sound / vibration) on or off; the in-process SDK keeps the flag. */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static boolean isNotificationOn() {
        return notificationOn;
    }

    /** The login state of the IM account. */
    public static StatusCode getStatus() {
        return AuthServiceImpl.status();
    }

    public static <T> T getService(Class<T> serviceClass) {
        return services.a(serviceClass);
    }
}
