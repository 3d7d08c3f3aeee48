// Stand-in for the NIM SDK's com.netease.nimlib.ipc.IPCDispatch (missing from the checkout): hands the push process's
// events to the UI process; in this process the login status goes straight to its observers.
package com.netease.nimlib.ipc;

import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.sdk.StatusCode;

public class IPCDispatch {
    public static void dispatchStatus(StatusCode status) {
        ObserverNotifier.notifyAuthStatusCode(status);
    }
}
