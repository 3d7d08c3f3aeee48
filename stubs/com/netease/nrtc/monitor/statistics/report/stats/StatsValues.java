// Part of the stand-in for the NetEase RTC engine's statistics records (com.netease.nrtc.monitor.statistics.report
// .stats): named counters of one stream, written to and read back from bytes.
package com.netease.nrtc.monitor.statistics.report.stats;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatsValues {
    public final Map<String, Long> values = new LinkedHashMap<>();

    public void put(String name, long value) {
        values.put(name, value);
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Long> e : values.entrySet()) {
            out.writeUTF(e.getKey());
            out.writeLong(e.getValue());
        }
    }

    // Reads one record's counters into dest.
    public static void readInto(DataInputStream in, JSONObject dest) throws IOException, JSONException {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            dest.put(in.readUTF(), in.readLong());
        }
    }
}
