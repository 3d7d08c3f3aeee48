// Stand-in for the NIM IM SDK's own com.netease.nimlib.cache.CacheDirManager (missing from the checkout): whether the
// SDK's cache directory (for its log files) is there; none is set up here.
package com.netease.nimlib.cache;

public class CacheDirManager {
    private static final CacheDirManager INSTANCE = new CacheDirManager();

    public static CacheDirManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }
}
