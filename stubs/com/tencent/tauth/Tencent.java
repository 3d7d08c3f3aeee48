/*
 * Stand-in for the QQ connect SDK's com.tencent.tauth.Tencent (not served; the real one signs in
 * through the QQ app). This one never signs in: login() answers through the listener with an error,
 * as the SDK does when QQ is not installed, and onActivityResultData() reports a cancel for the QQ
 * request code.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    /** Request code the SDK uses for its sign-in activity. */
    private static final int REQUEST_LOGIN = 11101;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Never signs in: reports that QQ sign-in is not available here. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ sign-in is not available", null));
        }
        return -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
