// Stand-in for the NIM SDK's com.netease.nimlib.e.b.a (missing from the checkout): c() the SDK's shared worker; b()
// its handler.
package com.netease.nimlib.e.b;

import android.os.Handler;

import com.netease.nimlib.concurrent.handler.HandlerFactory;

public class a {
    private static a instance;
    private final Handler handler = HandlerFactory.getInstance().createHandler("nim-shared");

    public static synchronized a c() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public Handler b() {
        return handler;
    }
}
