// Stand-in for the NetEase RTC engine's config source base (com.netease.nrtc.config.resolve.ConfigSource):
// parses a config file or stream into option maps; each value goes through the options' resolver, which
// converts it to the key's type or drops it (null).
package com.netease.nrtc.config.resolve;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class ConfigSource {
    public interface Options {
        Object resolve(String key, Object value);
    }

    private final Options options;

    protected ConfigSource(Options options) {
        this.options = options;
    }

    public abstract Map<String, Object> parseFile(String configFile) throws IOException;

    public abstract Map<String, Object> parseStream(InputStream is) throws IOException;

    protected Object parseValue(String key, Object value) {
        return options == null ? value : options.resolve(key, value);
    }

    // Resolves the raw values of a section into typed options; values the resolver drops are left out.
    public Map<String, Object> resolveSection(Map<?, ?> section) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> e : section.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object value = parseValue(key, e.getValue());
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }
}
