// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.TimestampRecord (missing from the checkout): a stored
// time range under a key.
package com.netease.nimlib.recent;

public class TimestampRecord {
    public String key;
    public long start;
    public long end;

    public TimestampRecord(String key, long start, long end) {
        this.key = key;
        this.start = start;
        this.end = end;
    }
}
