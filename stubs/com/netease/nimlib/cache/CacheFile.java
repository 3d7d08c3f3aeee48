// Stand-in for the NIM IM SDK's cache-kind list com.netease.nimlib.cache.CacheFile (missing from the checkout): each
// kind is a sub-directory of the SDK's storage root.
package com.netease.nimlib.cache;

public enum CacheFile {
    LOG("log"), cacheDir("report"), directory("export");

    final String dir;

    CacheFile(String dir) {
        this.dir = dir;
    }
}
