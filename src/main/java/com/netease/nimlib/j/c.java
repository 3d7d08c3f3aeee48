/*
 * Replays data already held for an event to an observer the moment it subscribes, posting each
 * delivery to the Handler given at construction.
 */
package com.netease.nimlib.j;

import android.os.Handler;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.g_2;
import com.netease.nimlib.plugin.interact.ISignallingInteract;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * 观察者订阅时，向其分发已有的该类型数据
 */
class c {

    private Handler a;

    /**
     * Resolved once in the constructor and may be null; a null value makes the fallback branch
     * deliver nothing.
     */
    private ISignallingInteract b_3;

    c(Handler handler) {
        this.a = handler;
        b_3 = (ISignallingInteract) com.netease.nimlib.plugin.interact.b.a().a(ISignallingInteract.class);
    }

    /**
     * observer交上来后，针对该observer分发没用完的该类型数据
     */
    void a(String eventName, Observer eventObserver) {
        // Auth keys replay values from g_2 without a null check. Any other key asks the signalling
        // plugin and delivers only non-null data.
        if (eventName.equals(AuthServiceObserver.class.getSimpleName() + ConfigStrings.getString(""))) {
            a(eventObserver, g_2.e());
        } else if (eventName.equals(AuthServiceObserver.class.getSimpleName() + ConfigStrings.getString(""))) {
            a(eventObserver, g_2.k());
        } else {
            ISignallingInteract interact = b_3;
            Object data = interact == null ? null : interact.a(eventName);
            if (data != null) {
                a(eventObserver, data);
            }
        }
    }

    /**
     * Posting moves onEvent onto the handler's thread instead of running it inside the subscribing
     * call.
     */
    private void a(final Observer observer, final Object data) {
        a.post(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(data);
            }
        });
    }
}
