// Stand-in for the NetEase RTC engine's stats holder (com.netease.nrtc.monitor.statistics.report.StatsHolderBase):
// the records of one kind in a snapshot, and their byte form.
package com.netease.nrtc.monitor.statistics.report;

import com.netease.nrtc.monitor.statistics.report.stats.StatsValues;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class StatsHolderBase<T extends StatsValues> {
    final Map<Integer, T> map = new LinkedHashMap<>();

    protected abstract Class<T> getStatsClass();

    // The holder's record, made on first use.
    T get() {
        T stats = map.get(0);
        if (stats == null) {
            try {
                stats = getStatsClass().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            map.put(0, stats);
        }
        return stats;
    }

    void clear() {
        map.clear();
    }

    static byte[] marshal(Collection<? extends StatsValues> values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(values.size());
            for (StatsValues v : values) {
                v.writeTo(out);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static void unmarshal(JSONObject dest, Collection<? extends StatsValues> values, byte[] data, int offset,
                          int length) throws JSONException {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, offset, length))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                StatsValues.readInto(in, dest);
            }
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }
}
