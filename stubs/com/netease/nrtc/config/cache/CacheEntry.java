// Stand-in for the NetEase RTC engine's config cache entry (com.netease.nrtc.config.cache.CacheEntry): a config
// source backed by the project's own file cache (a local config file) or remote cache (a config URL kept in a
// directory for maxAge ms). Their constructors are package-private in com.netease.nrtc.cache, so they are
// reached by reflection; the entry answers from the cache it wraps.
package com.netease.nrtc.config.cache;

import com.netease.nrtc.cache.CacheBase;
import com.netease.nrtc.cache.FileCache;
import com.netease.nrtc.cache.PrioritizedItem;
import com.netease.nrtc.cache.RemoteCache;

import java.lang.reflect.Constructor;

public final class CacheEntry extends CacheBase {
    private final CacheBase cache;

    private CacheEntry(PrioritizedItem config, CacheBase cache) {
        super(config);
        this.cache = cache;
    }

    public static CacheEntry fromFile(String filePath, PrioritizedItem config) {
        return new CacheEntry(config, create(FileCache.class,
                new Class<?>[]{String.class, PrioritizedItem.class}, filePath, config));
    }

    public static CacheEntry fromUrl(String url, String directory, long maxAge, PrioritizedItem config) {
        return new CacheEntry(config, create(RemoteCache.class,
                new Class<?>[]{String.class, String.class, long.class, PrioritizedItem.class},
                url, directory, maxAge, config));
    }

    @Override
    public Object get(String key) {
        return cache.get(key);
    }

    @Override
    public boolean contains(String key) {
        return cache.contains(key);
    }

    @Override
    public void loadSection(String section) {
        cache.loadSection(section);
    }

    @Override
    public void refresh(boolean withOverrides) {
        cache.refresh(withOverrides);
    }

    private static CacheBase create(Class<? extends CacheBase> type, Class<?>[] params, Object... args) {
        try {
            Constructor<? extends CacheBase> c = type.getDeclaredConstructor(params);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
