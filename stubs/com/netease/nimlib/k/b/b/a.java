// Stand-in for the NIM IM SDK's obfuscated log class com.netease.nimlib.k.b.b.a (only in NetEase's AAR): the SDK's
// log calls, written to the Android log under their tag.
package com.netease.nimlib.k.b.b;

import android.util.Log;

public class a {
    private static final String TAG = "NIM";

    public static void B(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void a(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void a(String tag, String msg, Throwable t) {
        Log.v(tag(tag), String.valueOf(msg), t);
    }

    public static void b(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void c(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }
}
