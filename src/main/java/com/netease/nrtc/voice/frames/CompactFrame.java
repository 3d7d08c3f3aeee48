/*
 * Builds mono 8 kHz frames of frame type 5 with bitrate 0, limited to 30 ms or 60 ms packets.
 */
package com.netease.nrtc.voice.frames;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;

class CompactFrame extends AudioFrame {

    private CompactFrame(int sampleRate, int ptime) {
        this.frameType = 5;
        this.sampleRate = sampleRate;
        this.channelCount = 1;
        this.bitrate = 0;
        // Samples per frame are rate × ms / 1000: for example, 8000 × 30 / 1000 = 240 and 8000 ×
        // 60 / 1000 = 480.
        this.sampleCount = (short) (this.sampleRate * ptime / 1000);
    }

    public static CompactFrame create30msFrame() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return new CompactFrame(8000, 30);
    }

    public static CompactFrame create60msFrame() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return new CompactFrame(8000, 60);
    }

    /**
     * Any ptime up to 40, zero and negatives included, gives 30 ms, and anything above 40 gives 60
     * ms, so 45 gives 60 ms.
     */
    public static CompactFrame createFrame(int ptime) {
        if (ptime <= 40) {
            return create30msFrame();
        } else {
            return create60msFrame();
        }
    }
}
