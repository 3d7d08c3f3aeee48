// Stand-in for the NetEase live player SDK's storage paths (com.netease.neliveplayer.util.storage.StoragePathResolver):
// a directory per storage kind under the app's files dir (null before the SDK is set up).
package com.netease.neliveplayer.util.storage;

import android.content.Context;

import com.netease.neliveplayer.PlayerSdk;

import java.io.File;

public final class StoragePathResolver {
    public static String getPath(StorageType type) {
        Context context = PlayerSdk.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "neliveplayer"), type.dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    // The directory with a trailing separator, ready for a file name to be appended.
    public static String resolve(StorageType type) {
        String path = getPath(type);
        return path == null ? null : path + File.separator;
    }
}
