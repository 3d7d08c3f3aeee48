/*
 * Same selection rules as NarrowbandFrame, but at 16 kHz and frame type 3: mono, bitrate 0,
 * multiples of 10 ms up to 120 ms kept as asked, other values snapped to 30 or 60 ms.
 */
package com.netease.nrtc.voice.frames;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;

class WidebandFrame extends AudioFrame {

    private WidebandFrame(int sampleRate, int ptime) {
        this.frameType = 3;
        this.sampleRate = sampleRate;
        this.channelCount = 1;
        this.bitrate = 0;
        // At 16 kHz, 30 ms gives 480 samples and the 120 ms maximum gives 1920, well inside the
        // range of the short cast.
        this.sampleCount = (short) (this.sampleRate * ptime / 1000);
    }

    public static WidebandFrame create30msFrame() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return new WidebandFrame(16000, 30);
    }

    public static WidebandFrame create60msFrame() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return new WidebandFrame(16000, 60);
    }

    public static WidebandFrame createFrame(int ptime) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + ptime + ConfigStrings.getString(""));
        if (ptime % 10 == 0 && (ptime > 0 && ptime <= 120)) {
            return new WidebandFrame(16000, ptime);
        } else {
            if (ptime <= 40) {
                return create30msFrame();
            } else {
                return create60msFrame();
            }
        }
    }
}
