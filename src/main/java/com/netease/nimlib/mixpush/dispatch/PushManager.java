/*
 * Registers the device with a third-party push channel, tracks how many registrations are still
 * waiting, and routes each returned token to a caller or to the SDK. getChannel keeps a single
 * cached channel that every register and unregister call shares. registerPush and
 * registerPushWithCallback raise pendingCount, and onPushResult spends one count per result. The
 * token then goes either to a one-shot callback or, as a PushConfig, to MixPushManager. When type
 * 8 returns no token, detectVendorType can switch to a vendor push type instead. Notification
 * clicks pass through forwardMessage, which drops filtered keys first.
 */
package com.netease.nimlib.mixpush.dispatch;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.mixpush.MixPushConfigManager;
import com.netease.nimlib.mixpush.MixPushManager;
import com.netease.nimlib.mixpush.PushTokenCallback;
import com.netease.nimlib.mixpush.model.PushConfig;
import com.netease.nimlib.mixpush.model.PushParams;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;
import java.util.Set;

public class PushManager {

    /**
     * Starts at -1 so it never matches a requested type before the first channel exists; the null
     * cachedChannel check covers the same case.
     */
    private static int cachedType = -1;

    private static PushChannel cachedChannel;

    /**
     * Incremented only once a client config is found, and decremented in onPushResult; results
     * that arrive while it is zero are dropped.
     */
    private static int pendingCount;

    /**
     * One-shot receiver of the next result: set by registerPushWithCallback, replacing any earlier
     * one, and cleared once a result is delivered to it.
     */
    private static PushTokenCallback callback;

    /**
     * Only one channel is cached, so switching types rebuilds it: getChannel(5), then
     * getChannel(7), then getChannel(5) creates three channels.
     */
    public static PushChannel getChannel(int type) {
        if (cachedType != type || cachedChannel == null) {
            cachedChannel = PushChannelFactory.create(type);
            cachedType = type;
        }

        return cachedChannel;
    }

    /**
     * Returns 0 when the manufacturer is null or matches none of the configured names, otherwise
     * one of 5, 6, 7, 9 or 10; the first matching branch wins.
     */
    public static int detectVendorType() {
        String manufacturer = Build.MANUFACTURER;

        if (manufacturer == null) {
            return 0;
        }

        // Lowercasing here makes the match ignore case on the device side only; the configured
        // names are compared exactly.
        manufacturer = manufacturer.toLowerCase();

        int pushType = 0;

        if (manufacturer.equals(ConfigStrings.getString(""))) {
            pushType = 5;
        } else if (manufacturer.equals(ConfigStrings.getString(""))) {
            pushType = 6;
        } else if (manufacturer.equals(ConfigStrings.getString(""))) {
            pushType = 7;
        } else if (manufacturer.equals(ConfigStrings.getString(""))) {
            pushType = 9;
        } else if (manufacturer.equals(ConfigStrings.getString(""))) {
            pushType = 10;
        }

        LogFacade.logEvent(ConfigStrings.getString("") + pushType);

        return pushType;
    }

    /**
     * A missing client config for the type logs and returns without counting a pending
     * registration; any throwable from lookup or registration is logged and swallowed.
     */
    public static void registerPush(Context context, int pushType) {
        try {
            PushParams params = MixPushConfigManager.getPushClient(pushType);
            if (params == null) {
                LogFacade.logEvent(ConfigStrings.getString("") + pushType);
                return;
            }
            // Counted before register runs, so a result delivered synchronously from inside
            // register still finds a pending registration and is not discarded.
            ++pendingCount;
            PushChannel channel = getChannel(pushType);
            channel.register(context, params.appId, params.appKey, params.appSecret);
        } catch (Throwable exception) {
            LogFacade.logEvent(ConfigStrings.getString("") + exception);
        }
    }

    /**
     * Clears notifications in three tiers: the channel's own clearing first, then the app's
     * message handler, and only if both decline, cancelAll on the system NotificationManager.
     */
    public static void unregisterPush(Context context, int pushType) {
        LogFacade.logEvent(ConfigStrings.getString("") + pushType);
        try {
            PushChannel channel = getChannel(pushType);
            if (!channel.clearNotification(context)) {
                MixPushMessageHandler messageHandler = MixPushManager.getMessageHandler();
                if (messageHandler == null || !messageHandler.cleanMixPushNotifications(pushType)) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(ConfigStrings.getString(""));
                    manager.cancelAll();
                }
            }
        } catch (Throwable exception) {
            LogFacade.logEvent(ConfigStrings.getString(""));
        }
    }

    /**
     * Unlike registerPush, a missing config is reported right away as onResult(null, null), and
     * pendingCount is not touched in that case.
     */
    public static void registerPushWithCallback(Context context, int pushType, PushTokenCallback callback) {
        try {
            PushParams params = MixPushConfigManager.getPushClient(pushType);
            if (params == null) {
                LogFacade.logEvent(ConfigStrings.getString("") + pushType);
                if (callback != null) {
                    callback.onResult(null, null);
                }
                return;
            }
            ++pendingCount;
            PushManager.callback = callback;
            PushChannel channel = getChannel(pushType);
            channel.register(context, params.appId, params.appKey, params.appSecret);
        } catch (Throwable exception) {
            LogFacade.logEvent(ConfigStrings.getString("") + exception);
        }
    }

    public static boolean hasPendingRegistrations() {
        return pendingCount > 0;
    }

    /**
     * Each accepted call spends one pending registration before deciding where the token goes.
     */
    public static void onPushResult(int type, String token) {
        if (pendingCount <= 0) {
            return;
        }

        --pendingCount;

        // Type 8 without a token: switch to the vendor's own push channel if one is detected
        if (type == 8 && token == null) {
            int detectedType = detectVendorType();
            if (detectedType != 0) {
                // Returns without calling the callback or posting an event; the pending count has
                // already been spent, and the callback stays set.
                MixPushManager.setPushType(detectedType);
                return;
            }
        }

        String account = MixPushConfigManager.getCertificateName(type);
        // A stored callback takes priority and receives the result once; the PushConfig event is
        // posted only when no callback is waiting.
        if (callback != null) {
            callback.onResult(account, token);
            callback = null;
        } else {
            MixPushManager.onPushEvent(new PushConfig(type, account, token));
        }
    }

    /**
     * The throwable catch also covers failures inside onNotificationClicked, which are only
     * logged.
     */
    public static void forwardMessage(Context context, Map<String, String> extras, Set<String> filter) {
        try {
            extras = filterKeys(extras, filter);
            MixPushManager.onNotificationClicked(context, extras);
        } catch (Throwable throwable) {
            LogFacade.logEvent(ConfigStrings.getString("") + throwable);
        }
    }

    /**
     * Removes each non-null filter key from extras in place and returns that same map, so the
     * caller's map is changed; null extras give null.
     */
    private static Map<String, String> filterKeys(Map<String, String> extras, Set<String> filter) {
        LogFacade.logEvent(ConfigStrings.getString("") + extras);
        if (extras == null) {
            return null;
        }

        for (String key : filter) {
            if (key == null) {
                continue;
            }
            if (extras.containsKey(key)) {
                extras.remove(key);
            }
        }

        return extras;
    }
}
