// Stand-in for the NIM IM SDK's com.netease.nimlib.mixpush.receiver.ReceiverInstantiator (missing from the
// checkout): creates the app's own push receiver class by name, if it is one of the asked type.
package com.netease.nimlib.mixpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

class ReceiverInstantiator<T extends BroadcastReceiver> {
    T instantiate(Context context, String className, Class<T> type) {
        try {
            Class<?> cls = Class.forName(className, true, context.getClassLoader());
            return type.isAssignableFrom(cls) ? type.cast(cls.getDeclaredConstructor().newInstance()) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
