/*
 * Builds mono 8 kHz frames of frame type 2 with bitrate 0. The requested packet time is used when
 * it is a multiple of 10 ms up to 120 ms; any other value snaps to 30 or 60 ms.
 */
package com.netease.nrtc.voice.frames;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;

class NarrowbandFrame extends AudioFrame {

    private NarrowbandFrame(int sampleRate, int ptime) {
        this.frameType = 2;
        this.sampleRate = sampleRate;
        this.channelCount = 1;
        this.bitrate = 0;
        this.sampleCount = (short) (this.sampleRate * ptime / 1000);
    }

    public static NarrowbandFrame create30msFrame() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return new NarrowbandFrame(8000, 30);
    }

    public static NarrowbandFrame create60msFrame() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return new NarrowbandFrame(8000, 60);
    }

    public static NarrowbandFrame createFrame(int ptime) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + ptime + ConfigStrings.getString(""));
        // For example, 50 gives 8000 × 50 / 1000 = 400 samples. The values 45, 0 and 130 fail this
        // test and fall to the split below, where 0 gives 30 ms and 45 or 130 give 60 ms.
        if (ptime % 10 == 0 && (ptime > 0 && ptime <= 120)) {
            return new NarrowbandFrame(8000, ptime);
        } else {
            if (ptime <= 40) {
                return create30msFrame();
            } else {
                return create60msFrame();
            }
        }
    }
}
