// Stand-in for the NetEase RTC engine's primary config source (com.netease.nrtc.cache.PrimaryComponent): the
// values the engine sets itself, ahead of the file and remote caches of lower priority.
package com.netease.nrtc.cache;

import java.util.Collections;

public class PrimaryComponent extends CacheBase {
    public PrimaryComponent(PrioritizedItem config) {
        super(config);
    }

    private volatile int sampleRate = 100;

    // The share (percent) of events that are reported.
    public void setSampleRate(int rate) {
        sampleRate = Math.max(0, Math.min(100, rate));
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void put(String key, Object value) {
        mergeValues(Collections.singletonMap(key, value), false);
        refresh(false);
    }
}
