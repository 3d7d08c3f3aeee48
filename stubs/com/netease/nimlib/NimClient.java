// Stand-in for the NIM SDK's com.netease.nimlib.NimClient (missing from the checkout): the push process's entry, here
// only its dispatcher of link events.
package com.netease.nimlib;

import android.util.Log;

public class NimClient {
    private static final Dispatcher dispatcher = new Dispatcher();

    public static Dispatcher getDispatcher() {
        return dispatcher;
    }

    public static class Dispatcher {
        /** Bytes from the link that made no packet: logged (the link has been reset). */
        public void onDecodeError(int type, int subType, String message) {
            Log.w("NimClient", "decode error " + type + "/" + subType + ": " + message);
        }
    }
}
