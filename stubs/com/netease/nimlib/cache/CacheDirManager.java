// Stand-in for the NIM IM SDK's com.netease.nimlib.cache.CacheDirManager (missing from the checkout): whether the
// SDK's storage root can be written.
package com.netease.nimlib.cache;

public class CacheDirManager {
    private static final CacheDirManager instance = new CacheDirManager();

    public static CacheDirManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return StringCodec.isValidDirectory(CacheFile.LOG);
    }
}
