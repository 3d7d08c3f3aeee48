/*
 * Used by PacketTracer: add stores each segment in a BoundedQueue of capacity two and logs its
 * bytes while tracing, and extractAfterMatch merges the held segments in queue order into one
 * array before searching it. The pattern is matched as an in-order sequence of bytes, and the
 * result starts a computed distance past the match.
 */
package com.netease.nimlib.push.net.trace;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.util.BoundedQueue;
import com.netease.nimlib.util.HexUtil;

/**
 * Keeps the last two received segments and finds the bytes that follow a sent pattern in them.
 */
public class SegmentMatcher extends BoundedQueue<PacketSegment> {
    SegmentMatcher() {
        super(2);
    }

    @Override // com.netease.nimlib.util.BoundedQueue
    public void add(PacketSegment packetSegment) {
        super.add(packetSegment);
        if (PacketTracer.isTracing()) {
            LogFacade.logCache(ConfigStrings.getString("") + HexUtil.toHex(packetSegment.data()));
        }
    }

    byte[] extractAfterMatch(byte[] pattern, int sentLen) {
        int matchLen;
        if (PacketTracer.isTracing()) {
            LogFacade.logCache(ConfigStrings.getString("") + HexUtil.toHex(pattern) + ConfigStrings.getString("") + sentLen);
        }
        int total = 0;
        // A null or empty pattern returns null before any merging.
        if (pattern == null || pattern.length <= 0) {
            LogFacade.logResponse(ConfigStrings.getString(""));
            return null;
        }
        for (PacketSegment segment : toList()) {
            // The summed data lengths set the size of the merged array.
            total += segment.data().length;
            if (PacketTracer.isTracing()) {
                LogFacade.logResponse(ConfigStrings.getString("") + HexUtil.toHex(segment.data()));
            }
        }
        if (total < 0) {
            LogFacade.logResponse(ConfigStrings.getString(""));
            return null;
        }
        byte[] merged = new byte[total];
        int offset = 0;
        for (PacketSegment segment : toList()) {
            System.arraycopy(segment.data(), 0, merged, offset, segment.length());
            offset += segment.length();
        }
        // Only the bytes actually sent are sought: a sentLen of 8 with a 20-byte pattern gives
        // matchLen 8.
        if (sentLen < pattern.length) {
            matchLen = sentLen;
        } else {
            matchLen = pattern.length;
        }
        // Walks the merged bytes until the pattern's bytes have all been seen in order
        int matchEnd = -1;
        int matched = 0;
        int index = 0;
        while (true) {
            if (index < total) {
                // A byte that differs is skipped without resetting matched, so pattern bytes need
                // not be adjacent: A then B matches A, X, B with matchEnd 3.
                if (merged[index] == pattern[matched]) {
                    matched++;
                }
                if (matched == matchLen) {
                    matchEnd = index + 1;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        if (matchEnd == -1) {
            LogFacade.logResponse(ConfigStrings.getString(""));
            return null;
        }
        // The match is taken to start matchLen bytes before its end, and the reply sentLen bytes
        // after that; with matchEnd 10, matchLen 8 and sentLen 8, start is 10 and a 30-byte merge
        // returns 20 bytes.
        int start = (matchEnd - matchLen) + sentLen;
        int remaining = total - start;
        // When no bytes follow the sent data, null is returned.
        if (remaining <= 0) {
            LogFacade.logResponse(ConfigStrings.getString(""));
            return null;
        }
        byte[] result = new byte[remaining];
        System.arraycopy(merged, start, result, 0, result.length);
        return result;
    }
}
