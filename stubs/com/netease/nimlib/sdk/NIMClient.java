// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.NIMClient (not served with this API). Works in the
// process: config() records the context and options at process start without connecting anywhere (and starts the
// in-process IM state afresh: nobody logged in, no observers, nothing stored);
// initSDK() starts the SDK (after the privacy policy is accepted) and needs config() first. getService(X.class)
// gives the in-process services: the observer services (XxxObserve/XxxObserver) and AuthService, MsgService,
// UserService, ChatRoomService, each call going through nimlib.invoke's dispatch to the implementations in
// com.netease.nimlib.session.impl; another service gives null.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.invoke.ServiceProxy;
import com.netease.nimlib.session.impl.InProcessLink;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.session.impl.AuthServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static Context context;
    private static SDKOptions options;
    private static boolean initialized;
    private static boolean notificationOn = true;
    private static final Map<Class<?>, Object> services = new HashMap<>();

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

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            String name = serviceClass.getSimpleName();
            if (name.endsWith("Observe") || name.endsWith("Observer") || serviceClass == AuthService.class
                    || serviceClass == MsgService.class || serviceClass == UserService.class
                    || serviceClass == ChatRoomService.class) {
                service = ServiceProxy.create(serviceClass);
            } else {
                return null;
            }
            services.put(serviceClass, service);
        }
        return (T) service;
    }
}
