/*
 * Abstract base for the config caches, built on three concurrent maps. Subclasses fill defaults
 * and overrides through mergeValues. refresh then rebuilds values, the live map, from defaults
 * and, if asked, overrides. Callers read values with get and contains, or flatten a nested section
 * into it with loadSection. Caches are ordered and compared for equality by their PrioritizedItem.
 */
package com.netease.nrtc.cache;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有缓存基类
 */

public abstract class CacheBase implements Comparable {

    /**
     * Live map read by get, contains and loadSection; it stays empty until refresh runs.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private final Map<String, Object> defaults = new ConcurrentHashMap<>();
    /**
     * Written only through mergeValues. refresh copies overrides after defaults, so an override
     * wins on a shared key.
     */
    private final Map<String, Object> overrides = new ConcurrentHashMap<>();

    private final PrioritizedItem config;

    /**
     * The config is required because its name, handler and priority are used throughout; a null
     * config throws NullPointerException at construction.
     */
    protected CacheBase(PrioritizedItem config) {
        this.config = config;
        if (this.config == null)
            throw new NullPointerException(ConfigStrings.getString(""));
    }

    public Object get(String key) {
        if (StringUtils.isNotEmpty(key))
            return values.get(key);
        return null;
    }

    public PrioritizedItem getConfig() {
        return config;
    }

    /**
     * Treats the entry stored under section as a nested map and lets the config's handler resolve
     * it. The returned entries go into the top level of values, replacing equal keys. A missing
     * section, a null result or any exception leaves values unchanged, and the next refresh drops
     * these entries again.
     */
    public void loadSection(String section) {
        if (StringUtils.isNotEmpty(section)) {
            try {
                Map values = (Map) this.values.get(section);
                if (values != null) {
                    Map overlap = config.handler.resolveSection(values);
                    if (overlap != null) {
                        this.values.putAll(overlap);
                        Trace.i(ConfigStrings.getString(""),
                                ConfigStrings.getString("") + config.name + ConfigStrings.getString("") + section + ConfigStrings.getString("") + overlap.size() + ConfigStrings.getString(""));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Order follows PrioritizedItem.comparePriority; an argument that is not a CacheBase throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object that) {
        return getConfig().comparePriority(((CacheBase) that).getConfig());
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj ||
                obj instanceof CacheBase && config.equals(((CacheBase) obj).config);
    }

    public boolean contains(String key) {
        return StringUtils.isNotEmpty(key) && values.containsKey(key);
    }

    /**
     * Clearing first discards earlier refresh and loadSection results. For example, defaults
     * {a=1,b=2} with overrides {b=3} and withOverrides true give {a=1,b=3}. The log records the
     * defaults count and, when used, the overrides count.
     */
    public void refresh(boolean withOverrides) {
        values.clear();
        values.putAll(defaults);
        final StringBuilder log = new StringBuilder(ConfigStrings.getString(""));
        log.append(config.name);
        log.append(ConfigStrings.getString(""));
        log.append(values.size());
        log.append(ConfigStrings.getString(""));
        if (withOverrides) {
            values.putAll(overrides);
            log.append(ConfigStrings.getString(""));
            log.append(overrides.size());
            log.append(ConfigStrings.getString(""));
        }
        Trace.i(ConfigStrings.getString(""), log.toString());
    }

    /**
     * Ignores a null or empty map; otherwise later merges replace earlier keys. values only
     * reflects the change after the next refresh.
     */
    void mergeValues(Map<String, Object> from, boolean toOverrides) {
        if (from != null && !from.isEmpty()) {
            if (toOverrides)
                this.overrides.putAll(from);
            else
                this.defaults.putAll(from);
        }
    }
}
