// Stand-in for the NIM IM SDK's storage root holder com.netease.nimlib.SdkStorage (missing from the checkout): the
// directory under the app's files where the SDK keeps its own files.
package com.netease.nimlib;

import android.content.Context;

import java.io.File;

public class SdkStorage {
    public static String rootPath;

    public static void setup(Context context, String appKey) {
        File dir = new File(context.getFilesDir(), "nim" + File.separator + (appKey == null ? "default" : appKey));
        dir.mkdirs();
        rootPath = dir.getAbsolutePath() + File.separator;
    }

    public static String root() {
        if (rootPath == null && SdkConfig.getContext() != null) {
            setup(SdkConfig.getContext(), SdkConfig.getAppKey());
        }
        return rootPath;
    }
}
