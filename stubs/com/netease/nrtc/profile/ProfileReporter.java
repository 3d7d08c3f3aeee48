// Stand-in for the NetEase RTC SDK's profiling reporter (com.netease.nrtc.profile.ProfileReporter): keeps the last
// value recorded per module and key; nothing is sent.
package com.netease.nrtc.profile;

import java.util.concurrent.ConcurrentHashMap;

public final class ProfileReporter {
    private static final ProfileReporter INSTANCE = new ProfileReporter();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static ProfileReporter getInstance() {
        return INSTANCE;
    }

    public void start(String module, String key, String value, int level) {
        values.put(module + "/" + key, value);
    }

    public void record(String module, String key, String value, int level) {
        values.put(module + "/" + key, value);
    }

    public void record(String module, String key, String name, String value, int level) {
        values.put(module + "/" + key + "/" + name, value);
    }

    public void recordValue(String module, String key, String name, String value, int level) {
        record(module, key, name, value, level);
    }

    public String get(String path) {
        return values.get(path);
    }
}
