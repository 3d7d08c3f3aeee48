// Stand-in for the NIM IM SDK's cache path resolver com.netease.nimlib.cache.StringCodec (missing from the
// checkout): paths of files of one cache kind under the SDK's storage root.
package com.netease.nimlib.cache;

import android.text.TextUtils;

import com.netease.nimlib.SdkStorage;

import java.io.File;

public class StringCodec {

    public static String resolveDir(CacheFile kind) {
        String root = SdkStorage.root();
        if (root == null) {
            return null;
        }
        File dir = new File(root, kind.dir);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String decode(CacheFile kind) {
        return resolveDir(kind);
    }

    public static boolean isValidDirectory(CacheFile kind) {
        String dir = resolveDir(kind);
        return dir != null && new File(dir).canWrite();
    }

    // The path of an existing file of that name, or null.
    public static String resolveFile(String name, CacheFile kind) {
        String path = resolveNewFile(name, kind);
        return path != null && new File(path).exists() ? path : null;
    }

    // The path a new file of that name gets (its directory exists).
    public static String resolveNewFile(String name, CacheFile kind) {
        String dir = resolveDir(kind);
        return dir == null || TextUtils.isEmpty(name) ? null : dir + name;
    }

    public static String encodePath(String name, CacheFile kind) {
        return resolveNewFile(name, kind);
    }
}
