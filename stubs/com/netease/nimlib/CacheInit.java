// Stand-in for the NIM IM SDK's own com.netease.nimlib.CacheInit (missing from the checkout): prepares the SDK's cache
// folders for an app key at login; here the cache folder under the app's cache dir.
package com.netease.nimlib;

import android.content.Context;

import java.io.File;

public class CacheInit {
    public static void init(Context context, String appKey) {
        if (context != null) {
            new File(context.getCacheDir(), "nim").mkdirs();
        }
    }
}
