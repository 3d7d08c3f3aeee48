/*
 * Lazily creates the one BroadcastReceiver shared by the vendor receiver getters, built by
 * ReceiverInstantiator from a configured receiver class name chosen by push type. Each getter
 * casts the shared receiver to its own type. Only the first getter call ever performs the lookup,
 * so that call's type fixes the receiver for the rest of the process.
 */
package com.netease.nimlib.mixpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

public class PushReceiverLoader {

    /**
     * Stays null if the first lookup found no class name, and every getter then returns null.
     */
    private static BroadcastReceiver receiver;

    /**
     * Set before the class name is looked up, so an empty lookup is never retried.
     */
    private static boolean initialized;

    public static MiPushMessageReceiver getMiPushReceiver(Context context) {
        initReceiver(context, 5, MiPushMessageReceiver.class);
        return (MiPushMessageReceiver) receiver;
    }

    public static MeiZuPushReceiver getMeiZuReceiver(Context context) {
        initReceiver(context, 7, MeiZuPushReceiver.class);
        return (MeiZuPushReceiver) receiver;
    }

    public static VivoPushMessageReceiver getVivoReceiver(Context context) {
        initReceiver(context, 9, VivoPushMessageReceiver.class);
        return (VivoPushMessageReceiver) receiver;
    }

    // Only the first call creates the receiver; later calls reuse it
    private static <T extends BroadcastReceiver> void initReceiver(Context context, int pushType, Class<T> cls) {
        if (initialized) {
            return;
        }

        initialized = true;

        String customPushReceiver = null;

        // Types other than 5, 6, 7 and 9 leave the name null, and no receiver is created.
        switch (pushType) {
            case 5:
                customPushReceiver = ConfigStrings.getString("");
                break;
            case 6:
                customPushReceiver = ConfigStrings.getString("");
                break;
            case 7:
                customPushReceiver = ConfigStrings.getString("");
                break;
            case 9:
                customPushReceiver = ConfigStrings.getString("");
                break;
        }

        if (TextUtils.isEmpty(customPushReceiver)) {
            return;
        }

        ReceiverInstantiator<T> clientImpl = new ReceiverInstantiator<>();

        receiver = clientImpl.instantiate(context, customPushReceiver, cls);
    }
}
